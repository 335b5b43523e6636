/*
 * Codes the main tabs as integers 0 to 4, each equal to its constant's ordinal.
 */
package app.ui.common;

public enum MainTab {
    HOME(0),
    OVERVIEW(1),
    SEARCH(2),
    SETTINGS(3),
    ALL_EPISODES(4),;

    public final int value;

    MainTab(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
