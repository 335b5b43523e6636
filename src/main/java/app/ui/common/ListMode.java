/*
 * Codes list modes as integers 0 to 3, in declaration order from LISTONLY to FILTERONLY.
 */
package app.ui.common;

public enum ListMode {
    LISTONLY(0),
    NORMAL(1),
    SEARCHONLY(2),
    FILTERONLY(3);

    public final int value;

    ListMode(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
