package app.ui.offline.state;

import l.c.l_2;

/**
 * This table numbers all six constants 1 to 6 by ordinal, and a constant added later reads 0.
 */
public final class DownloadStateSwitchMap {
    public static final int[] $SwitchMap$l$c$l_2 = new int[l_2.values().length];

    static {
        $SwitchMap$l$c$l_2[l_2.QUEUED.ordinal()] = 1;
        $SwitchMap$l$c$l_2[l_2.RUNNING.ordinal()] = 2;
        $SwitchMap$l$c$l_2[l_2.PAUSED.ordinal()] = 3;
        $SwitchMap$l$c$l_2[l_2.COMPLETED.ordinal()] = 4;
        $SwitchMap$l$c$l_2[l_2.FAILED.ordinal()] = 5;
        $SwitchMap$l$c$l_2[l_2.UNKNOWN.ordinal()] = 6;
    }
}
