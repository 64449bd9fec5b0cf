/*
 * Shows the controls screen, whose add and help entries start other activities. getInstance stores
 * a boolean under "TEXT" in the arguments. ButterKnife binds the swipe layout and the two entry
 * layouts, and routes taps on ll_add, iv_add and ll_help to onViewClicked, which picks the
 * activity to start from the clicked view's id.
 */
package com.tellevan.stellarWiFi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.ChoiceDeviceTypeActivity;
import com.tellevan.stellarWiFi.activity.ControlActivity;

public class ControlsFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    Unbinder unbinder;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;

    @BindView(R.id.ll_add)
    LinearLayout llAdd;

    /**
     * The flag is stored as a fragment argument so it is restored together with the fragment.
     */
    public static ControlsFragment getInstance(boolean text) {
        ControlsFragment controlsFragment = new ControlsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TEXT", text);
        controlsFragment.setArguments(bundle);
        return controlsFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_controls;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments().getBoolean("TEXT");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {

    }

    /**
     * ll_add and iv_add open the device-type screen; ll_help opens the control screen.
     */
    @OnClick({R.id.ll_add, R.id.ll_help, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
            case R.id.iv_add:
                // Each tap starts a new activity with the hosting activity as the context, so it
                // requires the fragment to be attached.
                Intent intent = new Intent(getActivity(), ChoiceDeviceTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help:
                Intent intent1 = new Intent(getActivity(), ControlActivity.class);
                startActivity(intent1);
                break;
        }
    }

}
