/*
 * Shows a loading dialog through a DialogFragment. The message travels in the fragment arguments
 * under the DIALOG_MESSAGE key. newInstance writes it there, and onCreateDialog reads it back
 * whenever the dialog is built, so the message survives the fragment being recreated.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.Utils;

/**
 * 显示加载对话框的DialogFragment
 */
public class PrograssDialogFragment extends DialogFragment {
    /**
     * This is the argument key used by both newInstance overloads and by onCreateDialog.
     */
    public static String DIALOG_MESSAGE = "dialog.message";
    private DialogInterface.OnCancelListener OnCancelListener;

    /**
     * The bundle is used as given, so callers must put the message under DIALOG_MESSAGE for it to
     * appear.
     */
    public static PrograssDialogFragment newInstance(Bundle args) {
        PrograssDialogFragment fragment = new PrograssDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置对话框的文字
     */
    public static PrograssDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(DIALOG_MESSAGE, message);
        PrograssDialogFragment fragment = new PrograssDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = null;
        Bundle arguments = getArguments();
        // Without arguments, or without the key, LoadingDialog receives a null message.
        if (arguments != null) {
            message = arguments.getString(DIALOG_MESSAGE);
        }
        return new LoadingDialog(getActivity()).setMessage(message);
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return OnCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        OnCancelListener = onCancelListener;
    }

    /**
     * An empty message leaves the builder's default text in place. The dialog cannot be cancelled
     * by an outside touch, and its dismissal is logged. The cancel listener is read when this
     * method runs, so setting it afterwards does not affect a dialog that is already built.
     */
    private Dialog newDialog(String message) {
        CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(getActivity());
        if (!Utils.isEmpty(message)) {
            builder.setMessage(message);
        }
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                L.e("对话框Dismiss");
            }
        });
        dialog.setOnCancelListener(OnCancelListener);
        return dialog;
    }
}
