/*
 * Shows a full-screen, transparent, untitled dialog with take-photo, album and cancel choices.
 * Photo reports 0 and album reports 1 to the SelectListener, while cancel reports nothing. Every
 * one of the three closes the dialog afterwards.
 */
package com.tellevan.stellarWiFi.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;

public class GetHeadPhotoFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.get_heard_phone, container, false);
        // The binder returned here is discarded, so this fragment never unbinds its click
        // listeners.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The feature request has to come before super.onActivityCreated, which sets the dialog's
        // content; Android throws if a window feature is requested after content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) gives a fully transparent background, and the match-parent layout makes
        // the dialog cover the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @OnClick({R.id.tv_photo, R.id.tv_album, R.id.cancel})
    void onItemClicked(View view) {
        // Cancel deliberately falls through to the dismiss below without notifying anyone.
        switch (view.getId()) {
            case R.id.tv_photo:
                callListener(0);
                break;

            case R.id.tv_album:
                callListener(1);
                break;

            case R.id.cancel:
                break;
        }
        dismiss();
    }

    public void callListener(int what) {
        // With no listener set, the choice is dropped but the dialog still closes.
        if (mSelectListener != null) {
            mSelectListener.onRepeatSelect(what);
        }
    }

    SelectListener mSelectListener;

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public interface SelectListener {
        void onRepeatSelect(int which);
    }
}
