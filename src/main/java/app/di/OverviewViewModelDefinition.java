package app.di;

import dev.prateek.watchanyshow.ui.overview.OverviewViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for OverviewViewModel. Every call constructs a new instance, so two callers never share
 * one.
 */
public final class OverviewViewModelDefinition extends j_2<OverviewViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, OverviewViewModel> {
    public static final OverviewViewModelDefinition INSTANCE = new OverviewViewModelDefinition();

    public OverviewViewModelDefinition() {
        super(2);
    }

    @Override
    public final OverviewViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // The three values are looked up by class alone, with null for both other arguments. The
        // casts throw if the scope returns another type.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new OverviewViewModel(disposables, schedulerProvider, dataManager);
    }
}
