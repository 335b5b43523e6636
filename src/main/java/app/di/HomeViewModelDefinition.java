/*
 * Supplies HomeViewModel instances to Koin. Each invoke call resolves a CompositeDisposable, a
 * SchedulerProvider and a DataManagerImpl from the scope passed in and builds a new view model
 * from them. ViewModelModuleBuilder registers INSTANCE under the HomeViewModel class key as a
 * Factory.
 */
package app.di;

import dev.prateek.watchanyshow.ui.home.HomeViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class HomeViewModelDefinition extends Lambda<HomeViewModel>
        implements Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * Has no state of its own, so one instance backs the definition for every call.
     */
    public static final HomeViewModelDefinition INSTANCE = new HomeViewModelDefinition();

    public HomeViewModelDefinition() {
        // Declares arity 2, matching the scope and parameters arguments.
        super(2);
    }

    @Override
    public final HomeViewModel invoke(Scope scope, DefinitionParameters it) {
        // A null scope or parameters object throws here, before any dependency is resolved.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new HomeViewModel(disposables, schedulerProvider, dataManager);
    }
}
