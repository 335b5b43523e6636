package app.di;

import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for OfflineDownloadViewModel. It constructs a new instance on each call, using three
 * dependencies resolved from the given scope.
 */
public final class OfflineDownloadViewModelDefinition extends j_2<OfflineDownloadViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, OfflineDownloadViewModel> {
    public static final OfflineDownloadViewModelDefinition INSTANCE = new OfflineDownloadViewModelDefinition();

    public OfflineDownloadViewModelDefinition() {
        super(2);
    }

    @Override
    public final OfflineDownloadViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Lookups are keyed by class only, with null for both remaining arguments. A result of a
        // different type throws at the cast.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new OfflineDownloadViewModel(disposables, schedulerProvider, dataManager);
    }
}
