/*
 * Shows TellevanToast messages through one shared instance. Each text and resource overload ends
 * in safeShow, which runs realShow directly on the main thread or posts it to the main looper.
 * realShow creates the toast on first use and afterwards only updates its text and duration, so a
 * new message replaces the visible one instead of queuing behind it. showCentre builds a separate,
 * unshared toast on every call.
 */
package com.tellevan.stellarWiFi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevan.stellarWiFi.R;

/**
 * 重写Toast，保护Toast连续弹出不会等待多久
 */
public class TellevanToastUtils {
    /**
     * Touched only on the main thread, through safeShow.
     */
    private static TellevanToast toast;

    public static void showShort(Context context, String text) {
        safeShow(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        safeShow(context, text, Toast.LENGTH_LONG);
    }


    public static void show(Context context, String text, int duration) {
        safeShow(context, text, duration);
    }

    public static void showShort(Context context, int resId) {
        // The resource is resolved on the calling thread before dispatch.
        String message = context.getResources().getString(resId);
        safeShow(context, message, Toast.LENGTH_SHORT);
    }
    public static void showLong(Context context, int resId) {
        String message = context.getResources().getString(resId);
        safeShow(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {
        String message = context.getResources().getString(resId);
        safeShow(context, message, duration);
    }

    private static void safeShow(final Context context, final String text, final int duration) {
        // An Android app's UI thread is named "main", so the name check chooses between running
        // directly and posting.
        if ("main".equals(Thread.currentThread().getName())) {
            realShow(context, text, duration);
        } else {
            // A new handler on the main looper per call, so this also works from threads that have
            // no Looper of their own.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> realShow(context, text, duration));
        }
    }

    @SuppressLint("ShowToast")
    private static void realShow(Context context, String text, int duration) {
        if (toast == null) {
            // The application context keeps the cached toast from holding a reference to the
            // caller's activity.
            toast = TellevanToast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
        }
        toast.setDuration(duration);
        toast.show();
    }
    public static void showCentre(Context context, String textMessage) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_tellevan, null);
        // Unlike the shared toast, this one has a text_color1 background at 60% opacity, a long
        // duration and centered gravity.
        toastView.setBackgroundColor(context.getResources().getColor(R.color.text_color1));
        toastView.setAlpha(0.6F);
        TextView textView = (TextView) toastView.findViewById(R.id.text_toast);
        textView.setText(textMessage);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        // The same main-thread dispatch as safeShow, with a handler created per call.
        if ("main".equals(Thread.currentThread().getName())) {
            toast.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> toast.show());
        }
    }
}
