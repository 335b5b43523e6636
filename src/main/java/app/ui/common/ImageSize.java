/*
 * Codes image sizes as integers from NORMAL 0 to LARGE 4, declared in reverse, so ordinal and
 * value differ.
 */
package app.ui.common;

public enum ImageSize {
    LARGE(4),
    RECTANGLE(3),
    SQUARE(2),
    FULLSCREEN(1),
    NORMAL(0);

    public final int getValue() {
        return value;
    }

    public final int value;

    ImageSize(int value){
        this.value = value;
    }
}
