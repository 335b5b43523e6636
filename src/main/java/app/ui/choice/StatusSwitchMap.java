package app.ui.choice;

import app.client.main.model.Status;

/** Ordinal lookup tables used by switches over {@link Status} */
public final class StatusSwitchMap {
    /**
     * Each table maps a Status ordinal to a case number. Sizing from values() gives every constant
     * a slot, and any constant not set below stays 0.
     */
    public static final int[] statusSwitch = new int[Status.values().length];
    public static final int[] nextStatusSwitch;
    public static final int[] successSwitch;

    static {
        statusSwitch[Status.SUCCESS.ordinal()] = 1;
        statusSwitch[Status.ERROR.ordinal()] = 2;
        statusSwitch[Status.LOADING.ordinal()] = 3;
        statusSwitch[Status.CREATED.ordinal()] = 4;
        statusSwitch[Status.COMPLETE.ordinal()] = 5;
        nextStatusSwitch = new int[Status.values().length];
        nextStatusSwitch[Status.SUCCESS.ordinal()] = 1;
        nextStatusSwitch[Status.ERROR.ordinal()] = 2;
        nextStatusSwitch[Status.LOADING.ordinal()] = 3;
        nextStatusSwitch[Status.CREATED.ordinal()] = 4;
        nextStatusSwitch[Status.COMPLETE.ordinal()] = 5;
        // Only SUCCESS is mapped here; every other status reads 0.
        successSwitch = new int[Status.values().length];
        successSwitch[Status.SUCCESS.ordinal()] = 1;
    }
}
