package app.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.rx.scheduler.SchedulerProvider;
import app.rx.scheduler.SchedulerProviderImpl;
import app.data.DataManagerImpl;
import app.data.content.ContentDao;
import app.data.content.ContentHelperImpl;
import app.watch.shows.data.network.ApiManagerImpl;
import app.watch.shows.data.local.PrefManagerImpl;
import app.socket.RxEventBus;
import app.socket.SocketEventPublisher;

import dev.prateek.watchanyshow.data.db.offlinePlayer.ContentDatabase;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.DefinitionFactory;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

/**
 * Dependency injection module for the global app structure.
 */
public final class AppModuleKt {

    /**
     * Built once when the class loads; getAppModule() always returns this same instance.
     */
    public static final Module appModule = ModuleKt.module(false, false, module -> {
        Module receiver = (Module) module;
        DefinitionFactory scopeSpec = DefinitionFactory.INSTANCE;
        Kind full = Kind.Single;
        BeanDefinition<PrefManagerImpl> beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PrefManagerImpl.class));
        // PrefManagerImpl is produced by provideSyncRepository(), which builds a new PrefManagerImpl.
        beanDefinition.setDefinition((scope, parametersHolder) -> provideSyncRepository());
        beanDefinition.setKind(full);
        receiver.declareDefinition(beanDefinition, new Options(false, false));

        DefinitionFactory scopeSpec2 = DefinitionFactory.INSTANCE;
        Kind full2 = Kind.Single;
        BeanDefinition<ApiManagerImpl> apiRepositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ApiManagerImpl.class));
        // ApiManagerImpl is produced by provideResourceLiveData(), which builds a new
        // ApiManagerImpl.
        apiRepositoryDefinition.setDefinition((scope, parametersHolder) -> provideResourceLiveData());
        apiRepositoryDefinition.setKind(full2);
        receiver.declareDefinition(apiRepositoryDefinition, new Options(false, false));

        DefinitionFactory scopeSpec3 = DefinitionFactory.INSTANCE;
        Kind full3 = Kind.Single;
        BeanDefinition<RxEventBus> rxEventBusDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(RxEventBus.class));
        rxEventBusDefinition.setDefinition((scope, parametersHolder) -> provideRxEventBus());
        rxEventBusDefinition.setKind(full3);
        receiver.declareDefinition(rxEventBusDefinition, new Options(false, false));

        DefinitionFactory scopeSpec4 = DefinitionFactory.INSTANCE;
        Kind full4 = Kind.Single;
        BeanDefinition<DataManagerImpl> dataManagerDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataManagerImpl.class));
        // DataManagerImpl is produced by provideRepository().
        dataManagerDefinition.setDefinition((scope, parametersHolder) -> provideRepository());
        dataManagerDefinition.setKind(full4);
        receiver.declareDefinition(dataManagerDefinition, new Options(false, false));

        DefinitionFactory scopeSpec5 = DefinitionFactory.INSTANCE;
        Kind full5 = Kind.Single;
        BeanDefinition<SocketEventPublisher> beanDefinition2 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SocketEventPublisher.class));
        // Resolves its RxEventBus through the scope from the definition registered above; without
        // that definition, or one from another loaded module, resolving this one fails.
        beanDefinition2.setDefinition((scope, parametersHolder) -> provideSocketPublisher(
            (RxEventBus) scope.get(Reflection.getOrCreateKotlinClass(RxEventBus.class), null, null))
        );
        beanDefinition2.setKind(full5);
        receiver.declareDefinition(beanDefinition2, new Options(false, false));

        DefinitionFactory scopeSpec6 = DefinitionFactory.INSTANCE;
        // Marked Factory rather than Single, as is SchedulerProvider below; every other definition
        // here is Single.
        Kind full6 = Kind.Factory;
        BeanDefinition<CompositeDisposable> beanDefinition3 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(CompositeDisposable.class));
        beanDefinition3.setDefinition((scope, parametersHolder) -> provideCompositeDisposable());
        beanDefinition3.setKind(full6);
        receiver.declareDefinition(beanDefinition3, new Options(false, false));


        DefinitionFactory scopeSpec7 = DefinitionFactory.INSTANCE;
        Kind full7 = Kind.Factory;
        BeanDefinition<SchedulerProvider> beanDefinition4 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SchedulerProvider.class));
        beanDefinition4.setDefinition((scope, parametersHolder) -> provideSchedulerProvider());
        beanDefinition4.setKind(full7);
        receiver.declareDefinition(beanDefinition4, new Options(false, false));

        DefinitionFactory scopeSpec8 = DefinitionFactory.INSTANCE;
        Kind full8 = Kind.Single;
        BeanDefinition<ContentDatabase> beanDefinition5 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentDatabase.class));
        // Context is not registered in this module; it must be resolvable from the scope by the
        // time ContentDatabase is first requested.
        beanDefinition5.setDefinition((scope, parametersHolder) -> provideContentDatabase(
            (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null))
        );
        beanDefinition5.setKind(full8);
        receiver.declareDefinition(beanDefinition5, new Options(false, false));

        DefinitionFactory scopeSpec9 = DefinitionFactory.INSTANCE;
        Kind full9 = Kind.Single;
        BeanDefinition<ContentDao> beanDefinition6 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentDao.class));
        // ContentDao depends on ContentDatabase and ContentHelperImpl on ContentDao, so changing one
        // provider's type affects the next in the chain.
        beanDefinition6.setDefinition((scope, parametersHolder) -> provideContentDao(
            (ContentDatabase) scope.get(Reflection.getOrCreateKotlinClass(ContentDatabase.class), null, null))
        );
        beanDefinition6.setKind(full9);
        receiver.declareDefinition(beanDefinition6, new Options(false, false));

        DefinitionFactory scopeSpec10 = DefinitionFactory.INSTANCE;
        Kind full10 = Kind.Single;
        BeanDefinition<ContentHelperImpl> beanDefinition7 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentHelperImpl.class));
        beanDefinition7.setDefinition((scope, parametersHolder) -> provideContentRepository(
            (ContentDao) scope.get(Reflection.getOrCreateKotlinClass(ContentDao.class), null, null))
        );
        beanDefinition7.setKind(full10);
        receiver.declareDefinition(beanDefinition7, new Options(false, false));
        return Unit.INSTANCE;
    });


    public static final ContentDatabase provideContentDatabase(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Renaming the database file opens a different file, so rows stored under the old name are
        // no longer read. allowMainThreadQueries() turns off Room's check that throws
        // IllegalStateException for queries on the main thread.
        RoomDatabase build = Room.databaseBuilder(context, ContentDatabase.class, "was-content-item-db").allowMainThreadQueries().build();
        Intrinsics.checkExpressionValueIsNotNull(build, "Room.databaseBuilder(con\u2026ueries()\n        .build()");
        // The cast holds because the builder was created with ContentDatabase.class.
        return (ContentDatabase) build;
    }

    public static final ContentDao provideContentDao(ContentDatabase contentDatabse) {
        Intrinsics.checkParameterIsNotNull(contentDatabse, "contentDatabse");
        ContentDao contentDao = contentDatabse.contentDao();
        Intrinsics.checkExpressionValueIsNotNull(contentDao, "contentDatabse.contentDao()");
        return contentDao;
    }

    public static final ContentHelperImpl provideContentRepository(ContentDao contentDao) {
        Intrinsics.checkParameterIsNotNull(contentDao, "contentDao");
        return new ContentHelperImpl(contentDao);
    }

    public static final SocketEventPublisher provideSocketPublisher(RxEventBus rxEventBus) {
        Intrinsics.checkParameterIsNotNull(rxEventBus, "rxEventBus");
        return new SocketEventPublisher(rxEventBus);
    }


    public static final Module getAppModule() {
        return appModule;
    }

    /**
     * Each provide method builds a new object per call; whether callers share one is decided by
     * the Single or Factory marking where it is registered.
     */
    public static final ApiManagerImpl provideResourceLiveData() {
       return new ApiManagerImpl();
    }

    public static final CompositeDisposable provideCompositeDisposable() {
        return  new CompositeDisposable();
    }



    public static final DataManagerImpl provideRepository() {
        return new DataManagerImpl();
    }

    public static final PrefManagerImpl provideSyncRepository() {
    	return new PrefManagerImpl();	
    }

    public static final  RxEventBus provideRxEventBus() {
    	return new RxEventBus();
    }

    public static final SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProviderImpl();
    }

}
