/*
 * Assigns LoadState values case numbers by ordinal for int-based switching. nextStatusSwitch names
 * only SUCCESS, ERROR and LOADING. CREATED and COMPLETE read 0 there, as does any state left out
 * of the other tables, because new int arrays start zero-filled.
 */
package app.ui.settings;

import app.ui.common.LoadState;

/** Ordinal lookup tables used by switches over {@link LoadState} */
public final class SettingsStatusSwitchMap {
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
        successSwitch = new int[LoadState.values().length];
        successSwitch[LoadState.SUCCESS.ordinal()] = 1;
    }
}
