/*
 * Builds the search screen's SeachViewModel for Koin. invoke resolves a CompositeDisposable, a
 * SchedulerProvider and a DataManagerImpl from the scope it receives, then passes them to the
 * constructor. ViewModelModuleBuilder installs INSTANCE as a Factory definition keyed by the
 * SeachViewModel class.
 */
package app.di;

import dev.prateek.watchanyshow.ui.search.SeachViewModel;

import app.data.DataManagerImpl;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SearchViewModelDefinition extends Lambda<SeachViewModel>
        implements Function2<Scope, DefinitionParameters, SeachViewModel> {
    /**
     * One stateless instance is enough for every request.
     */
    public static final SearchViewModelDefinition INSTANCE = new SearchViewModelDefinition();

    public SearchViewModelDefinition() {
        // Arity 2 matches the scope and parameters arguments.
        super(2);
    }

    @Override
    public final SeachViewModel invoke(Scope scope, DefinitionParameters it) {
        // Both arguments are checked for null before any lookup. A null argument throws at once.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each dependency is fetched by its Kotlin class, with no qualifier or parameters. A
        // failing lookup stops the later ones.
        CompositeDisposable disposables = (CompositeDisposable) scope.get(Reflection.getOrCreateKotlinClass(CompositeDisposable.class), null, null);
        SchedulerProvider schedulerProvider = (SchedulerProvider) scope.get(Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        DataManagerImpl dataManager = (DataManagerImpl) scope.get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        return new SeachViewModel(disposables, schedulerProvider, dataManager);
    }
}
