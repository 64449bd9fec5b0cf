/*
 * Wraps a platform Toast around the custom toast_tellevan layout, anchored to the top edge and
 * stretched across the width. The view and toast are built in the private constructor, reached
 * only through makeText. The setters act on the inner TextView and Toast.
 */
package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevan.stellarWiFi.R;

public class TellevanToast {

    private TextView textView;
    private Toast mToast;

    private TellevanToast(Context context, CharSequence text, int duration) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_tellevan, null);
        textView = (TextView) toastView.findViewById(R.id.text_toast);
        textView.setText(text);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        // With zero offsets, Gravity.TOP | FILL_HORIZONTAL places the toast at the top edge and
        // spans the full width; setGravity can change this later.
        mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        mToast.setView(toastView);
    }

    public static TellevanToast makeText(Context context, CharSequence text, int duration) {
        return new TellevanToast(context, text, duration);
    }

    public void setText(CharSequence text) {
        // Text goes to the inflated TextView, since Toast.setText works only with the default view
        // that Toast.makeText creates.
        textView.setText(text);
    }

    public void setDuration(int duration) {
        mToast.setDuration(duration);
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

}
