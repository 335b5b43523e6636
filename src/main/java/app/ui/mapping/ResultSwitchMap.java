/*
 * Keeps five static tables that translate a LoadState constant, by its ordinal, into a case
 * number, so a switch can branch on an int. Each table has one slot per LoadState constant and is
 * filled once when the class loads. Slots that a table leaves unset hold 0.
 */
package app.ui.mapping;

import app.ui.common.LoadState;

public final class ResultSwitchMap {
    public static final int[] $SwitchMap$app$ui$common$LoadState = new int[LoadState.values().length];
    public static final int[] $SwitchMap$app$ui$common$LoadState$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$$$;

    static {
        // The first three tables map all five named states to 1 through 5. For example, LOADING's
        // slot holds 3.
        $SwitchMap$app$ui$common$LoadState[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$ui$common$LoadState$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$ui$common$LoadState$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.COMPLETE.ordinal()] = 5;
        // The last two tables map only SUCCESS, to 1, and every other state reads 0 in them.
        $SwitchMap$app$ui$common$LoadState$$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$$$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.SUCCESS.ordinal()] = 1;
    }
}
