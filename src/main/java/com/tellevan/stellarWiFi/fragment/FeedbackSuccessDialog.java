package com.tellevan.stellarWiFi.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tellevan.stellarWiFi.R;

/**
 * Tells the user the feedback was sent; OK closes it. The feedback screen keeps one instance and
 * shows it after each successful submit.
 */
public class FeedbackSuccessDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.feedback_success)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
