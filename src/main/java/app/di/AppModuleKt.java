/*
 * Declares the Koin module that wires the app's shared services: each definition pairs a class
 * with a provider function below, marks it Single (one instance reused for every lookup) or
 * Factory (a new instance per lookup), and adds it to the module. Providers that need
 * collaborators pull them through scope.get when the instance is first built, so the content chain
 * resolves as Context to ContentDatabase to ContentDao to ContentHelperImpl, and
 * SocketEventPublisher receives the single RxEventBus. The remaining providers take no arguments
 * and just construct their class.
 */
package app.di;

import android.content.Context;

import androidx.room.Room;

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
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

/**
 * Dependency injection module for the global app structure.
 */
public final class AppModuleKt {

    /**
     * Built once at class load; the lambda receives the module under construction and registers
     * all ten definitions.
     */
    public static final Module appModule = ModuleKt.module(false, false, module -> {
        // Registered under the concrete PrefManagerImpl class, so callers must ask for that type;
        // the same holds for ApiManagerImpl, DataManagerImpl and ContentHelperImpl below.
        BeanDefinition<PrefManagerImpl> prefManagerDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PrefManagerImpl.class));
        prefManagerDefinition.setDefinition((scope, parametersHolder) -> providePrefManager());
        prefManagerDefinition.setKind(Kind.Single);
        // Options(false, false) leaves the bean lazy and not overriding an earlier definition;
        // every definition here uses the same flags.
        module.declareDefinition(prefManagerDefinition, new Options(false, false));

        BeanDefinition<ApiManagerImpl> apiManagerDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ApiManagerImpl.class));
        apiManagerDefinition.setDefinition((scope, parametersHolder) -> provideApiManager());
        apiManagerDefinition.setKind(Kind.Single);
        module.declareDefinition(apiManagerDefinition, new Options(false, false));

        BeanDefinition<RxEventBus> rxEventBusDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(RxEventBus.class));
        rxEventBusDefinition.setDefinition((scope, parametersHolder) -> provideRxEventBus());
        rxEventBusDefinition.setKind(Kind.Single);
        module.declareDefinition(rxEventBusDefinition, new Options(false, false));

        BeanDefinition<DataManagerImpl> dataManagerDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataManagerImpl.class));
        dataManagerDefinition.setDefinition((scope, parametersHolder) -> provideDataManager());
        dataManagerDefinition.setKind(Kind.Single);
        module.declareDefinition(dataManagerDefinition, new Options(false, false));

        BeanDefinition<SocketEventPublisher> socketPublisherDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SocketEventPublisher.class));
        // The publisher takes the bus from the container; because RxEventBus is Single, events it
        // publishes reach subscribers that obtained the same bus elsewhere.
        socketPublisherDefinition.setDefinition((scope, parametersHolder) -> provideSocketPublisher(
            (RxEventBus) scope.get(Reflection.getOrCreateKotlinClass(RxEventBus.class), null, null))
        );
        socketPublisherDefinition.setKind(Kind.Single);
        module.declareDefinition(socketPublisherDefinition, new Options(false, false));

        BeanDefinition<CompositeDisposable> compositeDisposableDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(CompositeDisposable.class));
        compositeDisposableDefinition.setDefinition((scope, parametersHolder) -> provideCompositeDisposable());
        // Factory gives each requester its own CompositeDisposable, so clearing one component's
        // subscriptions leaves the others untouched.
        compositeDisposableDefinition.setKind(Kind.Factory);
        module.declareDefinition(compositeDisposableDefinition, new Options(false, false));


        // Registered under the SchedulerProvider interface while the provider returns
        // SchedulerProviderImpl, so lookups use the interface type; Factory builds a new one per
        // request.
        BeanDefinition<SchedulerProvider> schedulerProviderDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SchedulerProvider.class));
        schedulerProviderDefinition.setDefinition((scope, parametersHolder) -> provideSchedulerProvider());
        schedulerProviderDefinition.setKind(Kind.Factory);
        module.declareDefinition(schedulerProviderDefinition, new Options(false, false));

        BeanDefinition<ContentDatabase> contentDatabaseDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentDatabase.class));
        // Context is resolved from the container, so a Context definition must exist by the time
        // the database is first requested; Single keeps one open database for the app.
        contentDatabaseDefinition.setDefinition((scope, parametersHolder) -> provideContentDatabase(
            (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null))
        );
        contentDatabaseDefinition.setKind(Kind.Single);
        module.declareDefinition(contentDatabaseDefinition, new Options(false, false));

        BeanDefinition<ContentDao> contentDaoDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentDao.class));
        // ContentDao depends on ContentDatabase and ContentHelperImpl on ContentDao, so changing one
        // provider's type affects the next in the chain.
        contentDaoDefinition.setDefinition((scope, parametersHolder) -> provideContentDao(
            (ContentDatabase) scope.get(Reflection.getOrCreateKotlinClass(ContentDatabase.class), null, null))
        );
        // Single means every consumer of ContentDao shares the DAO of the one database instance.
        contentDaoDefinition.setKind(Kind.Single);
        module.declareDefinition(contentDaoDefinition, new Options(false, false));

        BeanDefinition<ContentHelperImpl> contentHelperDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ContentHelperImpl.class));
        contentHelperDefinition.setDefinition((scope, parametersHolder) -> provideContentHelper(
            (ContentDao) scope.get(Reflection.getOrCreateKotlinClass(ContentDao.class), null, null))
        );
        contentHelperDefinition.setKind(Kind.Single);
        module.declareDefinition(contentHelperDefinition, new Options(false, false));
        // The module DSL lambda is a Kotlin function returning Unit, hence the explicit
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    });


    /**
     * Builds the Room database named was-content-item-db; allowMainThreadQueries stops Room from
     * throwing when DAO calls run on the main thread.
     */
    public static final ContentDatabase provideContentDatabase(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ContentDatabase build = Room.databaseBuilder(context, ContentDatabase.class, "was-content-item-db").allowMainThreadQueries().build();
        // Throws if build() returned null, before the value reaches callers that treat it as
        // non-null.
        Intrinsics.checkExpressionValueIsNotNull(build, "Room.databaseBuilder(con\u2026ueries()\n        .build()");
        return build;
    }

    /**
     * Obtains the DAO from the given database; the check after it throws rather than return a null
     * DAO.
     */
    public static final ContentDao provideContentDao(ContentDatabase contentDatabse) {
        Intrinsics.checkParameterIsNotNull(contentDatabse, "contentDatabse");
        ContentDao contentDao = contentDatabse.contentDao();
        Intrinsics.checkExpressionValueIsNotNull(contentDao, "contentDatabse.contentDao()");
        return contentDao;
    }

    public static final ContentHelperImpl provideContentHelper(ContentDao contentDao) {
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
     * Takes no collaborators; Single makes this the one ApiManagerImpl the container hands out.
     */
    public static final ApiManagerImpl provideApiManager() {
       return new ApiManagerImpl();
    }

    /**
     * Each call returns a fresh container, matching the Factory kind it is registered with.
     */
    public static final CompositeDisposable provideCompositeDisposable() {
        return  new CompositeDisposable();
    }



    public static final DataManagerImpl provideDataManager() {
        return new DataManagerImpl();
    }

    public static final PrefManagerImpl providePrefManager() {
    	return new PrefManagerImpl();	
    }

    public static final  RxEventBus provideRxEventBus() {
    	return new RxEventBus();
    }

    public static final SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProviderImpl();
    }

}
