/*
 * Creates an ExoViewModel whenever the container asks for one. invoke resolves three dependencies
 * from the Koin scope, in this order: disposables, scheduler provider and data manager. It then
 * hands them to the constructor. ViewModelModuleBuilder installs INSTANCE as the creation function
 * of a Factory definition.
 */
package app.di;

import dev.prateek.watchanyshow.ui.player.ExoViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ExoViewModelDefinition extends Lambda<ExoViewModel>
        implements Function2<Scope, DefinitionParameters, ExoViewModel> {
    /**
     * Stateless singleton, which the module builder reuses as the definition function.
     */
    public static final ExoViewModelDefinition INSTANCE = new ExoViewModelDefinition();

    public ExoViewModelDefinition() {
        // The value 2 is the arity reported for Function2's two arguments.
        super(2);
    }

    @Override
    public final ExoViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each scope.get is keyed by the Kotlin class shown and passes no qualifier or parameters.
        // An exception from any lookup stops construction.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new ExoViewModel(disposables, schedulerProvider, dataManager);
    }
}
