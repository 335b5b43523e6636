package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import dev.prateek.watchanyshow.ui.splash.SplashActivity;
import server.StubServer;

/**
 * Stand-in for the device that hosts the app: starts the server replacement on 127.0.0.1:8080
 * (where the app's base_url setting points), then runs the app under Robolectric from its
 * Application and launcher activity through its own start-up flow (token, config call, routing),
 * opens the screen the splash routes to, prints what it shows and writes a PNG of it.
 * Usage: java host.AppLauncher [png file]
 */
public class AppLauncher {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.png", args[0]); // a property: the sandbox runs its own copy of this class
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void run() throws Exception {
            // One decode on this thread sets up the native graphics runtime; left to Glide's threads,
            // their simultaneous first decodes can abort the JVM ("Using JNIEnv in the wrong thread").
            File warmUp = File.createTempFile("warm-up", ".png");
            try (FileOutputStream out = new FileOutputStream(warmUp)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileInputStream in = new FileInputStream(warmUp)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            warmUp.delete();
            StubServer server = new StubServer(8080, StubServer.loadCatalogue());
            server.start();
            try {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
                Robolectric.buildActivity(SplashActivity.class, launcher).setup();
                Intent next = null;
                for (long end = System.currentTimeMillis() + 20_000; next == null && System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                    next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next == null) {
                    throw new AssertionError("the splash screen routed nowhere");
                }
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                View root = activity.getWindow().getDecorView();
                for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                System.out.println("Screen: " + screen.getSimpleName());
                printTexts(root, "  ");
                Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(System.getProperty("host.png", "target/first-screen.png")).getAbsoluteFile();
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Picture: " + png);
            } finally {
                server.stop();
            }
        }

        private static void printTexts(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i), indent);
                }
            }
        }
    }
}
