package com.tellevan.stellarWiFi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app in Robolectric as a phone would: the launcher activity of the manifest, then each
 * screen that the app itself starts, with the cloud stand-in running and the app pointed at it.
 * The main looper runs while a test waits for what the user would see.
 */
public final class AppRun {

    static {
        CloudStandIn.start();
    }

    private AppRun() {
    }

    /** The password as the client sends it, which is what the cloud stores. */
    public static String hash(String password) {
        try {
            return Hex.encodeHexStr(Coder.encryptSHA(Coder.strToBytes(password)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity (WelcomeActivity) and returns the screen it routes to. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        Activity welcome = start(intent);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return next(welcome);
    }

    /** A later launch with a stored login: the user signed in before, so the app opens MainActivity. */
    public static Activity signedIn(String email, String password) {
        if (CloudStandIn.user(email) == null) {
            CloudStandIn.addUser(email, null, null, hash(password));
        }
        launch();
        boolean[] done = {false};
        UserInfoDataCenter.getInstance().login(email, password, null).subscribe(r -> done[0] = r.isOk());
        until("sign-in of " + email, () -> done[0]);
        return launch();
    }

    /** Builds and shows the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that {@code from} started last (the main looper runs until it has started one). */
    public static Activity next(Activity from) {
        until(from.getClass().getSimpleName() + " starts a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The screen that {@code from} started, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity next = next(from);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Runs the main looper until the condition holds (what the user waits for), at most 15 s. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves what the activity shows as target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
