/*
 * Codes input controls as integers starting at 1: RADIO, CHECKBOX, RANGE.
 */
package app.ui.common;

public enum InputType {
    RADIO(1),
    CHECKBOX(2),
    RANGE(3);

    public final int value;

    InputType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return value;
    }
}
