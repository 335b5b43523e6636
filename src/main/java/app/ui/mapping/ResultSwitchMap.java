package app.ui.mapping;

import app.state.Status;

/**
 * Each table maps a Status ordinal to a case number starting at 1, and any entry left at 0 matches
 * no case. Because the tables are sized by values().length, a lookup stays in range when constants
 * are added.
 */
public final class ResultSwitchMap {
    public static final int[] $SwitchMap$app$state$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$app$state$Status$;
    public static final int[] $SwitchMap$app$state$Status$$;
    public static final int[] $SwitchMap$app$state$Status$$$;
    public static final int[] $SwitchMap$app$state$Status$$$$;

    static {
        $SwitchMap$app$state$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status[Status.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$[Status.COMPLETE.ordinal()] = 5;
        $SwitchMap$app$state$Status$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$app$state$Status$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$app$state$Status$$[Status.CREATED.ordinal()] = 4;
        $SwitchMap$app$state$Status$$[Status.COMPLETE.ordinal()] = 5;
        // The last two tables number only SUCCESS, so every other status reads 0 in them.
        $SwitchMap$app$state$Status$$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$state$Status$$$$ = new int[Status.values().length];
        $SwitchMap$app$state$Status$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
