package app.ui.detail;

import app.state.Status;

/**
 * Each table maps a Status ordinal to a case number, and an entry left at 0 matches no case.
 * Sizing by values().length keeps every ordinal in range.
 */
public final class DetailResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$app$state$Status$;
    public static final int[] $SwitchMap$app$state$Status$$;
    public static final int[] $SwitchMap$app$state$Status$$$;
    public static final int[] $SwitchMap$app$state$Status$$$$;

    static {
        $SwitchMap$app$state$Status[Status.SUCCESS.ordinal()] = 1;
        // The first two tables number only SUCCESS, while the other three number all five statuses
        // 1 to 5.
        $SwitchMap$app$state$Status$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$[Status.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$$[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$$[Status.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$$$[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$$$[Status.COMPLETE.ordinal()] = 5;
    }
}
