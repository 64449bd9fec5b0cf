/*
 * Shows a modal loading dialog with an optional message and an animated GIF spinner. Every show
 * overload ends in the three-argument show. That method sets the message visibility, cancelability
 * and cancel listener, then shows the dialog, and only then starts the GIF load through Glide into
 * the spinner image. Exceptions thrown while showing or dismissing are printed and swallowed.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;

public class LoadingDialog extends Dialog {
    /**
     * Set by setMessage and read only by show() and show(boolean); the overloads that take a
     * message argument ignore it.
     */
    String message;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    public void show() {
        show(true);
    }

    public void show(boolean isCancelable){
        show(message, isCancelable, null);
    }

    public void show(String message,boolean isCancelable){
        show(message, isCancelable, null);
    }

    public void show(String message, boolean isCancelable,
                     DialogInterface.OnCancelListener cancelListener) {
        TextView text = (TextView) findViewById(R.id.message);
        // A null or empty message makes the text INVISIBLE rather than GONE, so its layout space
        // is kept.
        if ((message == null) || (message.length() == 0)) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(message);
        }

        ImageView spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);
        // Touches outside never cancel the dialog, even when isCancelable is true; isCancelable
        // governs only the other cancel paths such as the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(isCancelable);
        setOnCancelListener(cancelListener);

        // If showing throws, the trace is printed and execution still goes on to start the GIF
        // load below.
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }


        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        // The request is tied to the application instance rather than to the dialog's context.
        // DATA caching keeps the source GIF on disk for later shows.
        Glide.with(StellarApplication.getInstance()).asGif().load(R.drawable.white_loading).apply(requestOptions)
                .into(spinnerImageView);

    }

    public LoadingDialog setMessage(String message) {
        this.message=message;
        return this;
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are printed and swallowed, so callers can call dismiss
        // without guarding against them.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
