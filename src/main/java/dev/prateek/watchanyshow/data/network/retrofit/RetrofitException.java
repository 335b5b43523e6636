package dev.prateek.watchanyshow.data.network.retrofit;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Carries the HTTP status, the parsed JSON body and the message and 503 flag taken from that body.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum ErrorKind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    public JSONObject body;
    public boolean serviceUnavailable;
    public String message;
    public int statusCode;

    /**
     * Never fails on a bad body. Any parse error is printed and swallowed, leaving the fields as
     * already set, except that a 503 whose body is not JSON is still flagged. With a null response,
     * statusCode stays 0 and serviceUnavailable stays false.
     */
    public RetrofitException(String message, String url, Response response, ErrorKind kind, Throwable reCreated, Retrofit retrofit) {
        super(message, reCreated);
        if (response != null) {
            try {
                statusCode = response.code();
                serviceUnavailable = false;
                if (response.errorBody() != null) {
                    String jsonString = response.errorBody().string();
                    body = new JSONObject(jsonString);
                    if (body.has("message")) {
                        // Only this body value feeds getErrorMessage(). The message given to super
                        // is kept separately, so getErrorMessage() returns null when there is no
                        // response or no "message" key.
                        this.message = body.getString("message");
                    }
                    if (body.has("data") && body.optJSONArray("data") != null) {
                        JSONArray array = new JSONArray(body.getString("data"));
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);
                            if (jsonObject.has("tokenExpired")) {
                                jsonObject.getInt("tokenExpired");
                            }
                            if (jsonObject.has("otpInvalid")) {
                                jsonObject.getInt("otpInvalid");
                            }
                        }
                    } else {
                        // Set only when the body has no "data" array and the status is 503. A 503
                        // whose body does contain a data array still reports false.
                        if (statusCode == 503) {
                            serviceUnavailable = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A 503 body that is not JSON (such as a gateway's page) has no data array either.
                if (body == null && statusCode == 503) {
                    serviceUnavailable = true;
                }
            }
        }
    }

    /**
     * error from network
     */
    public static RetrofitException fromNetworkError(IOException throwable) {
        // No response is passed, so getErrorMessage() returns null for network errors.
        return new RetrofitException(throwable.getMessage(), null, null, ErrorKind.NETWORK,
                throwable, null);
    }

    /**
     * error from failure in http request
     */
    public static RetrofitException fromHttpResponse(String url, Response response,
                                                     Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, ErrorKind.HTTP, null,
                retrofit);
    }

    /**
     * other unexpected errors
     */
    public static RetrofitException fromUnexpected(Throwable throwable) {
        return new RetrofitException(throwable.getMessage(), null, null,
                ErrorKind.UNEXPECTED, throwable, null);
    }

    public String getErrorMessage() {
        return message;
    }


    public boolean isServiceUnavailable() {
        return serviceUnavailable;
    }
}
