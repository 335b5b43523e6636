package app.ui.settings;

import app.client.main.model.Status;

/** Ordinal lookup tables used by switches over {@link Status} */
public final class SettingsStatusSwitchMap {
    public static final int[] statusSwitch = new int[Status.values().length];
    public static final int[] nextStatusSwitch;
    public static final int[] successSwitch;

    static {
        statusSwitch[Status.SUCCESS.ordinal()] = 1;
        statusSwitch[Status.ERROR.ordinal()] = 2;
        statusSwitch[Status.LOADING.ordinal()] = 3;
        statusSwitch[Status.CREATED.ordinal()] = 4;
        statusSwitch[Status.COMPLETE.ordinal()] = 5;
        // Unlike statusSwitch, this table maps only SUCCESS, ERROR and LOADING; CREATED and
        // COMPLETE read 0.
        nextStatusSwitch = new int[Status.values().length];
        nextStatusSwitch[Status.SUCCESS.ordinal()] = 1;
        nextStatusSwitch[Status.ERROR.ordinal()] = 2;
        nextStatusSwitch[Status.LOADING.ordinal()] = 3;
        // Only SUCCESS maps to 1 here.
        successSwitch = new int[Status.values().length];
        successSwitch[Status.SUCCESS.ordinal()] = 1;
    }
}
