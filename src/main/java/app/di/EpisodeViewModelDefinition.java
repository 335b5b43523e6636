package app.di;

import dev.prateek.watchanyshow.ui.listing.EpisodeViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for EpisodeViewModel. It builds a fresh instance per call from three dependencies in the
 * scope.
 */
public final class EpisodeViewModelDefinition extends j_2<EpisodeViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, EpisodeViewModel> {
    public static final EpisodeViewModelDefinition INSTANCE = new EpisodeViewModelDefinition();

    public EpisodeViewModelDefinition() {
        super(2);
    }

    @Override
    public final EpisodeViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Lookups use the class as the only key, with both extra arguments null. A mismatched type
        // fails the cast.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new EpisodeViewModel(disposables, schedulerProvider, dataManager);
    }
}
