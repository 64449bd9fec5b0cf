/*
 * Screen for naming a shortcut and picking its icon, with three modes: editing an existing
 * shortcut passed as ShortcutsVo, creating one from task ids in the extras, or saving one device
 * state (DevicesTaskVo) as a new task plus a shortcut. onCreate reads the extras, fills the
 * preview holder and wires a text watcher that enables or disables the create button. The chosen
 * icon comes back through onActivityResult into intId and iconIdEqual. The create button routes to
 * createTaskAndShortcut, addShortcut or changeShortcut, each an RxJava Single observed on the main
 * thread. Deletion chains deleteShortcut, deleteTask and jump2Main, which posts a reload event and
 * returns to MainActivity.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;
import com.tellevan.stellarWiFi.activity.shortcut.viewholder.ShortcutNameViewHolder;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.BlubUtil;
import com.tellevan.stellarWiFi.util.ColorPickGradient;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.KeyboardUtil;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加名字
 */
public class ShortcuntNameActivity extends TitleBarActivity {

    @BindView(R.id.et_shortcuntname)
    EditText et_shortcuntname;

    @BindView(R.id.inputTipsTxt)
    TextView inputTipsTxt;

    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.btn_create)
    LoadingTextView btn_create;

    @BindView(R.id.fast_icon)
    ImageView fast_icon;

    /**
     * Task ids from the extras when creating. In edit mode, if this is still empty at submit time,
     * it is filled from the shortcut's task list, and it is then sent as the shortcut's task list.
     */
    private List<String> ids;
    @BindView(R.id.tipsTxt)
    TextView tipsTxt;

    @BindView(R.id.tv_namelenght_limit)
    TextView tv_namelenght_limit;

    private TextWatcherAdapter textWatcherAdapter;
    /**
     * Shortcut type sent on submit. It is read from the extras in onCreate and replaced by the
     * existing shortcut's type when editing.
     */
    int type = 1;
    /**
     * Replaced by a random id from 0 to 43 for a new shortcut, by the stored icon when editing, or
     * by the picker's result.
     */
    private int intId = 1; // 图标的id 默认为1

    /**
     * Preview card. It must exist before setFastIcon runs, because that method also pushes the
     * icon into it.
     */
    ShortcutNameViewHolder shortcutNameViewHolder;
    /**
     * Maps a colour-temperature ratio onto the color_temperature colours at stops 0, 0.5 and 1.
     */
    ColorPickGradient cctPickGrandient;
    @BindView(R.id.input_clear)
    ImageView input_clear;


    /**
     * Optional device passed as K_DevicesVo. In create mode its room name is shown on the preview.
     */
    private DevicesVo devicesVo;

    /**
     * Shortcut being edited, or null when creating. Its presence switches the title, the button
     * text, the delete action and the submit path.
     */
    private Shortcuts shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shortcunt_name);
        cctPickGrandient = new ColorPickGradient(getResources().getIntArray(R.array.color_temperature),
                new float[]{0F, 0.5F, 1F});
        this.deviceTaskVo = (DevicesTaskVo) this.getIntent().getSerializableExtra("DevicesTaskVo");
        this.devicesVo = (DevicesVo) this.getIntent().getSerializableExtra("K_DevicesVo");
        // setCardProp reads cctPickGrandient, so that constructor must stay above this call.
        if (deviceTaskVo != null) {
            setCardProp();
        }

        ids = (ArrayList<String>) extras.getSerializable("ids");
        type = extras.getInt("type");
        shortcut = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        // Created before setFastIcon below, which also updates this holder's icon.
        shortcutNameViewHolder = new ShortcutNameViewHolder(findViewById(R.id.root));
        if (shortcut != null) {
            if (shortcut.getIconId() != null) {
                intId = shortcut.getIconId();
                setFastIcon(intId);
            }
            tipsTxt.setVisibility(View.INVISIBLE);
            setTitle(R.string.edit);

            btn_create.setText(R.string.save);

            toolbar.enableRightTextView();
            toolbar.getRightTextView().setText(R.string.delete);
            toolbar.getRightTextView().setTextColor(getResources().getColor(R.color.c2));
            toolbar.getRightTextView().setOnClickListener(view -> showDeleteConfirmDialog());

            et_shortcuntname.setText(shortcut.getName());
        } else {
            // New shortcuts start with a random icon id from 0 to 43.
            intId = new Random().nextInt(44);
            setFastIcon(intId);
        }

        initCard();
        textWatcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Trimmed, so a name of only spaces counts as empty and hides the clear icon and
                // input tip.
                String name = editable.toString().trim();

                if (name.length() > 0) {
                    inputTipsTxt.setVisibility(View.VISIBLE);
                    input_clear.setVisibility(View.VISIBLE);

                } else {
                    inputTipsTxt.setVisibility(View.INVISIBLE);
                    input_clear.setVisibility(View.INVISIBLE);

                }
                shortcutNameViewHolder.setName(name);
                // A name that fails the check disables the button, unless it equals the shortcut's
                // stored name and the icon was changed (iconIdEqual false), so an icon-only edit
                // can still be saved.
                if (RegularUtil.checkTaskName(name)) {
                    btn_create.setEnabled(true);
                    mTvTip.setVisibility(View.INVISIBLE);
                } else {
                    btn_create.setEnabled(false);
                    if (shortcut != null && shortcut.getName() != null && shortcut.getName().equals(name) && !iconIdEqual) {  // 图标变了 名称不变   这个时候可以修改
                        btn_create.setEnabled(true);
                    }
                    // The tip appears only for non-empty failing names. More than 7 characters
                    // picks the second limit message, otherwise the first: a failing 8-character
                    // name gets shortcut_prompt_name_lenght_limit2, a failing 5-character one gets
                    // shortcut_prompt_name_lenght_limit.
                    if (!TextUtils.isEmpty(name)) {
                        String shortcut_prompt_name_lenght_limit_tips = ShortcuntNameActivity.this.getResources().getString(R.string.shortcut_prompt_name_lenght_limit);
                        String tips;
                        if (name.length() > 7) {
                            tips = ShortcuntNameActivity.this.getResources().getString(R.string.shortcut_prompt_name_lenght_limit2);
                        } else {
                            tips = shortcut_prompt_name_lenght_limit_tips;
                        }
                        mTvTip.setText(tips);
                        mTvTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        et_shortcuntname.addTextChangedListener(textWatcherAdapter);
        // Puts the cursor after any prefilled name.
        et_shortcuntname.setSelection(et_shortcuntname.getText().toString().length());
        // Runs the watcher once by hand so the button, tip and clear-icon state match the
        // prefilled text from the start.
        textWatcherAdapter.afterTextChanged(et_shortcuntname.getText());

        new KeyboardUtil(
                ShortcuntNameActivity.this).setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // Scrolls to the bottom whenever the keyboard appears.
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onKeyboardHide() {

            }
        });

    }


    @OnClick(R.id.input_clear)
    public void onClearInputClick() {
        // Clearing the text fires the watcher, which recomputes visibility and button state for
        // the empty name.
        et_shortcuntname.setText(null);
    }

    /**
     * Device state to save as a new task. A non-null value makes the create button take the
     * createTaskAndShortcut path.
     */
    private DevicesTaskVo deviceTaskVo;

    private void setCardProp() {
        setTitle(getString(R.string.save_state_as_shortcut));
        DevicesStatus devicesStatus = deviceTaskVo.getDevicesStatus();
        // The swatch circle has a 10dp radius plus a 2dp shadow margin on each side, so the bitmap
        // is 24dp square in pixels.
        int radious = DisplayUtil.dip2px(getApplicationContext(), 10);
        int margtin = DisplayUtil.dip2px(getApplicationContext(), 2);
        int size = (radious + margtin) * 2;


        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Integer cct = devicesStatus.getCct();
        float ceil;
        String[] actions = getResources().getStringArray(R.array.scenes);

        // Tag 3 shows the scene name from the scenes array, indexed by getScene(). Otherwise a
        // colour swatch and brightness are shown only when cct is set and non-zero.
        if (deviceTaskVo.getDevicesStatus().getTag() == 3) {
            textBuilder.append(actions[devicesStatus.getScene()]);

        } else {
            if (cct != null && cct != 0) {
                String action = getString(R.string.color);
                // cctRatio turns the temperature into a gradient position, and the gradient gives
                // the swatch colour.
                ceil = BlubUtil.cctRatio(cct);
                int color = cctPickGrandient.getColor(ceil);
                paint1.setColor(color);
                paint1.setShadowLayer(margtin, 0, 0, Color.DKGRAY);
                Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                paint1.setStyle(Paint.Style.FILL);
                canvas.drawCircle(size / 2, size / 2, radious, paint1);
                ImageSpan imageSpan = new ImageSpan(this, image, ImageSpan.ALIGN_BOTTOM);

                // Five spaces follow the colon, and the image span below covers offsets
                // action.length()+2 up to +5. For a 2-character action, ':' is at 2, the spaces
                // are at 3–7, and the swatch replaces offsets 4–6.
                textBuilder.append(action + ":     ");

                Integer bright = deviceTaskVo.getDevicesStatus().getBright();
                // append returns the same builder, so brightBuilder and textBuilder are one
                // object. brightPostion marks where the percentage starts.
                SpannableStringBuilder brightBuilder = textBuilder.append(" ").append(getString(R.string.bright)).append(": ");
                int brightPostion = brightBuilder.length();
                brightBuilder.append(bright + "%");

                textBuilder.setSpan(imageSpan, action.length() + 2, action.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Colours the text from the percentage to the end in blue.
                textBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2D4FE7")), brightPostion, textBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                String whiteLight = getString(R.string.color_temperature);
            }
        }

        tipsTxt.setText(textBuilder);
    }

    /**
     * 是否要删除当前的快捷方式
     */
    private void showDeleteConfirmDialog() {
        // Cancel just closes the dialog; OK starts the deletion chain.
        new AlertDialog.Builder(ShortcuntNameActivity.this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.dialog_delete_shortcut_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    deleteShortcut();
                })
                .show();
    }


    private void deleteShortcut() {
        // The progress dialog stays up until jump2Main or a failed result dismisses it.
        showSubmitingDialog();
        ShortcutListDataCenter.getInstance().deleteShortcut(shortcut)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> setResults(data.isOk()), throwable -> setResults(false));
    }

    private void setResults(boolean ok) {
        if (ok) {
            // The shortcut's tasks are deleted only after the shortcut itself has been removed.
            deleteTask();
        } else {
            T.showShort(getApplicationContext(), R.string.delete_fail);
            dismissSubmitingDialog();
        }


    }

    /**
     * 快捷方式中的任务也要删除
     */
    private void deleteTask() {
        // doFinally returns to the main screen whether the task deletion succeeds or fails; its
        // result is not inspected.
        TaskListDataCenter.getInstance()
                .deleteTaskList(shortcut.getTaskList())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> jump2Main())
                .subscribe();
    }

    private void initCard() {
        // Edit mode previews the stored icon, name and task count. Create mode shows icon 0, no
        // name, and the number of passed task ids (0 when ids is null).
        if (shortcut != null) {
            List<DevicesTaskVo> taskList = shortcut.getTaskList();
            int size = 0;
            if (taskList != null) {
                size = taskList.size();
            }
            shortcutNameViewHolder.initData(shortcut.getIconId(), shortcut.getName(), size);
        } else {
            shortcutNameViewHolder.initData(0, null, ids != null ? ids.size() : 0);
            if (devicesVo != null) {  // 设置房间的不能为空
                String roomName = RoomNameUtils.findById(devicesVo.getRoomId(), MyConfig.getdDeviceType(devicesVo.getDevType()));
                shortcutNameViewHolder.setTextDes(roomName);
            }
        }
    }

    @OnClick(R.id.btn_create)
    void onCreateClick(View view) {
        // An empty name after trimming shows a toast and returns before loading starts.
        String shortcuntName = et_shortcuntname.getText().toString().trim();
        if (TextUtils.isEmpty(shortcuntName)) {
            T.showShort(this, R.string.shortcunt_name_not_empty);
            return;
        }
        // Loading starts here, and each submit path stops it in doFinally.
        btn_create.startLoading();
        if (deviceTaskVo != null) {
            createTaskAndShortcut(shortcuntName);
        } else {
            createOrUpdateShortcut(shortcuntName);
        }
    }

    private void createOrUpdateShortcut(String shortcuntName) {
        if (shortcut != null) {
            List<DevicesTaskVo> taskList = shortcut.getTaskList();
            // When editing without passed ids, the existing task ids are reused so the update
            // keeps the same tasks. Ids that were passed in take precedence.
            if (ids == null) {
                ids = new ArrayList<>();
            }
            if (ids.isEmpty() && taskList != null) {
                for (DevicesTaskVo vo : taskList) {
                    ids.add(vo.getId());
                }
            }
            type = shortcut.getType();
        }

        AddShortcutVo addShortcutVo = new AddShortcutVo();
        addShortcutVo.setName(shortcuntName);
        addShortcutVo.setIconId(intId);
        addShortcutVo.setTaskList(ids);
        addShortcutVo.setType(type);

        if (shortcut == null) {
            addShortcut(addShortcutVo);
        } else {
            changeShortcut(addShortcutVo);
        }
    }

    /**
     * 添加任务和快捷方式一起
     */
    private void createTaskAndShortcut(String shortcuntName) {
        // The status tag is cleared on the held object before the task is sent.
        deviceTaskVo.devicesStatus.setTag(null);
        TaskListDataCenter.getInstance()
                .addNetTask(deviceTaskVo)
                .flatMap(data -> {
                    if (data.isOk()) {
                        AddShortcutVo addShortcutVo = setAddShortcutVo(data, shortcuntName);
                        return ShortcutListDataCenter.getInstance().addShortcut(addShortcutVo);
                    } else {
                        return Single.just(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> btn_create.stopLoading())
                .subscribe(data -> {
                    if (data.isOk()) {
                        // Success here only finishes this screen, without the reload event that
                        // jump2Main posts.
                        finish();
                    } else {
                        T.showShort(getApplicationContext(), getString(R.string.create_fail_withcode, data.getCode()));
                    }
                }, throwable -> T.showShort(getApplicationContext(), R.string.failure));
    }

    /*
     添加新的快捷方式
     */
    private AddShortcutVo setAddShortcutVo(ResultData<AddTaskReturnVo> data, String shortcuntName) {
        // Mutates the held deviceTaskVo: it gets the server's task id and is set disabled.
        deviceTaskVo.setId(data.getData().getId());
        deviceTaskVo.setEnable(false);
        AddShortcutVo addShortcutVo = new AddShortcutVo();
        addShortcutVo.setName(shortcuntName);
        addShortcutVo.setIconId(intId);
        addShortcutVo.setTaskList(Lists.newArrayList(data.getData().getId()));
        Integer taskType = deviceTaskVo.getTaskType();
        // The shortcut type follows the task type and defaults to 1 when that is null.
        if (taskType != null) {
            addShortcutVo.setType(taskType);
        } else {
            addShortcutVo.setType(1);
        }
        return addShortcutVo;
    }

    private void changeShortcut(AddShortcutVo addShortcutVo) {
        ShortcutListDataCenter.getInstance().changeShortcutsNaneIcon(shortcut, addShortcutVo)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> btn_create.stopLoading())
                .doOnSubscribe(disposable -> btn_create.startLoading())
                .subscribe(data -> setResultView(data, R.string.failure), throwable -> T.showShort(getApplicationContext(), R.string.failure));
    }

    private void addShortcut(AddShortcutVo addShortcutVo) {
        ShortcutListDataCenter.getInstance().addShortcut(addShortcutVo)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> btn_create.stopLoading())
                .doOnSubscribe(disposable -> btn_create.startLoading())
                .subscribe(data -> setResultView(data, R.string.create_fail_withcode), throwable -> T.showShort(getApplicationContext(), R.string.create_fail));
    }

    private void setResultView(ResultData data, int tip) {
        if (data.isOk()) {
            jump2Main();
        } else {
            T.showShort(getApplicationContext(), getString(tip, data.getCode()));
        }
    }

    private void jump2Main() {
        // Dismisses the delete progress dialog and posts a reload event for the shortcut list.
        // CLEAR_TOP with SINGLE_TOP then finishes the activities above an existing MainActivity
        // and reuses that instance.
        dismissSubmitingDialog();
        EventBus.getDefault().post(new ShortcutListReloadBean());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 选择图标
     */
    @OnClick(R.id.select_icon)
    void onSelectIcon(View view) {
        Intent intent = new Intent(this, ShortcutIconSelectActivity.class);
        // Request code 666 is matched in onActivityResult.
        startActivityForResult(intent, 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 666) {
            // A missing extra falls back to icon 1.
            intId = data.getIntExtra("intId", 1);
            // iconIdEqual is recomputed only when editing a shortcut that has a stored icon. For a
            // new shortcut it stays true, so the button state is left to the text watcher.
            if (shortcut != null) {
                if (shortcut.getIconId() != null) {
                    iconIdEqual = shortcut.getIconId().equals(intId);
                }
            }
            if (!iconIdEqual) {
                btn_create.setEnabled(true);
                mTvTip.setVisibility(View.INVISIBLE);
            }
            setFastIcon(intId);

        }
    }
    /**
     * Starts true. The text watcher reads it to allow saving an unchanged name with a changed
     * icon.
     */
    boolean iconIdEqual = true; // 图标标志是否相等

    private void setFastIcon(int intId) {
        // Icon ids map to drawables named icon_<id>, so id 7 becomes icon_7. getIdentifier returns
        // 0 when no such drawable exists.
        String icon_str = "icon_" + intId;
        int resId = getResources().getIdentifier(icon_str, "drawable", getPackageName());
        fast_icon.setImageResource(resId);
        shortcutNameViewHolder.setIcon(intId);
    }


}
