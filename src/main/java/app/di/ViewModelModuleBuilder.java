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
import org.koin.core.definition.DefinitionFactory;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Declares every view model of the app as a factory definition in the given module.
 */
public final class ViewModelModuleBuilder extends Lambda implements Function1 {
    /**
     * Shared instance that ViewModelModule passes in. It has no fields of its own, so one instance
     * serves every call.
     */
    public static final ViewModelModuleBuilder INSTANCE = new ViewModelModuleBuilder();

    public ViewModelModuleBuilder() {
        super(1);
    }

    /**
     * Registers eight view models, all the same way. Each is keyed by its class, given its
     * Definition creator, marked Factory, and registered with the same options. Adding one needs a
     * block here and a matching Definition class.
     */
    public final void defineViewModels(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        HomeViewModelDefinition instanceOfHome = HomeViewModelDefinition.INSTANCE;
        DefinitionFactory homeDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind homeKind = Kind.Factory;
        // The key is Reflection.getOrCreateKotlinClass of the view model class. Lookups elsewhere must use that exact class to
        // reach this entry.
        BeanDefinition<HomeViewModel> homeDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HomeViewModel.class));
        homeDefinition.setDefinition(instanceOfHome);
        // Every entry in this method uses the Factory kind; none differs.
        homeDefinition.setKind(homeKind);
        Options homeOptions = new Options(false, false);
        // Creator and kind are both set before this call, so the module receives a fully
        // configured definition. Moving either setter below it would change the definition after
        // registration.
        module.declareDefinition(homeDefinition, homeOptions);
        // Runs only after module.declareDefinition, on the definition that was just registered.
        ModuleExtKt.setIsViewModel(homeDefinition);
        OverviewViewModelDefinition instanceOfOverview = OverviewViewModelDefinition.INSTANCE;
        DefinitionFactory overviewDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind overviewKind = Kind.Factory;
        BeanDefinition<OverviewViewModel> overviewDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(OverviewViewModel.class));
        overviewDefinition.setDefinition(instanceOfOverview);
        overviewDefinition.setKind(overviewKind);
        Options overviewOptions = new Options(false, false);
        module.declareDefinition(overviewDefinition, overviewOptions);
        ModuleExtKt.setIsViewModel(overviewDefinition);
        EpisodeViewModelDefinition instanceOfEpisode = EpisodeViewModelDefinition.INSTANCE;
        DefinitionFactory episodeDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind episodeKind = Kind.Factory;
        BeanDefinition<EpisodeViewModel> episodeDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(EpisodeViewModel.class));
        episodeDefinition.setDefinition(instanceOfEpisode);
        episodeDefinition.setKind(episodeKind);
        Options episodeOptions = new Options(false, false);
        module.declareDefinition(episodeDefinition, episodeOptions);
        ModuleExtKt.setIsViewModel(episodeDefinition);
        SearchViewModelDefinition instanceOfSearch = SearchViewModelDefinition.INSTANCE;
        DefinitionFactory searchDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind searchKind = Kind.Factory;
        // Keyed by SeachViewModel, spelled as the class is. SearchViewModelDefinition returns that
        // same type, so key and creator agree.
        BeanDefinition<SeachViewModel> searchDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SeachViewModel.class));
        searchDefinition.setDefinition(instanceOfSearch);
        searchDefinition.setKind(searchKind);
        Options searchOptions = new Options(false, false);
        module.declareDefinition(searchDefinition, searchOptions);
        ModuleExtKt.setIsViewModel(searchDefinition);
        SplashViewModelDefinition instanceOfSplash = SplashViewModelDefinition.INSTANCE;
        DefinitionFactory splashDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind splashKind = Kind.Factory;
        BeanDefinition<SplashViewModel> splashDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashViewModel.class));
        splashDefinition.setDefinition(instanceOfSplash);
        splashDefinition.setKind(splashKind);
        Options splashOptions = new Options(false, false);
        module.declareDefinition(splashDefinition, splashOptions);
        ModuleExtKt.setIsViewModel(splashDefinition);
        ExoViewModelDefinition instanceOfExo = ExoViewModelDefinition.INSTANCE;
        DefinitionFactory exoDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind exoKind = Kind.Factory;
        BeanDefinition<ExoViewModel> exoDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ExoViewModel.class));
        exoDefinition.setDefinition(instanceOfExo);
        exoDefinition.setKind(exoKind);
        Options exoOptions = new Options(false, false);
        module.declareDefinition(exoDefinition, exoOptions);
        ModuleExtKt.setIsViewModel(exoDefinition);
        OfflineDownloadViewModelDefinition instanceOfOfflineDownload = OfflineDownloadViewModelDefinition.INSTANCE;
        DefinitionFactory offlineDownloadDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind offlineDownloadKind = Kind.Factory;
        BeanDefinition<OfflineDownloadViewModel> offlineDownloadDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(OfflineDownloadViewModel.class));
        offlineDownloadDefinition.setDefinition(instanceOfOfflineDownload);
        offlineDownloadDefinition.setKind(offlineDownloadKind);
        Options offlineDownloadOptions = new Options(false, false);
        module.declareDefinition(offlineDownloadDefinition, offlineDownloadOptions);
        ModuleExtKt.setIsViewModel(offlineDownloadDefinition);
        SettingViewModelDefinition instanceOfSetting = SettingViewModelDefinition.INSTANCE;
        DefinitionFactory settingDefinitionFactory = DefinitionFactory.INSTANCE;
        Kind settingKind = Kind.Factory;
        BeanDefinition<SettingViewModel> settingDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SettingViewModel.class));
        settingDefinition.setDefinition(instanceOfSetting);
        settingDefinition.setKind(settingKind);
        Options settingOptions = new Options(false, false);
        module.declareDefinition(settingDefinition, settingOptions);
        ModuleExtKt.setIsViewModel(settingDefinition);
    }

    /**
     * The receiver must be a Module; any other type throws ClassCastException at the cast.
     */
    @Override
    public Object invoke(Object receiver) {
        this.defineViewModels((Module) receiver);
        // Returns Unit.INSTANCE on every call; the registrations are the only effect.
        return Unit.INSTANCE;
    }
}
