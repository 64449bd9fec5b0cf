/*
 * Shows toasts through one shared Toast, which is reused with new text so that a new message
 * replaces the current one. Any call that passes a null context, and the overloads that take none,
 * rely on the Application set by init. Calls from other threads are posted to the main looper.
 */
package com.tellevan.stellarWiFi.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class T {

    /**
     * ensureContext falls back to this when a caller passes null.
     */
    private static Application contxt;
    /**
     * Created on the first show with the application context and then only updated; this happens
     * on the main thread through runUiThread.
     */
    private static Toast toast;

    public static void init(Application context) {
        contxt = context;
    }


    private static Handler handler = new Handler(Looper.getMainLooper());


    public static void showShort(Context context, CharSequence text) {
        realShow(context, text, Toast.LENGTH_SHORT);
    }

    private static void realShow(final Context ctx, final CharSequence text, final int duration) {
        // If both the passed context and the init one are null, the runnable throws a
        // NullPointerException when it calls getApplicationContext.
        final Context mContext = ensureContext(ctx);
        runUiThread(new Runnable() {

            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(mContext.getApplicationContext(), text, duration);
                } else {
                    toast.setText(text);
                }
                // The duration is set on every show, because a reused toast would otherwise keep
                // the duration of the call that created it.
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    private static Context ensureContext(Context ctx) {
        return null == ctx ? contxt : ctx;
    }

    public static void showShort(Context context, int text) {
        Context ctx = ensureContext(context);
        // The string resource is resolved on the calling thread, before any posting to the main
        // thread.
        realShow(ctx, ctx.getResources().getString(text), Toast.LENGTH_SHORT);
    }

    public static void runUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once; elsewhere it is queued on the main-looper
        // handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(runnable);
        } else{
            runnable.run();
        }
    }

    public static void showLong(Context context, CharSequence text) {
        realShow(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int text) {
        Context ctx = ensureContext(context);
        realShow(ctx, ctx.getResources().getString(text), Toast.LENGTH_LONG);
    }

    public static void hideToast() {
        if (toast != null) {
            // Cancelling leaves the object in place, so the next show reuses it through setText.
            toast.cancel();
        }
    }

    public static void showShort(CharSequence text) {
        showShort(contxt, text);
    }

    public static void showLong(CharSequence text) {
        showLong(contxt, text);
    }

    public static void showLong(int text) {
        showLong(contxt, text);
    }

    private static void checkContextInit() {
        if (contxt == null)
            throw new RuntimeException("T.init() 未被初始化");
    }
}
