/*
 * Fills a Koin module with eight view model definitions. ViewModelModule passes INSTANCE to
 * ModuleKt.module, which calls invoke with the new module. invoke casts the module and runs
 * defineViewModels. For each view model, defineViewModels builds a BeanDefinition keyed by the
 * view model's class and attaches the matching Definition singleton as its creation function. It
 * then marks the definition Factory, declares it in the module and flags it as a view model. No
 * state is kept between calls, so each call adds eight definitions to whatever module it receives.
 */
package app.di;

import dev.prateek.watchanyshow.ui.home.HomeViewModel;
import dev.prateek.watchanyshow.ui.listing.EpisodeViewModel;
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadViewModel;
import dev.prateek.watchanyshow.ui.overview.OverviewViewModel;
import dev.prateek.watchanyshow.ui.player.ExoViewModel;
import dev.prateek.watchanyshow.ui.search.SeachViewModel;
import dev.prateek.watchanyshow.ui.settings.SettingViewModel;
import dev.prateek.watchanyshow.ui.splash.SplashViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Declares every view model of the app as a factory definition in the given module.
 */
public final class ViewModelModuleBuilder extends Lambda implements Function1 {
    /**
     * Holds no fields. ViewModelModule hands this one instance to ModuleKt.module.
     */
    public static final ViewModelModuleBuilder INSTANCE = new ViewModelModuleBuilder();

    public ViewModelModuleBuilder() {
        // Arity 1 matches the single receiver that Function1 takes.
        super(1);
    }

    /**
     * Each block uses its own class key, so the blocks do not depend on one another. A new view
     * model needs its own Definition class and its own copy of the five-step block.
     */
    public final void defineViewModels(Module module) {
        // A null module throws here, before any definition is declared.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        HomeViewModelDefinition instanceOfHome = HomeViewModelDefinition.INSTANCE;
        // The key is Reflection.getOrCreateKotlinClass of the view model class. Lookups elsewhere must use that exact class to
        // reach this entry.
        BeanDefinition<HomeViewModel> homeDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HomeViewModel.class));
        // This function runs each time the definition is resolved. It receives the resolving scope
        // and the parameters.
        homeDefinition.setDefinition(instanceOfHome);
        // Factory means every request gets a new HomeViewModel instead of one shared instance.
        homeDefinition.setKind(Kind.Factory);
        // Options(false, false) leaves the definition created lazily rather than at start, without
        // permission to override an existing entry for the same key.
        module.declareDefinition(homeDefinition, new Options(false, false));
        // Runs only after module.declareDefinition, on the definition that was just registered.
        ModuleExtKt.setIsViewModel(homeDefinition);
        // Overview block: same steps as Home, keyed by OverviewViewModel.
        OverviewViewModelDefinition instanceOfOverview = OverviewViewModelDefinition.INSTANCE;
        BeanDefinition<OverviewViewModel> overviewDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(OverviewViewModel.class));
        overviewDefinition.setDefinition(instanceOfOverview);
        overviewDefinition.setKind(Kind.Factory);
        module.declareDefinition(overviewDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(overviewDefinition);
        EpisodeViewModelDefinition instanceOfEpisode = EpisodeViewModelDefinition.INSTANCE;
        // Episode block, keyed by EpisodeViewModel.
        BeanDefinition<EpisodeViewModel> episodeDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(EpisodeViewModel.class));
        episodeDefinition.setDefinition(instanceOfEpisode);
        episodeDefinition.setKind(Kind.Factory);
        module.declareDefinition(episodeDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(episodeDefinition);
        SearchViewModelDefinition instanceOfSearch = SearchViewModelDefinition.INSTANCE;
        // The key is the SeachViewModel class, spelled as declared. Lookups must name that exact
        // class.
        BeanDefinition<SeachViewModel> searchDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SeachViewModel.class));
        searchDefinition.setDefinition(instanceOfSearch);
        searchDefinition.setKind(Kind.Factory);
        module.declareDefinition(searchDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(searchDefinition);
        SplashViewModelDefinition instanceOfSplash = SplashViewModelDefinition.INSTANCE;
        // Splash block, keyed by SplashViewModel.
        BeanDefinition<SplashViewModel> splashDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashViewModel.class));
        splashDefinition.setDefinition(instanceOfSplash);
        splashDefinition.setKind(Kind.Factory);
        module.declareDefinition(splashDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(splashDefinition);
        ExoViewModelDefinition instanceOfExo = ExoViewModelDefinition.INSTANCE;
        // Player block, keyed by ExoViewModel.
        BeanDefinition<ExoViewModel> exoDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ExoViewModel.class));
        exoDefinition.setDefinition(instanceOfExo);
        exoDefinition.setKind(Kind.Factory);
        module.declareDefinition(exoDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(exoDefinition);
        OfflineDownloadViewModelDefinition instanceOfOfflineDownload = OfflineDownloadViewModelDefinition.INSTANCE;
        // Offline-download block, keyed by OfflineDownloadViewModel.
        BeanDefinition<OfflineDownloadViewModel> offlineDownloadDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(OfflineDownloadViewModel.class));
        offlineDownloadDefinition.setDefinition(instanceOfOfflineDownload);
        offlineDownloadDefinition.setKind(Kind.Factory);
        module.declareDefinition(offlineDownloadDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(offlineDownloadDefinition);
        SettingViewModelDefinition instanceOfSetting = SettingViewModelDefinition.INSTANCE;
        // Settings block. It is the last of the eight registrations.
        BeanDefinition<SettingViewModel> settingDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SettingViewModel.class));
        settingDefinition.setDefinition(instanceOfSetting);
        settingDefinition.setKind(Kind.Factory);
        module.declareDefinition(settingDefinition, new Options(false, false));
        ModuleExtKt.setIsViewModel(settingDefinition);
    }

    /**
     * The receiver must be a Module; any other type throws ClassCastException at the cast.
     */
    @Override
    public Object invoke(Object receiver) {
        // The definitions are declared synchronously, so the module is complete by the time invoke
        // returns.
        this.defineViewModels((Module) receiver);
        // Returns Unit.INSTANCE on every call; the registrations are the only effect.
        return Unit.INSTANCE;
    }
}
