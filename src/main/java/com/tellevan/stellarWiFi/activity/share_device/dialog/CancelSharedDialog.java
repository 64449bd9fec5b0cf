/*
 * Full-screen confirmation dialog whose title arrives through the three-argument show. Tapping
 * confirm runs the registered DeleteConfirmListener and then closes the dialog. Cancel, a tap
 * outside the panel, or recreation by the system only closes it. The title must be stored before
 * onCreateView runs, because onCreateView is where it is copied into the view; both share
 * fragments set the listener and then call show(manager, tag, title).
 */
package com.tellevan.stellarWiFi.activity.share_device.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;

/**
 * 删除弹窗
 */
public class CancelSharedDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Set only by the three-argument show; onCreateView copies it into mTitle.
     */
    private String mTitleStr;

    DeleteConfirmListener mDeleteConfirmListener;

    public void show(FragmentManager manager, String tag, String title) {
        mTitleStr = title;
        super.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and the listener are not kept, so a dialog that the system recreates closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_share, container, false);
        ButterKnife.bind(this, view);
        mTitle.setText(mTitleStr);
        // The root fills the whole window (see onActivityCreated), so a tap outside the panel
        // lands here and closes the dialog.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.panel).setOnClickListener(v -> {
            // 使之点击其它区域不响应消失事件
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; requesting a window feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void onConfirmClicked() {
        // The listener runs before dismiss; with no listener set, confirm only closes the dialog.
        if (mDeleteConfirmListener != null) {
            mDeleteConfirmListener.onDeleteConfirmed();
        }
        dismiss();
    }

    public void setDeleteConfirmListener(DeleteConfirmListener deleteConfirmListener) {
        mDeleteConfirmListener = deleteConfirmListener;
    }

    public interface DeleteConfirmListener {
        void onDeleteConfirmed();
    }
}
