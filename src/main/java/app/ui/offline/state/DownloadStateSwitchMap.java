package app.ui.offline.state;

import com.downloader.Status;

/**
 * This table numbers all six constants 1 to 6 by ordinal, and a constant added later reads 0.
 */
public final class DownloadStateSwitchMap {
    public static final int[] $SwitchMap$l$c$l_2 = new int[Status.values().length];

    static {
        $SwitchMap$l$c$l_2[Status.QUEUED.ordinal()] = 1;
        $SwitchMap$l$c$l_2[Status.RUNNING.ordinal()] = 2;
        $SwitchMap$l$c$l_2[Status.PAUSED.ordinal()] = 3;
        $SwitchMap$l$c$l_2[Status.COMPLETED.ordinal()] = 4;
        $SwitchMap$l$c$l_2[Status.FAILED.ordinal()] = 5;
        $SwitchMap$l$c$l_2[Status.UNKNOWN.ordinal()] = 6;
    }
}
