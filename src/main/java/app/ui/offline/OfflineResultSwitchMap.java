/*
 * Maps each of the five named LoadState constants, by ordinal, to the case numbers 1 to 5 in one
 * static table, so a switch can branch on an int. Any other constant reads 0.
 */
package app.ui.offline;

import app.ui.common.LoadState;

public final class OfflineResultSwitchMap {
    public static final int[] $SwitchMap$app$ui$common$LoadState = new int[LoadState.values().length];

    static {
        $SwitchMap$app$ui$common$LoadState[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState[LoadState.COMPLETE.ordinal()] = 5;
    }
}
