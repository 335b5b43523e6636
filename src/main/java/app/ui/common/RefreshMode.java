/*
 * Codes refresh modes as integers, FINAL 1 and REGENRATE 2, read via getValue.
 */
package app.ui.common;

public enum RefreshMode {
    FINAL(1),
    REGENRATE(2)
    ;

    public final int value;

    RefreshMode(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
