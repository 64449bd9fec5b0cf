package com.tellevan.stellarWiFi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.data.DataUtil;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.AWSUtil;

import butterknife.internal.DebouncingOnClickListener;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** The application of the last launch: a new one means a later test, i.e. a new process. */
    private static Application lastApp;

    /**
     * Makes a later test's launch a new process for the app: Robolectric makes a new application,
     * and here the data singletons (com.tellevan.stellarWiFi.data, whose timers ran on the old main
     * looper and whose caches lie in the old application's files) start afresh too.
     */
    private static void newProcess() {
        if (lastApp == RuntimeEnvironment.getApplication()) {
            return;
        }
        lastApp = RuntimeEnvironment.getApplication();
        try {
            File dir = new File(DataUtil.class.getResource("DataUtil.class").toURI()).getParentFile();
            for (String name : dir.list()) {
                if (name.endsWith(".class") && !name.contains("$")) {
                    Class<?> c = Class.forName(DataUtil.class.getPackage().getName() + "." + name.replace(".class", ""));
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                }
            }
            // ButterKnife's click debouncing is static too: a new process starts with clicks enabled.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity (WelcomeActivity) and returns the screen it routes to. */
    public static Activity launch() {
        CloudStandIn.start();
        downloadsEnded("the earlier runs' downloads");
        newProcess();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        Activity welcome = start(intent);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        downloadsEnded("the downloads at start");
        return next(welcome);
    }

    /**
     * Waits until no download of the app's TransferUtility is under way: a user starts the app
     * once at a time and lets it load (each start rewrites the mode list file, and two downloads
     * at once append to it).
     */
    private static void downloadsEnded(String what) {
        until(what, () -> AWSUtil.getAWSUtil().getTransferUtility().getTransfersWithType(TransferType.DOWNLOAD).stream()
                .noneMatch(t -> EnumSet.of(TransferState.WAITING, TransferState.IN_PROGRESS, TransferState.RESUMED_WAITING).contains(t.getState())));
    }

    /**
     * A later launch with a stored login: the user signed in before (by e-mail, or by a phone
     * number of country code 1), so the app opens MainActivity.
     */
    public static Activity signedIn(String email, String password) {
        if (CloudStandIn.user(email) == null) {
            CloudStandIn.addUser(email, null, null, hash(password));
        }
        launch();
        boolean[] done = {false};
        UserInfoDataCenter.getInstance().login(email, password, email.contains("@") ? null : "1").subscribe(r -> done[0] = r.isOk());
        until("sign-in of " + email, () -> done[0]);
        return launch();
    }

    /** The screens that start() showed in this test. */
    private static final List<Activity> shown = new ArrayList<>();

    /** The controller of each screen shown, to rebuild it. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /**
     * The end of a test (AppRunner calls it): each screen's window is taken down as when the
     * process ends, so its views detach and stop what they run (a code button's countdown thread
     * would otherwise post to the next test's main looper).
     */
    public static void closeAll() {
        for (Activity activity : shown) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        shown.clear();
        controllers.clear();
    }

    /** Builds and shows the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            shown.add(activity);
            controllers.put(activity, controller);
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen rebuilt from its saved state, as the system does on a rotation. */
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        Activity again = controller.get();
        shown.add(again);
        controllers.put(again, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) again;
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

    /** Types into the field with this id: an EditText, or the edit box of a view.CustomEditText. */
    public static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.content))).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (the app's TellevanToast shows it in a view of its own), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * A finger on the view: down at (x0, y0), moved in ten steps to (x1, y1) and lifted there (view
     * coordinates); equal points make a tap.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        int steps = x0 == x1 && y0 == y1 ? 0 : 10;
        for (int i = -1; i <= steps + 1; i++) {
            int action = i < 0 ? 0 : i > steps ? 1 : 2; // MotionEvent.ACTION_DOWN, _UP, _MOVE
            if (action == 2 && steps == 0) {
                continue;
            }
            float f = steps == 0 ? 0 : Math.max(0, Math.min(i, steps)) / (float) steps;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 20 * Math.max(0, i), action,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap on the view, then the main looper runs as between two taps of a user (ButterKnife's
     * click listeners take no second click within the same frame).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view below root that the user sees showing exactly this text, or null. */
    public static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands what the finished screen {@code child} set as its result to the screen that started it. */
    public static void result(Activity child, Activity parent) {
        assertTrue(child.getClass().getSimpleName() + " has finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the screen for good (back): it finishes, and is paused, stopped and destroyed. */
    public static void close(Activity activity) {
        activity.finish();
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen comes to the front again (the screens above it finished, or the app brought it
     * back with CLEAR_TOP): as in the system, it was paused and stopped while covered, and resumes.
     */
    public static void front(Activity screen) {
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnRestart(screen);
        system.callActivityOnStart(screen);
        system.callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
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
