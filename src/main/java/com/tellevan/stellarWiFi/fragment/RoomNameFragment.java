/*
 * Lets the user rename a device and pick its room in a full-screen white dialog. The DevicesVo
 * passed to getInstance travels in the fragment arguments and is read in onActivityCreated, which
 * sets mPosition from its room id and builds room tags from the room_name string array. Every text
 * edit or tag tap reruns setSureView, which decides whether the confirm button is enabled.
 * Confirming sends the trimmed name and the selected room through OneDeviceDataCenter, and the
 * dialog closes only on a result code of 0.
 */
package com.tellevan.stellarWiFi.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.SystemUtli;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangeDeviceMessageVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**房间名称设置
 */
public class RoomNameFragment extends DialogFragment {
    //房间名称 数组
    private  String[] roomData;
    //房间名称 适配器
    TagAdapter mAdapter ;
    //当前选中房间号
    int mPosition;
    /**
     * Copied from devicesData in initView.
     */
    private  String devMac;//设备Mac

    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_sure)
    LoadingTextView tvSure;
    @BindView(R.id.bar_back)
    ImageView iv_back;
    @BindView(R.id.tv_name_explan)
    TextView tv_name_explan;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    /**
     * Read from the arguments in onActivityCreated; initView and setSureView dereference it, so
     * neither may run before that.
     */
    private DevicesVo devicesData;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_name,container,false);
        ButterKnife.bind(this, view);
        // Loaded here because initView, called later from onActivityCreated, hands roomData to the
        // tag adapter.
        roomData = getResources().getStringArray(R.array.room_name);
        return view;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, which is why
     * the device arrives through arguments instead of constructor parameters.
     */
    @SuppressLint("ValidFragment")
    public RoomNameFragment(){

    }

    public static RoomNameFragment getInstance(DevicesVo devicesData) {
        RoomNameFragment fragment = new RoomNameFragment();
        Bundle bundle = new Bundle();
        // Arguments are kept when the fragment is re-created, so the device survives that; the key
        // must match the one read in onActivityCreated.
        bundle.putSerializable("DevicesVo", devicesData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // Must precede super.onActivityCreated, which puts the content view into the dialog;
        // requesting a window feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置窗口无标题
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));//设置窗口背景为白色
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        devicesData= (DevicesVo) getArguments().getSerializable("DevicesVo");
        // A null room id is treated as position 0, the first room tag.
        mPosition = devicesData.getRoomId()==null?0:devicesData.getRoomId();
        initView();
    }

    private void initView() {
        final  int screenSidth= SystemUtli.getScreen();
        mAdapter = new TagAdapter<String>(roomData) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView)getLayoutInflater().inflate
                        (R.layout.tv_room_type,mFlowLayout,false);

                //动态设置选项的宽度
                if (!LanguageUtils.isChina()){
                    // When LanguageUtils.isChina() is false, each tag gets half the usable width,
                    // giving two per row. For example, a value of 1080 from
                    // SystemUtli.getScreen(), a tag left padding of 20 and scroll paddings of 30
                    // each give (1080 - 40 - 60) / 2 = 490.
                    mFlowLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                    int paddingLeft = tv.getPaddingLeft();
                    tv.setWidth((screenSidth - 2*paddingLeft-mScrollView.getPaddingLeft()-mScrollView.getPaddingRight())/2);
                }
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
        //布局回显
        String nickName = devicesData.getName();
        devMac = devicesData.getMac();
        if (nickName!=null){
            // Places the cursor at the end of the existing name.
            tvName.setText(nickName);
            tvName.setSelection(nickName.length());
        }
        tvName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                setSureView();
            }
        });
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            mPosition = position;
            setSureView();
            return true;
        });
        // Pre-selects the stored room, again using 0 for a null room id, so the highlighted tag
        // matches mPosition.
        mAdapter.setSelectedList(devicesData.getRoomId()==null?0:devicesData.getRoomId());
        setSureView();

    }

    /**
     * Branch order matters. A name accepted by RegularUtil.checkDeviceName enables confirm
     * outright. Otherwise an empty name, or any rejected name that differs from the current one,
     * shows the explanation and disables confirm. A rejected name equal to the current one hides
     * the explanation and enables confirm only if the room changed: with a null stored room id and
     * tag 2 tapped, mPosition 2 differs from 0, so confirm is enabled.
     */
    private void setSureView() {
        if (RegularUtil.checkDeviceName(tvName.getText().toString())){
            tv_name_explan.setVisibility(View.GONE);
            tvSure.setEnabled(true);
        }else if (TextUtils.isEmpty(tvName.getText().toString())){
            tv_name_explan.setVisibility(View.VISIBLE);
            tvSure.setEnabled(false);
        }else if (tvName.getText().toString().equals(devicesData.getName())){
            tv_name_explan.setVisibility(View.GONE);
            tvSure.setEnabled(mPosition==(devicesData.getRoomId()==null?0:devicesData.getRoomId())?false:true);
        }else {
            tv_name_explan.setVisibility(View.VISIBLE);
            tvSure.setEnabled(false);
        }
    }


    @OnClick({R.id.tv_name, R.id.tv_sure, R.id.bar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the name field needs no action here.
            case R.id.tv_name:
                break;
            case R.id.tv_sure:
                saveDta();
                break;
            case R.id.bar_back:
                dismiss();
                break;
        }
    }

    //保存修改数据
    private void saveDta() {
        // trim() strips surrounding spaces before the name is sent.
        String  nickName = tvName.getText().toString().trim();
        if (nickName==null){
            T.showShort(getActivity(),getString(R.string.nickname_cannot_be_empty));
            return;
        }
        // The loading state is stopped on both the success and the error path below.
        tvSure.startLoading();
        //回调修改设备名称
        OneDeviceDataCenter.getInstance().changeDeviceMessage(devicesData,new ChangeDeviceMessageVo(nickName,mPosition)).observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResultData result)->{
                    // Runs on the main thread because of observeOn, so touching the button and
                    // calling dismiss() happen on the UI thread.
                    tvSure.stopLoading();
                    // Any non-zero code leaves the dialog open for another attempt.
                    if (result.getCode()==0){
                       dismiss();
                    }
                },(throwable)-> tvSure.stopLoading());
    }
}
