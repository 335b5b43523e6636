package app.di;

import dev.prateek.watchanyshow.ui.search.SeachViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import p.r.c.p_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Creator for SeachViewModel, registered under that class name as spelled. It returns a new
 * instance on every call.
 */
public final class SearchViewModelDefinition extends j_2<SeachViewModel>
        implements p_2<t.a.b.l.a_2, t.a.b.i.a_2, SeachViewModel> {
    public static final SearchViewModelDefinition INSTANCE = new SearchViewModelDefinition();

    public SearchViewModelDefinition() {
        super(2);
    }

    @Override
    public final SeachViewModel invoke(t.a.b.l.a_2 scope, t.a.b.i.a_2 it) {
        i_2.b(scope, "$receiver");
        i_2.b(it, "it");
        // Each value is resolved by class with both other arguments null. The cast throws
        // ClassCastException if another type comes back.
        n.a.v.b disposables = (n.a.v.b) scope.a(q_2.a(n.a.v.b.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.a(q_2.a(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.a(q_2.a(DataManagerImpl.class), null, null);
        return new SeachViewModel(disposables, schedulerProvider, dataManager);
    }
}
