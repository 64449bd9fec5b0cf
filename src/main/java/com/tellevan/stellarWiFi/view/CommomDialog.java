/*
 * A dialog built from a fixed layout with a title, a message and confirm and cancel buttons, set
 * up through setters that return the dialog so calls can be chained. The constructor inflates and
 * attaches the layout before looking up the four views, so every setter works right after
 * construction. Each button setter installs a click handler that calls the given listener, if
 * there is one, and then dismisses the dialog.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;

public class CommomDialog extends Dialog {

    private Button btnCancel;
    private Button btnConfirm;
    private TextView tvTitle;
    private TextView tvContent;

    public CommomDialog(@NonNull Context context) {
        // Cancelable, with no cancel listener.
        this(context, true, null);
    }

    protected CommomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        // The given style replaces the platform default theme; the content fills the window width
        // and wraps its height.
        super(context, R.style.transparentFrameWindowStyle);

        View contentView = getLayoutInflater().inflate(R.layout.common_dialog, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        setCancelable(cancelable);
        setOnCancelListener(cancelListener);

        // These lookups only find the views once setContentView has run, so they must stay after
        // it.
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    public CommomDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Overrides Dialog.setTitle(int), so it keeps the void return and cannot be chained like the
     * String version.
     */
    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public CommomDialog setMessage(int messageId) {
        tvContent.setText(messageId);
        return this;
    }

    public CommomDialog setMessage(String message) {
        tvContent.setText(message);
        return this;
    }

    /**
     * Listeners get which = 0 for confirm and 1 for cancel, not DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE, so checks must use those numbers. A later call replaces the earlier
     * handler.
     */
    public CommomDialog setPositiveButton(final @StringRes int textId, final DialogInterface.OnClickListener listener) {
        btnConfirm.setText(textId);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommomDialog.this, 0);
                }
                // Dismisses after the listener runs, whether or not a listener was given.
                CommomDialog.this.dismiss();
            }
        });
        return this;
    }

    public CommomDialog setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        btnConfirm.setText(text);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommomDialog.this, 0);
                }
                if (isShowing()) dismiss();
            }
        });
        return this;
    }

    public CommomDialog setNegativeButton(final @StringRes int textId, final DialogInterface.OnClickListener listener) {
        btnCancel.setText(textId);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel reports 1 to the listener before the dialog closes.
                    listener.onClick(CommomDialog.this, 1);
                }
                if (isShowing()) dismiss();
            }
        });
        return this;
    }

    public CommomDialog setNegativeButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommomDialog.this, 1);
                }
                CommomDialog.this.dismiss();
            }
        });
        return this;
    }
}
