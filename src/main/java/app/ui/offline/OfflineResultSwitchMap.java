package app.ui.offline;

import app.ui.common.LoadState;

/**
 * This table numbers all five Status constants 1 to 5 by ordinal, and a constant added later reads
 * 0.
 */
public final class OfflineResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[LoadState.values().length];

    static {
        $SwitchMap$app$state$Status[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status[LoadState.COMPLETE.ordinal()] = 5;
    }
}
