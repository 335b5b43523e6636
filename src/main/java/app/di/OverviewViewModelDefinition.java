/*
 * Creates OverviewViewModel objects on demand for Koin. invoke takes the active scope, resolves a
 * CompositeDisposable, a SchedulerProvider and a DataManagerImpl from it, and constructs the view
 * model with them. ViewModelModuleBuilder registers INSTANCE as a Factory under the
 * OverviewViewModel class key.
 */
package app.di;

import dev.prateek.watchanyshow.ui.overview.OverviewViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class OverviewViewModelDefinition extends Lambda<OverviewViewModel>
        implements Function2<Scope, DefinitionParameters, OverviewViewModel> {
    /**
     * Shared, stateless instance that serves as the definition function.
     */
    public static final OverviewViewModelDefinition INSTANCE = new OverviewViewModelDefinition();

    public OverviewViewModelDefinition() {
        // The value 2 is the Function2 arity: scope plus definition parameters.
        super(2);
    }

    @Override
    public final OverviewViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // All three lookups are unqualified and pass no parameters. The first one that throws
        // aborts the rest, and nothing is constructed.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new OverviewViewModel(disposables, schedulerProvider, dataManager);
    }
}
