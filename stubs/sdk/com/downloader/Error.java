// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
// For an HTTP status outside 2xx the response code and the server's error body are given; for a
// failure without a response (connection, file) the code is 0 and the message is the exception's.
package com.downloader;

public class Error {
    private final int responseCode;
    private final String serverErrorMessage;

    public Error(int responseCode, String serverErrorMessage) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
