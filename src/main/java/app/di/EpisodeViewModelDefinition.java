/*
 * Builds an EpisodeViewModel for the Koin container. invoke pulls a CompositeDisposable, a
 * SchedulerProvider and a DataManagerImpl out of the given scope and passes them to the
 * constructor in that order. ViewModelModuleBuilder registers INSTANCE as a Factory definition, so
 * invoke runs on every request.
 */
package app.di;

import dev.prateek.watchanyshow.ui.listing.EpisodeViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class EpisodeViewModelDefinition extends Lambda<EpisodeViewModel>
        implements Function2<Scope, DefinitionParameters, EpisodeViewModel> {
    /**
     * Holds no fields, so this one shared instance can serve every request.
     */
    public static final EpisodeViewModelDefinition INSTANCE = new EpisodeViewModelDefinition();

    public EpisodeViewModelDefinition() {
        // Arity 2 matches the two Function2 arguments, the scope and the definition parameters.
        super(2);
    }

    @Override
    public final EpisodeViewModel invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Every lookup is unqualified and passes no parameters. If one throws, the later lookups
        // and the constructor do not run.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new EpisodeViewModel(disposables, schedulerProvider, dataManager);
    }
}
