package app.di;

import dev.prateek.watchanyshow.ui.settings.SettingViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for SettingViewModel. Each call yields a new instance built from values the scope
 * supplies.
 */
public final class SettingViewModelDefinition extends j_2<SettingViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, SettingViewModel> {
    public static final SettingViewModelDefinition INSTANCE = new SettingViewModelDefinition();

    public SettingViewModelDefinition() {
        super(2);
    }

    @Override
    public final SettingViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Each value is resolved by its class with both other arguments null. The cast throws if
        // the scope returns another type.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new SettingViewModel(disposables, schedulerProvider, dataManager);
    }
}
