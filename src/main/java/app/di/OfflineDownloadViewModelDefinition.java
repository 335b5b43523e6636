/*
 * Produces an OfflineDownloadViewModel for the Koin container. invoke first checks its two
 * arguments for null, then resolves three dependencies from the scope: a CompositeDisposable, a
 * SchedulerProvider and a DataManagerImpl. It passes them to the constructor.
 * ViewModelModuleBuilder attaches INSTANCE to a Factory definition, so each request runs invoke
 * again.
 */
package app.di;

import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class OfflineDownloadViewModelDefinition extends Lambda<OfflineDownloadViewModel>
        implements Function2<Scope, DefinitionParameters, OfflineDownloadViewModel> {
    /**
     * The only instance the module builder uses. It keeps no state between calls.
     */
    public static final OfflineDownloadViewModelDefinition INSTANCE = new OfflineDownloadViewModelDefinition();

    public OfflineDownloadViewModelDefinition() {
        // Arity 2 reflects the two parameters of Function2.
        super(2);
    }

    @Override
    public final OfflineDownloadViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Lookups run in constructor-argument order with no qualifier. If any of them fails, the
        // exception propagates and no view model is built.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new OfflineDownloadViewModel(disposables, schedulerProvider, dataManager);
    }
}
