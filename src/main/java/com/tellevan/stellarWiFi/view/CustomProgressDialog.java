/*
 * Builds a loading dialog. Builder collects an Activity and an optional message. create() then
 * inflates the loading layout into a dialog themed with DialogStyle and returns it without showing
 * it. The three constructors only forward to Dialog.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.Utils;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters return the builder so calls can be chained. create() may be called more than once,
     * and each call makes a new dialog from the current message.
     */
    public static class Builder {
        private Activity context;
        private String message;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomProgressDialog create() {
            CustomProgressDialog    dialog = new CustomProgressDialog(context, R.style.DialogStyle);
            View    layout = View.inflate(context,R.layout.loading_data_layout2,null);
            // When Utils.isEmpty reports the message empty, messageTv keeps whatever text the
            // layout defines.
            if(!Utils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.messageTv)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
