package app.di;

import dev.prateek.watchanyshow.ui.player.ExoViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for ExoViewModel. Every call returns a newly constructed instance built from scope
 * values.
 */
public final class ExoViewModelDefinition extends j_2<ExoViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, ExoViewModel> {
    public static final ExoViewModelDefinition INSTANCE = new ExoViewModelDefinition();

    public ExoViewModelDefinition() {
        super(2);
    }

    @Override
    public final ExoViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Each dependency is looked up by its class alone, both other arguments null. A wrong type
        // fails the cast.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new ExoViewModel(disposables, schedulerProvider, dataManager);
    }
}
