/*
 * Holds a table from LoadState ordinal to a case number from 1 to 5, filled once in the static
 * block. Indexing the table with a state's ordinal gives that state's fixed number, whatever the
 * declaration order.
 */
package app.util.switchmap;

import app.ui.common.LoadState;

public final class StateSwitchMap
{
    /** Case number for each {@link LoadState} ordinal. */
    public static final int[] LOAD_STATE_CASES = new int[LoadState.values().length];

    static {
        // Each of the five constants gets a number here, so no slot keeps the array's default 0.
        LOAD_STATE_CASES[LoadState.SUCCESS.ordinal()] = 1;
        LOAD_STATE_CASES[LoadState.ERROR.ordinal()] = 2;
        LOAD_STATE_CASES[LoadState.LOADING.ordinal()] = 3;
        LOAD_STATE_CASES[LoadState.CREATED.ordinal()] = 4;
        LOAD_STATE_CASES[LoadState.COMPLETE.ordinal()] = 5;
    }
}
