/*
 * Creates the SplashViewModel when Koin requests it. invoke checks its two arguments for null. It
 * then resolves a CompositeDisposable, a SchedulerProvider and a DataManagerImpl from the scope
 * and builds the view model from them. ViewModelModuleBuilder registers INSTANCE as a Factory
 * definition keyed by the SplashViewModel class.
 */
package app.di;

import dev.prateek.watchanyshow.ui.splash.SplashViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SplashViewModelDefinition extends Lambda<SplashViewModel>
        implements Function2<Scope, DefinitionParameters, SplashViewModel> {
    /**
     * The single shared instance used as the definition function.
     */
    public static final SplashViewModelDefinition INSTANCE = new SplashViewModelDefinition();

    public SplashViewModelDefinition() {
        // Reports arity 2: the scope and the parameters.
        super(2);
    }

    @Override
    public final SplashViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Every lookup goes by Kotlin class with no qualifier or parameters. A throw from any one
        // ends construction.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new SplashViewModel(disposables, schedulerProvider, dataManager);
    }
}
