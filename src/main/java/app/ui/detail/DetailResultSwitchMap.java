/*
 * Holds five static lookup tables that turn a LoadState constant, by its ordinal, into a small
 * case number, so a switch over LoadState can branch on a plain int. Each table has one slot per
 * LoadState constant and is filled once, when the class is first loaded. A constant that a table
 * does not assign keeps Java's default of 0, which a switch treats as no matching case.
 */
package app.ui.detail;

import app.ui.common.LoadState;

public final class DetailResultSwitchMap {
    public static final int[] $SwitchMap$app$ui$common$LoadState = new int[LoadState.values().length];
    /**
     * These four tables are assigned in the static block below rather than here.
     */
    public static final int[] $SwitchMap$app$ui$common$LoadState$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$$;
    public static final int[] $SwitchMap$app$ui$common$LoadState$$$$;

    static {
        // The first two tables map only SUCCESS, to 1, so every other state reads 0 in them.
        $SwitchMap$app$ui$common$LoadState[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$[LoadState.SUCCESS.ordinal()] = 1;
        // The last three tables give all five named states the numbers 1 to 5. For example, the
        // slot at ERROR's ordinal holds 2, and the slot at COMPLETE's ordinal holds 5.
        $SwitchMap$app$ui$common$LoadState$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState$$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$ui$common$LoadState$$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState$$$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$ui$common$LoadState$$$$ = new int[LoadState.values().length];
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$ui$common$LoadState$$$$[LoadState.COMPLETE.ordinal()] = 5;
    }
}
