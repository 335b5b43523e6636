package app.ui.detail;

import app.ui.common.LoadState;

/**
 * Each table maps a Status ordinal to a case number, and an entry left at 0 matches no case.
 * Sizing by values().length keeps every ordinal in range.
 */
public final class DetailResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[LoadState.values().length];
    public static final int[] $SwitchMap$app$state$Status$;
    public static final int[] $SwitchMap$app$state$Status$$;
    public static final int[] $SwitchMap$app$state$Status$$$;
    public static final int[] $SwitchMap$app$state$Status$$$$;

    static {
        $SwitchMap$app$state$Status[LoadState.SUCCESS.ordinal()] = 1;
        // The first two tables number only SUCCESS, while the other three number all five statuses
        // 1 to 5.
        $SwitchMap$app$state$Status$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$$[LoadState.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$$$ = new int[LoadState.values().length];
        $SwitchMap$app$state$Status$$$$[LoadState.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$$[LoadState.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$$$[LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$$$[LoadState.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$$$[LoadState.COMPLETE.ordinal()] = 5;
    }
}
