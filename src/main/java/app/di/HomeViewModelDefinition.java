package app.di;

import dev.prateek.watchanyshow.ui.home.HomeViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for HomeViewModel. Each call builds a new instance from values looked up in the scope.
 */
public final class HomeViewModelDefinition extends j_2<HomeViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, HomeViewModel> {
    public static final HomeViewModelDefinition INSTANCE = new HomeViewModelDefinition();

    public HomeViewModelDefinition() {
        super(2);
    }

    @Override
    public final HomeViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Each lookup uses only the class as key, with both other arguments null. A result of
        // another type fails the cast.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new HomeViewModel(disposables, schedulerProvider, dataManager);
    }
}
