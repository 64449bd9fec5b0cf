/*
 * Shows a version string from getInstance: it is stored in the arguments, written into
 * tvFirmwareVersion once ButterKnife has bound the inflated layout, and the dialog window is then
 * stripped of its title and stretched. Binding must come before setText reads the field.
 */
package com.tellevan.stellarWiFi.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevan.stellarWiFi.R;

/**
 * Full-screen page, opened instead of the update screen, that says the lamp's firmware is
 * already the latest and shows its version. Back closes it.
 */
public class RecentVersionFragment extends DialogFragment {
    private static final String KEY_VERSION = "version";

    TextView tvFirmwareVersion;

    public static RecentVersionFragment getInstance(String version) {
        RecentVersionFragment fragment = new RecentVersionFragment();
        Bundle args = new Bundle();
        // The framework keeps arguments when it recreates the fragment, so the version still shows
        // after a rotation; a null version leaves the text empty.
        args.putString(KEY_VERSION, version);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_version, container, false);
        ButterKnife.bind(this, view);
        tvFirmwareVersion.setText(getArguments().getString(KEY_VERSION));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Set after super, once the dialog's content is in place; MATCH_PARENT in both directions
        // makes the page fill the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    void onViewClicked() {
        dismiss();
    }
}
