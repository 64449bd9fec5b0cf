/*
 * Screen that lists the devices of a light shortcut, each row with its task, and lets the user set
 * or edit those tasks. Rows come from the "devicesVo" intent extra for a new shortcut. When a
 * saved shortcut is passed, every device is fetched and kept only where a task of the shortcut has
 * the same MAC. The list datas drives the RecyclerView, and kvs maps each device to its chosen
 * task. Row clicks and tv_all start editor screens under request codes 273 to 276.
 * onActivityResult merges the returned tasks into kvs and the shortcut, then redraws. Countdown
 * shortcuts also run a one-second ticker that counts the shown end times down.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.BlubUtil;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.ColorPickGradient;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TimeUtils;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.view.SwitchLoadingView;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutDevicePropActivity extends TitleBarActivity {

    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_adddevice)
    TextView tv_adddevice;
    @BindView(R.id.switchfl)
    View switchfl;
    @BindView(R.id.switchBtn)
    SwitchLoadingView switchBtn;
    @BindView(R.id.switchBtn2)
    SwitchButton switchBtn2;
    @BindView(R.id.wrap_rl)
    View wrap_rl;

    /**
     * Rows of the list in adapter order. Click handlers, long-press and deleteTask all index into
     * this list by adapter position, so it must change in step with the adapter notifications.
     */
    ArrayList<DevicesVo> datas = new ArrayList<>();
    /**
     * Task per device, keyed through DevicesVo's equals and hashCode. A device in datas with no
     * entry here has no task yet, which keeps btn_next disabled and shows only the prompt text in
     * its row.
     */
    Map<DevicesVo, DevicesTaskVo> kvs = new HashMap<>();
    /**
     * Shortcut kind. 1 shows colour or scene state, 2 shows on/off timing and 3 shows a ticking
     * countdown. Any other value, including the -1 default, gets rows without task text.
     */
    int type;
    Shortcuts shortcut;
    /**
     * mHandler and mRunnable are created only for countdown shortcuts. onDestroy checks mHandler
     * for null before using it.
     */
    Handler mHandler;
    Runnable mRunnable;
    //warning color temperature
    ColorPickGradient cctPickGrandient;
    /**
     * Indexed by the scene number of a task status, for rows whose tag is 3.
     */
    String[] sceneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //warning color temperature
        cctPickGrandient = new ColorPickGradient(getResources().getIntArray(R.array.color_temperature), new float[]{0f, 0.5f, 1.0f});

        setContentView(R.layout.activity_shortcut_device_prop);
        // Defaults to -1 when absent. initShortView may replace it with the shortcut's own type
        // before the branches below read it.
        type = getIntent().getIntExtra("type", -1);
        @SuppressWarnings("unchecked")
        ArrayList<DevicesVo> devicesVo = (ArrayList<DevicesVo>) getIntent().getSerializableExtra("devicesVo");
        if (devicesVo != null)
            datas.addAll(devicesVo);

        sceneName = getResources().getStringArray(R.array.scenes);//scene name
        // Non-null only when a saved shortcut is being edited. Its presence switches initShortView
        // into edit mode.
        shortcut = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");

        //init view data
        initShortView();
        // Reads the type after initShortView, so a passed shortcut's own type decides the icon and
        // whether the countdown ticker starts.
        if (3 == type) {
            initRunnable();
            tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shortcut_icon_countdown, 0,
                    R.drawable.fast_icon_white_arrow, 0);
        } else if (1 == type) {
            tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shortcut_icon_color, 0,
                    R.drawable.fast_icon_white_arrow, 0);
        } else if (2 == type) {
            tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shortcut_icon_time, 0,
                    R.drawable.fast_icon_white_arrow, 0);
        }


        initListView();

    }

    @Override
    protected void onDestroy() {
        // The runnable reposts itself every second. Removing it here stops it from touching the
        // adapter after the screen is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    private void initShortView() {
        // New shortcut: the switch is hidden and the header shows as selected, meaning open. The
        // edit-mode branch below may change both.
        switchfl.setVisibility(View.GONE);
        wrap_rl.setSelected(true);
        // Edit mode: the switch area takes the free width, tv_all shrinks to its content, Next is
        // hidden and adding devices is offered.
        if (shortcut != null) {
            switchfl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams switchfl_lp = (LinearLayout.LayoutParams) switchfl.getLayoutParams();
            switchfl_lp.weight = 1;
            switchfl_lp.width = 0;

            LinearLayout.LayoutParams tv_all_lp = (LinearLayout.LayoutParams) tv_all.getLayoutParams();
            tv_all_lp.weight = 0;
            tv_all_lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv_all.setPadding(tv_all.getPaddingLeft(), tv_all.getPaddingTop(), 0, tv_all.getPaddingBottom());
            btnNext.setVisibility(View.GONE);
            tv_adddevice.setVisibility(View.VISIBLE);

            // From here on, the stored shortcut's type decides every branch in place of the
            // intent's "type" extra.
            type = shortcut.getType();
            setTopView();
            initTitle();
            // Asynchronous. The list stays as it is until the device fetch succeeds.
            loadDeviceData();
            if (type == 1) {
                switchBtn.setVisibility(View.VISIBLE);
                switchBtn2.setVisibility(View.GONE);
                switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captured at click time, so the success callback updates the tasks of the
                        // object that was sent, even if onRestart has since replaced the field.
                        Shortcuts finalShortcut = shortcut;
                        // With no tasks there is nothing to switch, so the user is asked to add a
                        // device and no request is sent.
                        if (!Collection3.isEmptyOrNull(finalShortcut.getTaskList()))
                            ShortcutListDataCenter.getInstance().openOrCloseCollorShortcut(finalShortcut)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doFinally(() -> {
                                        switchBtn.stopLoading();
                                        switchBtn.setEnabled(true);
                                    })
                                    .subscribe(new SingleObserver<ResultData>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            switchBtn.setEnabled(false);
                                            switchBtn.startLoading();
                                        }

                                        @Override
                                        public void onSuccess(ResultData resultData) {
                                            if (!resultData.isOk()) {
                                                T.showShort(getApplicationContext(), R.string.failure);
                                            } else {
                                                // The new state is the opposite of the header's
                                                // current selection. Every task's enable flag then
                                                // follows it, and countdown tasks restart from their
                                                // full countdown.
                                                boolean isToOpen = !wrap_rl.isSelected();
                                                wrap_rl.setSelected(isToOpen);
                                                Observable.fromIterable(finalShortcut.getTaskList())
                                                        .forEach(task -> {
                                                            task.setEnable(isToOpen);
                                                            if (task.getTaskType() == 3) {
                                                                task.setCountdownEndTime(task.getCountdown());
                                                            }
                                                        });
                                                // Tells EventBus subscribers of
                                                // ShortcutListReloadBean that the shortcut list
                                                // changed.
                                                EventBus.getDefault().post(new ShortcutListReloadBean());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            T.showShort(getApplicationContext(), R.string.failure);
                                        }
                                    });
                        else
                            T.showShort(getApplicationContext(), R.string.prompt_add_device);
                    }
                });
            } else {
                switchBtn.setVisibility(View.GONE);
                ShortcutListDataCenter.getInstance().getTimeIsOpen(shortcut);
            }
        }
    }

    private void initTitle() {
        setTitle(shortcut.getName());
        toolbar.enableRightTextView();
        toolbar.getRightTextView().setText(R.string.edit);
        Activity myActivity = this;
        toolbar.getRightTextView().setOnClickListener(v -> {
            Intent intent = new Intent(myActivity, ShortcuntNameActivity.class);
            intent.putExtra("ShortcutsVo", shortcut);
            myActivity.startActivity(intent);
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onRestart() {
        super.onRestart();
        L.e("---onRestart---");
        // Refetches the saved shortcut on every return to this screen, so changes made in the name
        // or editor screens show up here.
        if (shortcut != null)
            ShortcutListDataCenter.getInstance()
                    .getSingleShortcut(shortcut.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::dismissLoadDialog)
                    .subscribe(new SingleObserver<ResultData<Shortcuts>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoadDialog();
                        }

                        @Override
                        public void onSuccess(ResultData<Shortcuts> resulData) {
                            if (resulData.isOk()) {
                                shortcut = resulData.getData();

                                // For colour shortcuts, a selected switchBtn marks every fetched
                                // task as enabled before the view is rebuilt.
                                if (type == 1) {
                                    if (switchBtn.isSelected()) {
                                        for (int i = 0; i < shortcut.getTaskList().size(); i++) {
                                            shortcut.getTaskList().get(i).setEnable(true);
                                        }
                                    }
                                }

                                // Runs the whole edit-mode setup again. That resets the title, the
                                // header and the switch listener, and refetches all devices.
                                initShortView();//refresh title
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
    }

    @SuppressLint("CheckResult")
    private void loadDeviceData() {
        ApiHelper.apiService().getAllDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadDialog)
                .subscribe(new SingleObserver<ResultData<List<DevicesVo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadDialog();
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(ResultData<List<DevicesVo>> resultData) {
                        // Code 0 counts as success. Any other code leaves the current rows as they
                        // are and only logs the message.
                        if (resultData.getCode() == 0) {

                            // Both are cleared so that a reload, such as the one from onRestart,
                            // replaces the rows rather than adding copies.
                            datas.clear();
                            kvs.clear();

                            // Each task is matched against every device by MAC, ignoring case. A
                            // device whose MAC no task has is dropped, and if two tasks share a
                            // MAC the later one wins. Example: tasks for "AA" and "bb" with
                            // devices AA, BB and CC give two rows.
                            Observable.fromIterable(shortcut.getTaskList())
                                    .forEach(task ->
                                            Observable.fromIterable(resultData.getData())
                                                    .filter(d -> d.getMac().equalsIgnoreCase(task.getDeviceMac()))
                                                    .forEach(d ->
                                                            kvs.put(d, task)
                                                    )
                                    );
                            // HashMap key order is not defined, so the rows are sorted by MAC
                            // afterwards to give a stable order.
                            datas.addAll(kvs.keySet());
                            Collections.sort(datas, new Comparator<DevicesVo>() {
                                @Override
                                public int compare(DevicesVo devicesVo, DevicesVo t1) {
                                    // Case-sensitive String order, so for example "0A" sorts
                                    // before "0a".
                                    return devicesVo.getMac().compareTo(t1.getMac());
                                }
                            });
                            rv.getAdapter().notifyDataSetChanged();
                        } else {
                            L.e("getall device fail:" + resultData.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


    @OnClick(R.id.tv_adddevice)
    void onAddDeviceClick(View view) {

        Intent intent = new Intent(this, DeviceSelectActivity.class);
        // Sends the current rows so the selection screen knows what is already listed. The result
        // comes back under 276 and is appended in onActivityResult.
        intent.putExtra("devicesVo", datas);
        intent.putExtra("type", type);
        intent.putExtra("ShortcutsVo", shortcut);
        startActivityForResult(intent, 276);
    }

    @OnClick(R.id.tv_all)
    void onAllClick(View view) {

        // With no rows there is no device to apply a setting to, so the user is told to add one.
        if (datas.isEmpty()) {
            T.showShort(getApplicationContext(), R.string.device_empty_please_add);
            return;
        }

        // fromIterable over an in-memory list emits on the calling thread, so blockingGet returns
        // at once with every row's MAC in row order.
        ArrayList<String> addMacs = Observable.fromIterable(datas)
                .map(DevicesVo::getMac)
                .collectInto(new ArrayList<String>(), ArrayList::add)
                .blockingGet();


        if (type == 2) {
            Intent intent = new Intent(ShortcutDevicePropActivity.this, ShortcutAddTimingActivity.class);
            if (shortcut != null) {
                // ALLCONTROL when a saved shortcut is being edited, ADDSHORTCUT when a new one is
                // being built.
                intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ALLCONTROL);
            } else {
                intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDSHORTCUT);
            }
            // kvs.values() is wrapped in an ArrayList so the extra is a Serializable list.
            intent.putExtra("taskvos", new ArrayList<>(kvs.values()));
            intent.putExtra("macs", addMacs);
            intent.putExtra("devicevos", datas);
            startActivityForResult(intent, 275);
        } else if (type == 3) {
            Intent intent = new Intent(ShortcutDevicePropActivity.this, ShortcutAddDelayedActivity.class);
            if (shortcut != null) {
                intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ALLCONTROL);
            } else {
                intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDSHORTCUT);
            }
            intent.putExtra("macs", addMacs);
            intent.putExtra("devicevos", datas);
            intent.putExtra("taskvos", new ArrayList<>(kvs.values()));
            if (shortcut != null) intent.putExtra("ShortcutsVo", shortcut);
            startActivityForResult(intent, 274);
        } else if (type == 1) {
            // Colour shortcuts open the status editor with all rows and tasks, with no
            // ModifyShortcutType.
            Intent intent = new Intent(this, ShortcutStatusActivity.class);
            intent.putExtra("devicevos", datas);
            intent.putExtra("taskvos", new ArrayList<>(kvs.values()));
            startActivityForResult(intent, 273);
        }
    }


    private void initListView() {

        rv.setAdapter(new RecyclerView.Adapter<DeviceViewHolder>() {
            @Override
            @NonNull
            public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ss_device_item2, viewGroup, false);
                DeviceViewHolder holder = new DeviceViewHolder(view);
                // The listener is set once per holder and reads the adapter position at click
                // time. A position outside datas, such as -1 for a row being removed, is ignored.
                holder.itemView.setOnClickListener(view1 -> {
                    int postioin = holder.getAdapterPosition();
                    if (postioin < 0 || postioin >= datas.size())
                        return;
                    DevicesVo devicesVo = datas.get(postioin);
                    // Offline devices ignore row clicks.
                    if (!devicesVo.getOnline())
                        return;
                    if (1 == type) {
                        Intent intent = new Intent(ShortcutDevicePropActivity.this, ShortcutStatusActivity.class);
                        intent.putExtra("devicevo", devicesVo);
                        intent.putExtra("position", 0);
                        DevicesTaskVo taskvo = kvs.get(devicesVo);
                        // Only a device that already has a task sends it along. Otherwise the
                        // editor starts empty.
                        if (taskvo != null)
                            intent.putExtra("taskvos", Lists.newArrayList(taskvo));
                        startActivityForResult(intent, 273);
                    } else if (3 == type) {
                        Intent intent = new Intent();

                        // Both branches open the same editor. A device without a task sends only
                        // its MAC for a new task, while one with a task sends that task for
                        // editing.
                        if (!kvs.containsKey(devicesVo)) {
                            intent.setClass(ShortcutDevicePropActivity.this, ShortcutAddDelayedActivity.class);
                            intent.putExtra("mac", devicesVo.getMac());
                        } else {
                            intent.setClass(ShortcutDevicePropActivity.this, ShortcutAddDelayedActivity.class);
                            intent.putExtra("taskvo", kvs.get(devicesVo));
                        }

                        if (shortcut != null) {
                            intent.putExtra("ShortcutsVo", shortcut);
                            // In edit mode a single-row change is marked ONECONTROL and carries
                            // the shortcut. Otherwise it counts as part of building a new
                            // shortcut.
                            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ONECONTROL);
                        } else {
                            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDSHORTCUT);
                        }
                        intent.putExtra("devicevos", Lists.newArrayList(devicesVo));
                        startActivityForResult(intent, 274);
                    } else if (2 == type) {
                        Intent intent = new Intent(ShortcutDevicePropActivity.this, ShortcutAddTimingActivity.class);
                        if (!kvs.containsKey(devicesVo)) {
                            intent.putExtra("mac", devicesVo.getMac());
                        } else {
                            intent.putExtra("taskvo", kvs.get(devicesVo));
                        }
                        if (shortcut != null) {
                            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ONECONTROL);
                        } else {
                            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDSHORTCUT);
                        }
                        intent.putExtra("devicevos", Lists.newArrayList(devicesVo));
                        startActivityForResult(intent, 275);
                    }
                });
                setOnLongClickListener(holder);

                return holder;

            }

            @Override
            public void onBindViewHolder(@NonNull DeviceViewHolder viewHolder, int i) {
                DevicesVo devicesVo = datas.get(i);
                // The name shown comes from RoomNameUtils, using the device's room id and name.
                viewHolder.tvName.setText(RoomNameUtils.findById(devicesVo.getRoomId(), devicesVo.getName()));
                DevicesTaskVo taskVo = kvs.get(devicesVo);
                if (3 == type) {
                    viewHolder.tvStatus.setText(R.string.prompt_set_delayoff_time);
                    if (taskVo != null) {
                        viewHolder.tvOpen.setVisibility(View.VISIBLE);
                        // A running countdown has a non-null end time and an enabled task. The
                        // runnable lowers the end time by one each second. Example: 125 gives 2
                        // and 5 through turn_off_time, and 45 gives just 45 through
                        // turn_off_time2.
                        if (taskVo.getCountdownEndTime() != null && taskVo.isEnable()) {
                            settVOpen(viewHolder.tvOpen, true, devicesVo.getOnline());
                            if (taskVo.getCountdownEndTime() / 60 == 0) {
                                viewHolder.tvStatus.setText(getString(R.string.turn_off_time2
                                        , (taskVo.getCountdownEndTime() % 60)));
                            } else {

                                viewHolder.tvStatus.setText(getString(R.string.turn_off_time,
                                        (taskVo.getCountdownEndTime() / 60)
                                        , (taskVo.getCountdownEndTime() % 60)));
                            }
                        } else {
                            // A stopped or disabled countdown shows off in the badge and the
                            // configured countdown value in the text.
                            settVOpen(viewHolder.tvOpen, false, devicesVo.getOnline());
                            viewHolder.tvStatus.setText(getString(R.string.s_chutdown_light, taskVo.getCountdown()));
                        }
                    } else {
                        // A row with no task shows only the prompt and no badge.
                        viewHolder.tvOpen.setVisibility(View.GONE);
                    }
                } else if (1 == type) {
                    viewHolder.tvStatus.setText(R.string.prompt_set_open_color);
                    // Colour rows never show the on/off badge. Without a task they keep only the
                    // prompt text.
                    viewHolder.tvOpen.setVisibility(View.GONE);
                    if (taskVo != null) {
                        DevicesStatus status = taskVo.getDevicesStatus();
                        //warning color temperature
                        int tpbubbleRadis = DisplayUtil.dip2px(getApplicationContext(), 5);
                        int tpShadowWidth = DisplayUtil.dip2px(getApplicationContext(), 2);
                        int tpBitmapWidth = tpbubbleRadis + tpShadowWidth;
                        tpBitmapWidth = tpBitmapWidth * 2;// radius to diameter width
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        // For tag 3 the row shows the scene name looked up by status.getScene().
                        // If that index is past the end of sceneName it shows nothing.
                        int tag = MyConfig.Tag.getTagByShortcutTask(status);
                        if (tag == 3) {
                            if (status.getScene() < sceneName.length) {
                                spannableString.append(sceneName[status.getScene()]);
                            }
                        } else {
                            //warning color temperature
                            String title = getString(R.string.color);
                            Paint tpPai = new Paint(Paint.ANTI_ALIAS_FLAG);
                            Integer colorTem = status.getCct();
                            // A non-zero colour temperature takes priority over the RGB colour.
                            // The bubble is painted with the gradient colour at cctRatio of that
                            // value, with a dark grey shadow.
                            if (colorTem != null && colorTem != 0) {
                                title = getString(R.string.color_temperature);
                                float colorTemProgress = BlubUtil.cctRatio(colorTem);
                                int colorTemcolor = cctPickGrandient.getColor(colorTemProgress);
                                tpPai.setColor(colorTemcolor);
                                tpPai.setShadowLayer(tpShadowWidth, 0, 0, Color.DKGRAY);
                            } else {
                                int wColor = status.toColor();
                                // A colour whose RGB bits are all zero becomes opaque white. For
                                // example 0xFF000000 turns into 0xFFFFFFFF, so a black bubble is
                                // never drawn.
                                wColor = (0xFFFFFF & wColor) == 0 ? 0xFFFFFFFF : wColor;
                                //Two adjacent partitions if white needs shadow line to distinguish,
                                //Other non-whole white partition does not require shadow distinction.
                                int ccColor = 0xFFFFFF & wColor;
                                if (ccColor == 0xFFFFFF) {
                                    tpPai.setShadowLayer(tpShadowWidth, 0, 0, Color.DKGRAY);
                                } else {
                                    // Non-white bubbles use their own colour as the shadow, which
                                    // gives a soft edge of the same hue.
                                    tpPai.setShadowLayer(tpShadowWidth, 0, 0, wColor);
                                }
                                tpPai.setColor(wColor);
                            }
                            Bitmap tpBitmap = Bitmap.createBitmap(tpBitmapWidth, tpBitmapWidth, Bitmap.Config.ARGB_8888);
                            Canvas tpCanvas = new Canvas(tpBitmap);
                            tpPai.setStyle(Paint.Style.FILL);
                            // 画圆泡
                            tpCanvas.drawCircle(tpBitmapWidth / 2, tpBitmapWidth / 2, tpbubbleRadis, tpPai);
                            ImageSpan tpIs = new ImageSpan(viewHolder.itemView.getContext(), tpBitmap, ImageSpan.ALIGN_BASELINE);
                            //end  warning color temperature
                            spannableString.append(title + ":     ");
                            Integer b1 = taskVo.getDevicesStatus().getBright();
                            spannableString.append(" ").append(getString(R.string.bright)).append(":").append(b1 + "%");
                            // Covers title.length()+2 up to title.length()+5, which is three of
                            // the five spaces. The bubble image is drawn in their place.
                            spannableString.setSpan(tpIs, title.length() + 2, title.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        viewHolder.tvStatus.setText(spannableString);
                    }
                } else if (2 == type) {
                    viewHolder.tvStatus.setText(R.string.prompt_set_timging);
                    if (taskVo != null) {
                        viewHolder.tvOpen.setVisibility(View.VISIBLE);
                        settVOpen(viewHolder.tvOpen, taskVo.isEnable(), devicesVo.getOnline());
                        // A null from either conversion leaves that time out of the text.
                        String closeTime = TimeUtils.toLocalTime(taskVo.getAlarmOffTime());
                        String openTime = TimeUtils.toLocalTime(taskVo.getAlarmOnTime());
                        String repeat = StringTransformationUtil.getTimingData(taskVo.getRepeat());
                        // Both times give "repeat on~off". A single time gets a label saying
                        // whether it is the closing or the opening time.
                        if (closeTime != null && openTime != null) {
                            repeat += " " + openTime + "~" + closeTime;
                        } else if (closeTime != null) {
                            repeat += " " + closeTime + getString(R.string.timing_close);
                        } else if (openTime != null) {
                            repeat += " " + openTime + getString(R.string.timing_open);
                        }
                        viewHolder.tvStatus.setText(repeat);
                    }
                } else
                    viewHolder.tvOpen.setVisibility(View.GONE);
                // Offline rows are greyed and their images drop to alpha 0x5a of 0xff. Rows are
                // recycled, so the online branch must restore the colours saved in the holder.
                if (!devicesVo.getOnline()) {
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.split_line_color));
                    viewHolder.tvName.setTextColor(getResources().getColor(R.color.split_line_color));
                    viewHolder.tvOpen.setTextColor(getResources().getColor(R.color.split_line_color));
                    viewHolder.mImageView.setImageAlpha(0x5a);
                    viewHolder.mImageViewIcon.setImageAlpha(0x5a);
                } else {
                    viewHolder.tvStatus.setTextColor(viewHolder.statusColors);
                    viewHolder.tvName.setTextColor(viewHolder.nameColors);
                    viewHolder.mImageView.setImageAlpha(0xff);
                    viewHolder.mImageViewIcon.setImageAlpha(0xff);
                }
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }

            // Offline shows the off-line text and keeps the colour the caller set. Online picks
            // text and colour from isOnOpen.
            private void settVOpen(TextView tvOpen, boolean isOnOpen, boolean online) {
                if (!online) {
                    tvOpen.setText(R.string.off_line);
                    return;
                }
                if (isOnOpen) {
                    tvOpen.setTextColor(getResources().getColor(R.color.text_color2));
                    tvOpen.setText(R.string.shortcut_colortemptrue_on);

                } else {
                    tvOpen.setTextColor(getResources().getColor(R.color.text_color4));
                    tvOpen.setText(R.string.shortcut_colortemptrue_off);
                }
            }
        });

        Activity context = this;
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.c10))
                .sizeProvider((position, parent) ->
                        DisplayUtil.dip2px(context.getApplicationContext(), 1)).build());
    }

    final void setOnLongClickListener(DeviceViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Devices can be removed only from a saved shortcut. Returning false leaves the
                // long press unhandled.
                if (shortcut == null) return false;

                int position = holder.getAdapterPosition();
                // Same bounds check as the click handler. The position is passed on to the dialog
                // and then to deleteTask.
                if (position < 0 || position >= datas.size()) return false;

                showAlertDialog(position);

                return true;
            }
        });
    }

    private void showAlertDialog(int position) {

        DevicesVo device = datas.get(position);
        String deviceName = device.getName();
        // Devices without a name are shown by MAC in the confirmation text.
        if (TextUtils.isEmpty(deviceName)) deviceName = device.getMac();

        String finalDeviceName = deviceName;
        ShortcutDevicePropActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(getString(R.string.dialog_confirm_delete_device_from_shortcut, finalDeviceName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        activity.deleteTask(position, device)
                )
                .show();
    }

    /**
     * When devicesVo has a task in kvs, the shortcut is saved with every task id except
     * that one, and only after the save succeeds is the task itself deleted on the server. That
     * order keeps the shortcut from ever listing a deleted task.
     */
    private void deleteTask(int postioin, DevicesVo devicesVo) {
        DevicesTaskVo taskVo = kvs.get(devicesVo);
        List<DevicesTaskVo> tasks = shortcut.getTaskList();
        DevicesTaskVo _deleteTasks = null;
        List<String> _tasks = new ArrayList<>();
        for (DevicesTaskVo t : tasks) {
            // When the device has no task, _deleteTasks stays null and every id is kept. Only the
            // row is then removed after the save.
            if (taskVo != null && t.getId().equals(taskVo.getId())) _deleteTasks = t;
            else _tasks.add(t.getId());
        }

        // The request keeps the shortcut's name, icon and type. Only the task id list changes.
        AddShortcutVo vo = new AddShortcutVo();
        vo.setName(shortcut.getName());
        vo.setIconId(shortcut.getIconId());
        vo.setTaskList(_tasks);
        vo.setType(shortcut.getType());

        DevicesTaskVo finalDeletTask = _deleteTasks;
        ShortcutListDataCenter.getInstance()
                .changeShortcut(shortcut, vo)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // The task delete is started inside map and its outcome is not awaited.
                    // Removing the row depends only on the shortcut save result.
                    if (result.isOk() && finalDeletTask != null) TaskListDataCenter.getInstance()
                            .deleteNetTask(finalDeletTask)
                            .subscribe();
                    return result;
                })
                .doFinally(ShortcutDevicePropActivity.this::dismissSubmitingDialog)
                .subscribe(new SingleObserver<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showSubmitingDialog();
                    }

                    @Override
                    public void onSuccess(ResultData resultData) {
                        if (resultData.isOk()) {
                            if (finalDeletTask != null)
                                shortcut.getTaskList().remove(finalDeletTask);
                            datas.remove(devicesVo);
                            kvs.remove(devicesVo);
                            // Uses the position captured when the dialog opened. datas and kvs are
                            // updated first, so the adapter count is already one smaller.
                            rv.getAdapter().notifyItemRemoved(postioin);
                        } else {
                            T.showShort(getApplicationContext(), R.string.failure);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        T.showShort(getApplicationContext(), R.string.failure);
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void checkSetButton() {
        // Next is enabled only when every row has a task in kvs. With no rows at all, all() yields
        // true and the button is enabled.
        Observable.fromIterable(datas)
                .all(d -> kvs.containsKey(d))
                .subscribe(b -> btnNext.setEnabled(b));
    }


    @SuppressLint("CheckResult")
    @OnClick(R.id.btn_next)
    void onNextClick(View view) {
        Activity _this = this;
        // Task ids are gathered in kvs's unordered value order and passed, with the type, to the
        // naming screen.
        Observable.fromIterable(kvs.values())
                .map(DevicesTaskVo::getId)
                .collectInto(new ArrayList<>(), ArrayList::add)
                .subscribe(vos -> {
                    Intent intent = new Intent(_this, ShortcuntNameActivity.class);
                    intent.putExtra("ids", vos);
                    intent.putExtra("type", type);
                    if (shortcut != null) intent.putExtra("ShortcutsVo", shortcut);
                    startActivity(intent);
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed editor results change nothing here.
        if (resultCode == RESULT_OK) {

            List<DevicesVo> devicesVoList = null;

            switch (requestCode) {
                // The three editor codes return only tasks. 276 also returns newly picked devices,
                // which are appended first so their tasks can be matched below.
                case 273:
                case 274:
                case 275:
                    break;
                case 276:
                    devicesVoList = (List<DevicesVo>) data.getSerializableExtra("devicesVo");
                    datas.addAll(devicesVoList);
                    break;
                default:
                    // Unknown request codes are left to the base class, and the merge below is
                    // skipped.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }

            // Accepts a list under "devicesTaskVos", a single task under "devicesTaskVo", or both.
            // The list's tasks come first.
            List<DevicesTaskVo> taskVoList = new ArrayList<>();
            DevicesTaskVo vo = (DevicesTaskVo) data.getSerializableExtra("devicesTaskVo");
            List<DevicesTaskVo> tasks = (List<DevicesTaskVo>) data.getSerializableExtra("devicesTaskVos");
            if (tasks != null && !tasks.isEmpty())
                taskVoList.addAll(tasks);
            if (vo != null)
                taskVoList.add(vo);

            // Each returned task goes to every row whose MAC matches, ignoring case. The device's
            // old entry in kvs is replaced.
            Observable.fromIterable(taskVoList)
                    .flatMap(new Function<DevicesTaskVo, ObservableSource<DevicesVo>>() {
                        @Override
                        public ObservableSource<DevicesVo> apply(DevicesTaskVo task) throws Exception {
                            return Observable.fromIterable(datas)
                                    .filter(new Predicate<DevicesVo>() {
                                        @Override
                                        public boolean test(DevicesVo devicesVo) throws Exception {
                                            return task.getDeviceMac().equalsIgnoreCase(devicesVo.getMac());
                                        }
                                    })
                                    .map(device -> {
                                        // In edit mode, a device with no task yet gets the task
                                        // appended to the shortcut's task list, which is created
                                        // if null.
                                        if (!ShortcutDevicePropActivity.this.kvs.containsKey(device)) {
                                            if (ShortcutDevicePropActivity.this.shortcut != null) {
                                                List<DevicesTaskVo> devicesTaskVoList = ShortcutDevicePropActivity.this.shortcut.getTaskList();
                                                if (devicesTaskVoList == null) {
                                                    devicesTaskVoList = new ArrayList<>();
                                                }
                                                devicesTaskVoList.add(task);
                                                ShortcutDevicePropActivity.this.shortcut.setTaskList(devicesTaskVoList);
                                            }
                                        }
                                        if (ShortcutDevicePropActivity.this.shortcut != null) {
                                            // For colour shortcuts, the returned enable flag is
                                            // copied onto the shortcut's own task with the same
                                            // id, so setTopView sees the new state.
                                            if (ShortcutDevicePropActivity.this.shortcut.getType() == 1) {
                                                for (DevicesTaskVo realTask : ShortcutDevicePropActivity.this.shortcut.getTaskList()) {
                                                    if (task.getId().equals(realTask.getId())) {
                                                        realTask.setEnable(task.isEnable());
                                                    }
                                                }
                                            }
                                        }
                                        kvs.put(device, task);
                                        return device;
                                    });
                        }
                    }).subscribe();
            checkSetButton();
            rv.getAdapter().notifyDataSetChanged();
            setTopView();

        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_open)
        TextView tvOpen;
        @BindView(R.id.imageview_r)
        ImageView mImageView;
        @BindView(R.id.icon)
        ImageView mImageViewIcon;
        /**
         * Saved after binding so onBindViewHolder can restore a recycled row's original colours
         * after it was greyed out.
         */
        final ColorStateList nameColors;
        final ColorStateList statusColors;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            nameColors = tvName.getTextColors();
            statusColors = tvStatus.getTextColors();
        }

    }

    private void initRunnable() {
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (3 == type) {
                    for (DevicesVo devices : datas) {
                        DevicesTaskVo vo = kvs.get(devices);
                        if (vo == null) continue;
                        // Tasks without an end time are not running and are skipped. Example: an
                        // end time of 2 becomes 1, then 0, and is disabled on the third tick.
                        if (vo.getCountdownEndTime() != null) {
                            if (vo.getCountdownEndTime() > 0)
                                kvs.get(devices).setCountdownEndTime(vo.getCountdownEndTime() - 1);
                            else {
                                // Clearing the end time stops further ticks for this task. The
                                // matching task in the shortcut is disabled too, and the header is
                                // recomputed.
                                kvs.get(devices).setEnable(false);
                                kvs.get(devices).setCountdownEndTime(null);
                                for (int i = 0; i < shortcut.getTaskList().size(); i++) {
                                    if (shortcut.getTaskList().get(i).getId().equals(vo.getId())) {
                                        shortcut.getTaskList().get(i).setEnable(false);
                                    }
                                }
                                setTopView();

                            }
                        }
                    }
                }

                // Every tick redraws all rows and schedules the next one, so the loop runs until
                // onDestroy removes it.
                rv.getAdapter().notifyDataSetChanged();
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick comes one second after the screen is created.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void setTopView() {
        // Non-colour shortcuts, and screens with no shortcut, always show the header as open.
        // Colour shortcuts ask ShortcutListDataCenter.
        boolean isTopOpen = true;
        if (type == 1 && shortcut != null) {
            //warning color status judghe top view open
            isTopOpen = ShortcutListDataCenter.getInstance().getColorIsOpen(shortcut);
        }
        wrap_rl.setSelected(isTopOpen);
    }

}
