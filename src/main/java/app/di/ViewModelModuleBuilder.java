package app.di;

import dev.prateek.watchanyshow.ui.home.HomeViewModel;
import dev.prateek.watchanyshow.ui.listing.EpisodeViewModel;
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadViewModel;
import dev.prateek.watchanyshow.ui.overview.OverviewViewModel;
import dev.prateek.watchanyshow.ui.player.ExoViewModel;
import dev.prateek.watchanyshow.ui.search.SeachViewModel;
import dev.prateek.watchanyshow.ui.settings.SettingViewModel;
import dev.prateek.watchanyshow.ui.splash.SplashViewModel;

import p.r.c.l_2;
import p.r.d.i_2;
import p.r.d.j_2;
import p.r.d.q_2;

/**
 * Declares every view model of the app as a factory definition in the given module.
 */
public final class ViewModelModuleBuilder extends j_2 implements l_2 {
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
    public final void defineViewModels(t.a.b.h.a_2 module) {
        i_2.b(module, "$receiver");
        HomeViewModelDefinition instanceOfHome = HomeViewModelDefinition.INSTANCE;
        t.a.b.e.c homeDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d homeKind = t.a.b.e.d.Factory;
        // The key is q_2.a of the view model class. Lookups elsewhere must use that exact class to
        // reach this entry.
        t.a.b.e.b<HomeViewModel> homeDefinition = new t.a.b.e.b<>(null, null, q_2.a(HomeViewModel.class));
        homeDefinition.a(instanceOfHome);
        // Every entry in this method uses the Factory kind; none differs.
        homeDefinition.a(homeKind);
        t.a.b.e.e homeOptions = new t.a.b.e.e(false, false, 1, null);
        // Creator and kind are both set before this call, so the module receives a fully
        // configured definition. Moving either setter below it would change the definition after
        // registration.
        module.a(homeDefinition, homeOptions);
        // Runs only after module.a, on the definition that was just registered.
        t.a.a.d.c.a_2.a(homeDefinition);
        OverviewViewModelDefinition instanceOfOverview = OverviewViewModelDefinition.INSTANCE;
        t.a.b.e.c overviewDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d overviewKind = t.a.b.e.d.Factory;
        t.a.b.e.b<OverviewViewModel> overviewDefinition = new t.a.b.e.b<>(null, null, q_2.a(OverviewViewModel.class));
        overviewDefinition.a(instanceOfOverview);
        overviewDefinition.a(overviewKind);
        t.a.b.e.e overviewOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(overviewDefinition, overviewOptions);
        t.a.a.d.c.a_2.a(overviewDefinition);
        EpisodeViewModelDefinition instanceOfEpisode = EpisodeViewModelDefinition.INSTANCE;
        t.a.b.e.c episodeDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d episodeKind = t.a.b.e.d.Factory;
        t.a.b.e.b<EpisodeViewModel> episodeDefinition = new t.a.b.e.b<>(null, null, q_2.a(EpisodeViewModel.class));
        episodeDefinition.a(instanceOfEpisode);
        episodeDefinition.a(episodeKind);
        t.a.b.e.e episodeOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(episodeDefinition, episodeOptions);
        t.a.a.d.c.a_2.a(episodeDefinition);
        SearchViewModelDefinition instanceOfSearch = SearchViewModelDefinition.INSTANCE;
        t.a.b.e.c searchDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d searchKind = t.a.b.e.d.Factory;
        // Keyed by SeachViewModel, spelled as the class is. SearchViewModelDefinition returns that
        // same type, so key and creator agree.
        t.a.b.e.b<SeachViewModel> searchDefinition = new t.a.b.e.b<>(null, null, q_2.a(SeachViewModel.class));
        searchDefinition.a(instanceOfSearch);
        searchDefinition.a(searchKind);
        t.a.b.e.e searchOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(searchDefinition, searchOptions);
        t.a.a.d.c.a_2.a(searchDefinition);
        SplashViewModelDefinition instanceOfSplash = SplashViewModelDefinition.INSTANCE;
        t.a.b.e.c splashDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d splashKind = t.a.b.e.d.Factory;
        t.a.b.e.b<SplashViewModel> splashDefinition = new t.a.b.e.b<>(null, null, q_2.a(SplashViewModel.class));
        splashDefinition.a(instanceOfSplash);
        splashDefinition.a(splashKind);
        t.a.b.e.e splashOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(splashDefinition, splashOptions);
        t.a.a.d.c.a_2.a(splashDefinition);
        ExoViewModelDefinition instanceOfExo = ExoViewModelDefinition.INSTANCE;
        t.a.b.e.c exoDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d exoKind = t.a.b.e.d.Factory;
        t.a.b.e.b<ExoViewModel> exoDefinition = new t.a.b.e.b<>(null, null, q_2.a(ExoViewModel.class));
        exoDefinition.a(instanceOfExo);
        exoDefinition.a(exoKind);
        t.a.b.e.e exoOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(exoDefinition, exoOptions);
        t.a.a.d.c.a_2.a(exoDefinition);
        OfflineDownloadViewModelDefinition instanceOfOfflineDownload = OfflineDownloadViewModelDefinition.INSTANCE;
        t.a.b.e.c offlineDownloadDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d offlineDownloadKind = t.a.b.e.d.Factory;
        t.a.b.e.b<OfflineDownloadViewModel> offlineDownloadDefinition = new t.a.b.e.b<>(null, null, q_2.a(OfflineDownloadViewModel.class));
        offlineDownloadDefinition.a(instanceOfOfflineDownload);
        offlineDownloadDefinition.a(offlineDownloadKind);
        t.a.b.e.e offlineDownloadOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(offlineDownloadDefinition, offlineDownloadOptions);
        t.a.a.d.c.a_2.a(offlineDownloadDefinition);
        SettingViewModelDefinition instanceOfSetting = SettingViewModelDefinition.INSTANCE;
        t.a.b.e.c settingDefinitionFactory = t.a.b.e.c.a;
        t.a.b.e.d settingKind = t.a.b.e.d.Factory;
        t.a.b.e.b<SettingViewModel> settingDefinition = new t.a.b.e.b<>(null, null, q_2.a(SettingViewModel.class));
        settingDefinition.a(instanceOfSetting);
        settingDefinition.a(settingKind);
        t.a.b.e.e settingOptions = new t.a.b.e.e(false, false, 1, null);
        module.a(settingDefinition, settingOptions);
        t.a.a.d.c.a_2.a(settingDefinition);
    }

    /**
     * The receiver must be a t.a.b.h.a_2; any other type throws ClassCastException at the cast.
     */
    @Override
    public Object invoke(Object receiver) {
        this.defineViewModels((t.a.b.h.a_2) receiver);
        // Returns p.l_2.a on every call; the registrations are the only effect.
        return p.l_2.a;
    }
}
