// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
package com.downloader;

public class PRDownloaderConfig {
    public static final int DEFAULT_READ_TIMEOUT_MS = 20000;
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 20000;

    private final int readTimeout;
    private final int connectTimeout;

    private PRDownloaderConfig(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(DEFAULT_READ_TIMEOUT_MS, DEFAULT_CONNECT_TIMEOUT_MS);
        }
    }
}
