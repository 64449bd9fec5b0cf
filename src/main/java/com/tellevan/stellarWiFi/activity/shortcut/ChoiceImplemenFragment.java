/*
 * Full-screen dialog with a toolbar and three options that reports the tapped option as 0, 1 or 2
 * to a SelectListener. The title and a DevicesTaskVo can be set before showing; the task object is
 * only kept here for the caller to read back, such as inside the callback.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;

public class ChoiceImplemenFragment extends DialogFragment {
    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    private String title ;
    private DevicesTaskVo mDevicesTaskVo;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.activity_choice_lementshortcunt, container, false);
        ButterKnife.bind(this,view);
        // Applies a title given by setTitle before the view existed.
        mytoolba.setTitle(title);
        mytoolba.getLeftTextView().setOnClickListener(view1 -> {
            this.dismiss();
        });

        return view;

    }

    public void setTitle(String title){
        this.title = title;
        // mytoolba is null until onCreateView binds it, so an early call only stores the title for
        // onCreateView to apply.
        if(mytoolba != null){
            mytoolba.setTitle(this.title);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super.onActivityCreated, which sets the dialog's content view;
        // Window.requestFeature fails once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // A transparent window background and MATCH_PARENT layout make the dialog fill the screen
        // with only its own layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @OnClick({R.id.tv_turn_on, R.id.tv_turn_off, R.id.tv_turn_on_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Codes follow the option order: tv_turn_on 0, tv_turn_off 1, tv_turn_on_state 2; a
            // listener must map them the same way.
            case R.id.tv_turn_on:
                callListener(0);
                break;
            case R.id.tv_turn_off:
                callListener(1);
                break;
            case R.id.tv_turn_on_state:
                callListener(2);
                break;
        }
    }

    public void callListener(int i){
        if(mSelectListener != null)
            mSelectListener.onSelect(i);
    }

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    SelectListener mSelectListener;
    public interface SelectListener{
        void onSelect(int position);

    }

    public void setDevicesTaskVo(DevicesTaskVo devicesTaskVo){
        mDevicesTaskVo = devicesTaskVo;
    }

    public DevicesTaskVo getDevicesTaskVo(){
        return mDevicesTaskVo;
    }
}
