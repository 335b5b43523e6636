package app.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.rx.scheduler.SchedulerProvider;
import app.rx.scheduler.SchedulerProviderImpl;
import app.data.DataManagerImpl;
import app.data.content.ContentDao;
import app.data.content.ContentHelper;
import app.data.api.WatchApiRepository;
import app.data.pref.AppSettings;
import app.socket.RxEventBus;
import app.socket.SocketEventPublisher;

import dev.prateek.watchanyshow.data.db.offlinePlayer.ContentDatabase;

import p.r.d.i_2;
import p.r.d.q_2;

/**
 * Dependency injection module for the global app structure.
 */
public final class AppModuleKt {

    /**
     * Built once when the class loads; getAppModule() always returns this same instance.
     */
    public static final t.a.b.h.a_2 appModule = t.a.c.a_2.a(false, false, module -> {
        t.a.b.h.a_2 receiver = (t.a.b.h.a_2) module;
        t.a.b.e.c scopeSpec = t.a.b.e.c.a;
        t.a.b.e.d full = t.a.b.e.d.Single;
        t.a.b.e.b<AppSettings> beanDefinition = new t.a.b.e.b<>(null, null, q_2.a(AppSettings.class));
        // AppSettings is produced by provideSyncRepository(), which builds a new AppSettings.
        beanDefinition.a((scope, parametersHolder) -> provideSyncRepository());
        beanDefinition.a(full);
        receiver.a(beanDefinition, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec2 = t.a.b.e.c.a;
        t.a.b.e.d full2 = t.a.b.e.d.Single;
        t.a.b.e.b<WatchApiRepository> apiRepositoryDefinition = new t.a.b.e.b<>(null, null, q_2.a(WatchApiRepository.class));
        // WatchApiRepository is produced by provideResourceLiveData(), which builds a new
        // WatchApiRepository.
        apiRepositoryDefinition.a((scope, parametersHolder) -> provideResourceLiveData());
        apiRepositoryDefinition.a(full2);
        receiver.a(apiRepositoryDefinition, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec3 = t.a.b.e.c.a;
        t.a.b.e.d full3 = t.a.b.e.d.Single;
        t.a.b.e.b<RxEventBus> rxEventBusDefinition = new t.a.b.e.b<>(null, null, q_2.a(RxEventBus.class));
        rxEventBusDefinition.a((scope, parametersHolder) -> provideRxEventBus());
        rxEventBusDefinition.a(full3);
        receiver.a(rxEventBusDefinition, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec4 = t.a.b.e.c.a;
        t.a.b.e.d full4 = t.a.b.e.d.Single;
        t.a.b.e.b<DataManagerImpl> dataManagerDefinition = new t.a.b.e.b<>(null, null, q_2.a(DataManagerImpl.class));
        // DataManagerImpl is produced by provideRepository().
        dataManagerDefinition.a((scope, parametersHolder) -> provideRepository());
        dataManagerDefinition.a(full4);
        receiver.a(dataManagerDefinition, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec5 = t.a.b.e.c.a;
        t.a.b.e.d full5 = t.a.b.e.d.Single;
        t.a.b.e.b<SocketEventPublisher> beanDefinition2 = new t.a.b.e.b<>(null, null, q_2.a(SocketEventPublisher.class));
        // Resolves its RxEventBus through the scope from the definition registered above; without
        // that definition, or one from another loaded module, resolving this one fails.
        beanDefinition2.a((scope, parametersHolder) -> provideSocketPublisher(
            (RxEventBus) scope.a(q_2.a(RxEventBus.class), null, null))
        );
        beanDefinition2.a(full5);
        receiver.a(beanDefinition2, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec6 = t.a.b.e.c.a;
        // Marked Factory rather than Single, as is SchedulerProvider below; every other definition
        // here is Single.
        t.a.b.e.d full6 = t.a.b.e.d.Factory;
        t.a.b.e.b<n.a.v.b> beanDefinition3 = new t.a.b.e.b<>(null, null, q_2.a(n.a.v.b.class));
        beanDefinition3.a((scope, parametersHolder) -> provideCompositeDisposable());
        beanDefinition3.a(full6);
        receiver.a(beanDefinition3, new t.a.b.e.e(false, false, 1, null));


        t.a.b.e.c scopeSpec7 = t.a.b.e.c.a;
        t.a.b.e.d full7 = t.a.b.e.d.Factory;
        t.a.b.e.b<SchedulerProvider> beanDefinition4 = new t.a.b.e.b<>(null, null, q_2.a(SchedulerProvider.class));
        beanDefinition4.a((scope, parametersHolder) -> provideSchedulerProvider());
        beanDefinition4.a(full7);
        receiver.a(beanDefinition4, new t.a.b.e.e(false, false, 1, null));

        t.a.b.e.c scopeSpec8 = t.a.b.e.c.a;
        t.a.b.e.d full8 = t.a.b.e.d.Single;
        t.a.b.e.b<ContentDatabase> beanDefinition5 = new t.a.b.e.b<>(null, null, q_2.a(ContentDatabase.class));
        // Context is not registered in this module; it must be resolvable from the scope by the
        // time ContentDatabase is first requested.
        beanDefinition5.a((scope, parametersHolder) -> provideContentDatabase(
            (Context) scope.a(q_2.a(Context.class), null, null))
        );
        beanDefinition5.a(full8);
        receiver.a(beanDefinition5, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec9 = t.a.b.e.c.a;
        t.a.b.e.d full9 = t.a.b.e.d.Single;
        t.a.b.e.b<ContentDao> beanDefinition6 = new t.a.b.e.b<>(null, null, q_2.a(ContentDao.class));
        // ContentDao depends on ContentDatabase and ContentHelper on ContentDao, so changing one
        // provider's type affects the next in the chain.
        beanDefinition6.a((scope, parametersHolder) -> provideContentDao(
            (ContentDatabase) scope.a(q_2.a(ContentDatabase.class), null, null))
        );
        beanDefinition6.a(full9);
        receiver.a(beanDefinition6, new t.a.b.e.e(false, false));

        t.a.b.e.c scopeSpec10 = t.a.b.e.c.a;
        t.a.b.e.d full10 = t.a.b.e.d.Single;
        t.a.b.e.b<ContentHelper> beanDefinition7 = new t.a.b.e.b<>(null, null, q_2.a(ContentHelper.class));
        beanDefinition7.a((scope, parametersHolder) -> provideContentRepository(
            (ContentDao) scope.a(q_2.a(ContentDao.class), null, null))
        );
        beanDefinition7.a(full10);
        receiver.a(beanDefinition7, new t.a.b.e.e(false, false));
        return p.l_2.a;
    }, 3, null);


    public static final ContentDatabase provideContentDatabase(Context context) {
        i_2.b(context, "context");
        // Renaming the database file opens a different file, so rows stored under the old name are
        // no longer read. allowMainThreadQueries() turns off Room's check that throws
        // IllegalStateException for queries on the main thread.
        RoomDatabase build = Room.databaseBuilder(context, ContentDatabase.class, "was-content-item-db").allowMainThreadQueries().build();
        i_2.a(build, "Room.databaseBuilder(con\u2026ueries()\n        .build()");
        // The cast holds because the builder was created with ContentDatabase.class.
        return (ContentDatabase) build;
    }

    public static final ContentDao provideContentDao(ContentDatabase contentDatabse) {
        i_2.b(contentDatabse, "contentDatabse");
        ContentDao contentDao = contentDatabse.contentDao();
        i_2.a(contentDao, "contentDatabse.contentDao()");
        return contentDao;
    }

    public static final ContentHelper provideContentRepository(ContentDao contentDao) {
        i_2.b(contentDao, "contentDao");
        return new ContentHelper(contentDao);
    }

    public static final SocketEventPublisher provideSocketPublisher(RxEventBus rxEventBus) {
        i_2.b(rxEventBus, "rxEventBus");
        return new SocketEventPublisher(rxEventBus);
    }


    public static final t.a.b.h.a_2 getAppModule() {
        return appModule;
    }

    /**
     * Each provide method builds a new object per call; whether callers share one is decided by
     * the Single or Factory marking where it is registered.
     */
    public static final WatchApiRepository provideResourceLiveData() {
       return new WatchApiRepository();
    }

    public static final n.a.v.b provideCompositeDisposable() {
        return  new n.a.v.b();
    }



    public static final DataManagerImpl provideRepository() {
        return new DataManagerImpl();
    }

    public static final AppSettings provideSyncRepository() {
    	return new AppSettings();	
    }

    public static final  RxEventBus provideRxEventBus() {
    	return new RxEventBus();
    }

    public static final SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProviderImpl();
    }

}
