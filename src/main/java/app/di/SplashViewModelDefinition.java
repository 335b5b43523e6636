package app.di;

import dev.prateek.watchanyshow.ui.splash.SplashViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for SplashViewModel. Each call makes a new instance from three values taken from the
 * scope.
 */
public final class SplashViewModelDefinition extends j_2<SplashViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, SplashViewModel> {
    public static final SplashViewModelDefinition INSTANCE = new SplashViewModelDefinition();

    public SplashViewModelDefinition() {
        super(2);
    }

    @Override
    public final SplashViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Lookups pass only the class key, with null for both other arguments. Each result is cast
        // to the expected type and throws on mismatch.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new SplashViewModel(disposables, schedulerProvider, dataManager);
    }
}
