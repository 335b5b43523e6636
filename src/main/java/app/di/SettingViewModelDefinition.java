/*
 * Supplies SettingViewModel instances to the Koin container. On each invoke, the scope resolves a
 * CompositeDisposable, a SchedulerProvider and a DataManagerImpl, which go straight into the
 * constructor. ViewModelModuleBuilder registers INSTANCE as a Factory definition under the
 * SettingViewModel class key.
 */
package app.di;

import dev.prateek.watchanyshow.ui.settings.SettingViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SettingViewModelDefinition extends Lambda<SettingViewModel>
        implements Function2<Scope, DefinitionParameters, SettingViewModel> {
    /**
     * Keeps no state, so the builder reuses this single instance as the creation function.
     */
    public static final SettingViewModelDefinition INSTANCE = new SettingViewModelDefinition();

    public SettingViewModelDefinition() {
        // Arity 2 stands for Function2's two arguments.
        super(2);
    }

    @Override
    public final SettingViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The lookups are unqualified and parameterless and run in this order. An exception from
        // one skips the rest, and no view model is returned.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new SettingViewModel(disposables, schedulerProvider, dataManager);
    }
}
