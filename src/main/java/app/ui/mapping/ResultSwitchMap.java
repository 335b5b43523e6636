package app.ui.mapping;

import app.ui.common.LoadState;

/**
 * Each table maps a Status ordinal to a case number starting at 1, and any entry left at 0 matches
 * no case. Because the tables are sized by values().length, a lookup stays in range when constants
 * are added.
 */
public final class ResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[LoadState.values().length];
    public static final int[] $SwitchMap$app$state$Status$;
    public static final int[] $SwitchMap$app$state$Status$$;
    public static final int[] $SwitchMap$app$state$Status$$$;
    public static final int[] $SwitchMap$app$state$Status$$$$;

    static {
        $SwitchMap$app$state$Status[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$[LoadState.COMPLETE.ordinal()] = 5;
        // The last two tables number only SUCCESS, so every other status reads 0 in them.
        $SwitchMap$app$state$Status$$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$$$[LoadState.SUCCESS.ordinal()] = 1;
    }
}
