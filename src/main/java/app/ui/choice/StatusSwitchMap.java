/*
 * Assigns each LoadState a fixed case number from 1 to 5 by ordinal, so a switch can branch on a
 * plain int lookup. Any state not named here reads as 0, since new int arrays start zero-filled.
 */
package app.ui.choice;

import app.ui.common.LoadState;

/** Ordinal lookup tables used by switches over {@link LoadState} */
public final class StatusSwitchMap {
    public static final int[] statusSwitch = new int[LoadState.values().length];
    public static final int[] nextStatusSwitch;
    public static final int[] successSwitch;

    static {
        statusSwitch[LoadState.SUCCESS.ordinal()] = 1;
        statusSwitch[LoadState.ERROR.ordinal()] = 2;
        statusSwitch[LoadState.LOADING.ordinal()] = 3;
        statusSwitch[LoadState.CREATED.ordinal()] = 4;
        statusSwitch[LoadState.COMPLETE.ordinal()] = 5;
        nextStatusSwitch = new int[LoadState.values().length];
        nextStatusSwitch[LoadState.SUCCESS.ordinal()] = 1;
        nextStatusSwitch[LoadState.ERROR.ordinal()] = 2;
        nextStatusSwitch[LoadState.LOADING.ordinal()] = 3;
        nextStatusSwitch[LoadState.CREATED.ordinal()] = 4;
        nextStatusSwitch[LoadState.COMPLETE.ordinal()] = 5;
        // Only SUCCESS gets a case number here, so every other state reads 0 and falls to the
        // default branch.
        successSwitch = new int[LoadState.values().length];
        successSwitch[LoadState.SUCCESS.ordinal()] = 1;
    }
}
