package testing;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.di.NetworkModule;
import server.StubServer;

/**
 * Starts the server replacement on a free loopback port and points the app's base URL at it;
 * afterwards stops it and the Koin that the test's Application started.
 */
public class ServerRule extends ExternalResource {
    public final JsonObject catalogue = StubServer.loadCatalogue();
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0, catalogue);
        server.start();
        NetworkModule.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        GlobalContextKt.stopKoin();
        server.stop();
    }

    /** Runs the main looper until the condition holds (background Rx work posts to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
