package app.ui.offline;

import app.state.Status;

/**
 * This table numbers all five Status constants 1 to 5 by ordinal, and a constant added later reads
 * 0.
 */
public final class OfflineResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[Status.values().length];

    static {
        $SwitchMap$app$state$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status[Status.COMPLETE.ordinal()] = 5;
    }
}
