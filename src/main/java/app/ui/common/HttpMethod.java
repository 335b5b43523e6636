/*
 * Pairs each HTTP method with a fixed integer code, GET 1 and POST 2.
 */
package app.ui.common;

public enum HttpMethod {
    GET(1),
    POST(2);

    public final int value;

    HttpMethod(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
