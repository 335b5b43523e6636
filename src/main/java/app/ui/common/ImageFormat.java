/*
 * Maps image formats to integer codes, NORMAL 0 and GIF 1, read via getValue.
 */
package app.ui.common;

public enum ImageFormat {
    GIF(1),
    NORMAL(0);

    public final int value;

    ImageFormat(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
