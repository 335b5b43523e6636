/*
 * Maps the six listed Status constants of the com.downloader library, by ordinal, to the case
 * numbers 1 to 6 in one static table. The table is filled once at class load, so a switch over
 * Status can branch on a plain int, and any unlisted constant reads 0.
 */
package app.ui.offline.state;

import com.downloader.Status;

public final class DownloadStateSwitchMap {
    public static final int[] $SwitchMap$com$downloader$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$downloader$Status[Status.QUEUED.ordinal()] = 1;
        $SwitchMap$com$downloader$Status[Status.RUNNING.ordinal()] = 2;
        $SwitchMap$com$downloader$Status[Status.PAUSED.ordinal()] = 3;
        $SwitchMap$com$downloader$Status[Status.COMPLETED.ordinal()] = 4;
        $SwitchMap$com$downloader$Status[Status.FAILED.ordinal()] = 5;
        $SwitchMap$com$downloader$Status[Status.UNKNOWN.ordinal()] = 6;
    }
}
