/*
 * Shows a full-screen, transparent dialog for choosing how something repeats, with a normal panel
 * of presets and a custom panel of seven toggleable week views. A preset tap fills the shared
 * repeat list with day indices and passes it, with a type code, to the registered SelectListener
 * before dismissing. The custom panel's confirm adds the indices of the selected week views and
 * reports type 100. While the custom panel is shown, the back key returns to the presets and a tap
 * on the root view does nothing. repeat is created in onActivityCreated, so the click handlers
 * depend on that having run.
 */
package com.tellevan.stellarWiFi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatFragment extends DialogFragment{
    @BindView(R.id.custom_select)
    View mCustomSelect;
    @BindView(R.id.normal_select)
    View mNormalSelect;
    @BindViews({R.id.week_0, R.id.week_1, R.id.week_2, R.id.week_3, R.id.week_4, R.id.week_5, R.id.week_6})
    View[] mWeeks;

    /**
     * The same list instance is handed to the listener; it holds preset ranges or positions in
     * mWeeks, all between 0 and 6.
     */
    List<Integer> repeat;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_repeat, container, false);
        ButterKnife.bind(this, view);
        //点击外部不消失处理
        view.setOnClickListener(v -> {
            // While the custom panel is visible a tap on the root view is ignored; otherwise the
            // tap dismisses the dialog.
            if (mCustomSelect.getVisibility()==View.VISIBLE){
                return;
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because that call sets the
        // dialog's content and requesting a window feature afterwards makes Android throw.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置窗口无标题
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口背景透明
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        repeat = new ArrayList<>();

    }

    @android.support.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@android.support.annotation.Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back is acted on at key down, and the matching ACTION_UP is only consumed. Returning
        // true for both keeps the dialog's default back handling from also cancelling it. Other
        // keys return false and keep their default handling.
        dialog.setOnKeyListener((dialog1,keyCode, event) ->{
            if (keyCode == KeyEvent.KEYCODE_BACK){
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (mCustomSelect.getVisibility()==View.VISIBLE){
                    onBackClicked();
                }else{
                    dismiss();
                }
                // 重新定义按键事件
                return true;
            }
            return false;
        });
        return dialog;
    }

    /**
     * Type codes passed on: only_once gives 0 with an empty list, every_day gives 1 with [0..6],
     * and work_day gives 2 with [1..5]. cancel just dismisses without calling the listener.
     */
    @OnClick({R.id.cancel, R.id.only_once, R.id.every_day, R.id.work_day})
    void onItemClicked(View view){
        switch (view.getId()){
            case R.id.cancel:
                break;
            case R.id.only_once:
                setRepeat(0,0);
                callListener(repeat,0);
                break;
            case R.id.every_day:
                setRepeat(0,7);
                callListener(repeat,1);
                break;
            case R.id.work_day:
                setRepeat(1,6);
                callListener(repeat,2);
                break;
        }
        dismiss();
    }

    /**
     * Refills repeat with the half-open range i to j-1; setRepeat(1,6) yields [1,2,3,4,5] and
     * setRepeat(0,0) leaves it empty.
     */
    private void setRepeat(int i, int j) {
        repeat.clear();
        for (int k = i; k < j; k++) {
            repeat.add(k);
        }
    }

    @OnClick({R.id.week_0,R.id.week_1,R.id.week_2,R.id.week_3,R.id.week_4,R.id.week_5,R.id.week_6})
    void onWeekClicked(View view){
        // The selected state is the only record of a custom choice, and onConfirmClicked reads it
        // back.
        if (view.isSelected()){
            view.setSelected(false);
        }else{
            view.setSelected(true);
        }
    }

    @OnClick(R.id.custom)
    void onCustomClicked(){
        mNormalSelect.setVisibility(View.GONE);
        mCustomSelect.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.bar_back)
    void onBackClicked(){
        mNormalSelect.setVisibility(View.VISIBLE);
        mCustomSelect.setVisibility(View.GONE);
    }
    @OnClick(R.id.tv_confirm)
    void onConfirmClicked(){
        // Index i is the view's position in mWeeks, which the binding fills in week_0 to week_6
        // order.
        for (int i = 0; i < mWeeks.length; i++) {
            View mWeek = mWeeks[i];
            if (mWeek.isSelected()){
                repeat.add(i);
            }
        }
        callListener(repeat,100);
        dismiss();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
    /**
     * Does nothing when no listener has been set.
     */
    public void callListener(List<Integer> repeat,int type){
        if(mSelectListener!=null){
            mSelectListener.onRepeatSelect(repeat,type);
        }
    }

    SelectListener mSelectListener;

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public interface SelectListener{

        void onRepeatSelect(List<Integer> repeat,int type);
    }
}
