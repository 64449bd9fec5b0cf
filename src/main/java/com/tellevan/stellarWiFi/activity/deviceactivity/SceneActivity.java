/*
 * Shows one lighting scene for a group of devices and lets the user start or stop it and set its
 * speed. getData reads the scene names, the scene position, the reference device and the device
 * list from the intent, and initView shows either a preset image for positions below 6 or, for
 * positions 6 and 7, seven checkboxes that map to scene codes. The reference device's tag and
 * scene decide whether the scene is already running (isOpen). The button then either stops the
 * scene through stopScene or sends targetScene with the chosen speed through sendMessage, and a
 * true result updates isOpen and the button through setState.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.ChangeLamSceneVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 启动情景
 */
public class SceneActivity extends BaseActivity {

    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_sure)
    LoadingTextView tvSure;
    @BindView(R.id.checkbox_1)
    CheckBox checkbox1;
    @BindView(R.id.checkbox_2)
    CheckBox checkbox2;
    @BindView(R.id.checkbox_3)
    CheckBox checkbox3;
    @BindView(R.id.checkbox_4)
    CheckBox checkbox4;
    @BindView(R.id.checkbox_5)
    CheckBox checkbox5;
    @BindView(R.id.checkbox_6)
    CheckBox checkbox6;
    @BindView(R.id.checkbox_7)
    CheckBox checkbox7;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_select_color)
    TextView tvSelectColor;
    @BindView(R.id.constraintlayout)
    ConstraintLayout mConstraintlayout;
    /**
     * Indexed by position to title the toolbar, so position must lie within this array.
     */
    private String[] scene_name;
    private String[] scene_name_explain;
    private DevicesVo devicesData;
    /**
     * 0 to 5 select the fixed presets, 6 selects the scene_gradual codes and 7 the scene_twinkle
     * codes.
     */
    private int position;
    int[] scene = MyConfig.Scene.SCENE_THE_FIRST_SIX;
    /**
     * Decides whether the button stops or starts the scene, and whether seekbar and checkbox
     * changes are sent at once.
     */
    boolean isOpen = false;
    /**
     * Checkbox i stands for element i of this array, and of scene_twinkle for position 7.
     */
    Integer[] scene_gradual = MyConfig.Scene.SCENE_GRADUAL_CHANGE;
    Integer[] scene_twinkle = MyConfig.Scene.SCENE_TWINKLE;
    /**
     * All devices that receive commands; devicesData is only read to learn the current state.
     */
    ArrayList<DevicesVo> devicesDataList;
    ArrayList<CheckBox> checkBoxlList;
    /**
     * The scene code sendMessage sends; checkbox clicks and a running scene can replace it.
     */
    int targetScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        seekbar.setProgress(450);
        // Binding must come before getData and initView, because initView uses the bound views.
        ButterKnife.bind(this);
        getData();
        initView();
    }

    private void initView() {
        mytoolba.setTitle(scene_name[position]);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed is sent only when the finger lifts and only while the scene runs;
                // otherwise the button press sends it.
                if (isOpen) {
                    sendMessage(seekBar.getProgress());
                }
            }
        });
        if (position < 6) {
            // The null check comes first because comparing the code with the int preset unboxes
            // it. A scene counts as running when tag is 3 and the device's current scene equals
            // this preset's code.
            if (devicesData.getParameter().getScene() != null)
                if ((devicesData.getParameter().getTag() == 3) && (scene[position] == devicesData.getParameter().getScene())) {
                    //说明这个情景模式已经打开
                    isOpen = true;
                    setViewBotton();
                }
            tvSelectColor.setVisibility(View.GONE);
            mConstraintlayout.setVisibility(View.GONE);
            int[] drawable = {R.drawable.preset_img_big_light_1, R.drawable.preset_img_big_light_2,
                    R.drawable.preset_img_big_light_3, R.drawable.preset_img_big_light_4,
                    R.drawable.preset_img_big_light_5, R.drawable.preset_img_big_light_6, R.drawable.preset_img_big_light_6,
                    R.drawable.preset_img_big_light_6};
            // Only positions 0 to 5 reach this lookup into the eight-entry image array.
            ivBg.setBackgroundResource(drawable[position]);
            targetScene = scene[position];
        } else {
            ivBg.setVisibility(View.GONE);
            tvSelectColor.setVisibility(View.VISIBLE);
            mConstraintlayout.setVisibility(View.VISIBLE);
            //checkBox显示
            checkBoxlList = new ArrayList<>();
            checkBoxlList.add(checkbox1);
            checkBoxlList.add(checkbox2);
            checkBoxlList.add(checkbox3);
            checkBoxlList.add(checkbox4);
            checkBoxlList.add(checkbox5);
            checkBoxlList.add(checkbox6);
            checkBoxlList.add(checkbox7);
            if (position == 6) {
                // Default code for this mode; setCheckbox replaces it with the device's current
                // scene when that scene is running.
                targetScene = 0x01;
                // contains compares with equals, so a null current scene simply counts as not
                // running.
                if (Arrays.asList(scene_gradual).contains(devicesData.getParameter().getScene())) {
                    if (devicesData.getParameter().getTag() == 3) {
                        isOpen = true;
                    }
                }
            }
            if (position == 7) {
                targetScene = 0x0C;
                if (Arrays.asList(scene_twinkle).contains(devicesData.getParameter().getScene())) {
                    if (devicesData.getParameter().getTag() == 3) {
                        isOpen = true;
                    }
                }
            }
            setCheckbox();
        }
        // Runs for every position; for a running preset it repeats the call made above.
        setViewBotton();
    }

    /**
     * Only while running with tag 3 does this show the stop button and move the seekbar to 1000
     * minus the device speed, so a speed of 300 gives progress 700, which sendMessage turns back
     * into 300.
     */
    private void setViewBotton() {
        if (isOpen) {
            if (devicesData.getParameter().getTag() == 3) {
                tvSure.setText(getString(R.string.discontinuation));
                tvSure.setTextColor(getResources().getColorStateList(R.color.text_color_redr_to_write));
                tvSure.setBackgroundResource(R.drawable.btn_selector_gray);
                seekbar.setProgress(1000 - devicesData.getParameter().getSpeed());
            }
        }
    }


    private void setCheckbox() {
        // When the scene runs, the box whose index holds the device's current code is checked and
        // that code becomes the target; otherwise checkbox5 is preselected.
        if (position == 6) {
            if (isOpen) {
                for (int i = 0; i < scene_gradual.length; i++) {
                    if (scene_gradual[i].equals(devicesData.getParameter().getScene())) {
                        checkBoxlList.get(i).setChecked(true);
                        targetScene = devicesData.getParameter().getScene();
                        break;
                    }
                }
            } else {
                checkbox5.setChecked(true);
            }
        }
        if (position == 7) {
            if (isOpen) {
                for (int i = 0; i < scene_twinkle.length; i++) {
                    if (scene_twinkle[i].equals(devicesData.getParameter().getScene())) {
                        checkBoxlList.get(i).setChecked(true);
                        targetScene = devicesData.getParameter().getScene();
                        break;
                    }
                }
            } else {
                checkbox5.setChecked(true);
            }
        }
        // Keeps a single selection: the clicked box is checked, every other box is unchecked, and
        // a running scene gets the new code at once with the current speed.
        View.OnClickListener onClickListener = (v) -> {
            for (int i = 0; i < checkBoxlList.size(); i++) {
                if (v.getId() == checkBoxlList.get(i).getId()) {
                    if (position == 6) {
                        targetScene = scene_gradual[i];
                    } else {
                        targetScene = scene_twinkle[i];
                    }
                    if (isOpen)
                        sendMessage(seekbar.getProgress());
                    checkBoxlList.get(i).setChecked(true);
                } else {
                    checkBoxlList.get(i).setChecked(false);

                }
            }
        };
        for (CheckBox checkBox : checkBoxlList) {
            checkBox.setOnClickListener(onClickListener);

        }
    }

    //调节进度条和选择checkbox都需要这个命令
    private void sendMessage(int progress) {
        // The speed sent is 1000 minus progress, so progress 450 sends 550. Only a true result
        // marks the scene as running, and doFinally stops the button's loading state whether the
        // request succeeds or fails.
        OneDeviceDataCenter
                .getInstance()
                .setScenes(devicesDataList, new ChangeLamSceneVo(targetScene, 1000 - progress))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tvSure.stopLoading())
                .subscribe(e -> {
                    if (e) {
                        setState(true);
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * The casts require the intent to carry a DevicesVo under "devicesData" and an ArrayList of
     * them under "devicesDataList".
     */
    public void getData() {
        scene_name = getResources().getStringArray(R.array.scene_name);
        scene_name_explain = getResources().getStringArray(R.array.scene_name_explain);
        position = getIntent().getIntExtra("position", 0);
        devicesData = (DevicesVo) getIntent().getSerializableExtra("devicesData");
        devicesDataList = (ArrayList<DevicesVo>) getIntent().getSerializableExtra("devicesDataList");
    }


    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Loading starts here and ends in the doFinally of whichever request follows.
        tvSure.startLoading();
        if (isOpen) {
            stopScene();
        } else {
            sendMessage(seekbar.getProgress());
        }
    }

    /**
     * Sends 6500 to every device in the list, and only a true result marks the scene as stopped.
     */
    private void stopScene() {
        //发送的是关闭情景模式命令，也就是发送通电命令
        OneDeviceDataCenter
                .getInstance()
                .setAllLampCCT(devicesDataList, 6500)//去控制当前点的灯具，这里等于发送一个 停止情景的命令
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tvSure.stopLoading())
                .subscribe(e -> {
                    if (e) {
                        setState(false);
                    }
                }, Throwable::printStackTrace);
    }

    public void setState(boolean isOpen) {
        if (isOpen) {
            tvSure.setText(R.string.discontinuation);
            tvSure.setTextColor(getResources().getColor(R.color.text_color_redr_to_write));
            tvSure.setBackgroundResource(R.drawable.btn_selector_gray);
        } else {
            tvSure.setText(R.string.Enable);
            tvSure.setTextColor(getResources().getColor(R.color.text_color_writer_to_bule));
            tvSure.setBackgroundResource(R.drawable.btn_selector_bule);
        }
        // The flag changes only after a confirmed result, so a failed request leaves the button's
        // action unchanged.
        this.isOpen = isOpen;
    }

}
