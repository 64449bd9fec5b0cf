/*
 * Lets the user pick one or more online devices to add to an existing shortcut, leaving out
 * devices the shortcut already holds, then hands the picks to a follow-up screen chosen by type.
 * onCreate reads the intent, sets up the list and subscribes to the device feed. Every emission
 * runs upDataUi, which rebuilds datas and notifies the adapter, and an adapter observer toggles
 * the empty view. Taps toggle entries in selectDatas, matched by MAC, and enable the next button.
 * When the follow-up screen returns RESULT_OK, onActivityResult merges task ids and saves the
 * shortcut before finishing.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 快捷指令选择设备界面.可以多选界面.
 * 与{@link DeviceSelectActivity}区别在于快捷指令如果存在已经添加过的设备,此界面需要排除出来.
 */
public class DeviceSelectActivity2 extends TitleBarActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.emptyView)
    View emptyView;
    /**
     * 选择设备后的下一步操作,1代表设置状态,
     * 2代表定时执行,
     * 3代表延时执行
     */
    int type;
    /**
     * Rows currently shown. upDataUi rebuilds this list in place, so the adapter keeps reading the
     * same list object.
     */
    List<DevicesVo> datas = new ArrayList<>();
    /**
     * Devices the user has ticked. upDataUi never clears it, and lookups go through
     * contiansDeivces by MAC, so a tick survives a refresh that replaces the DevicesVo objects.
     */
    ArrayList<DevicesVo> selectDatas = new ArrayList<>();
    /**
     * Devices already in the shortcut, passed in under "devicesVo"; they are used only to filter
     * datas.
     */
    ArrayList<DevicesVo> existsDevicesVos=new ArrayList<>();
    /**
     * Shortcut being edited, read from "ShortcutsVo"; its type, icon, name and old task list feed
     * the update request in onActivityResult.
     */
    private Shortcuts shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        setTitle(null);
        List<DevicesVo> devicesVos = (List<DevicesVo>) getIntent().getSerializableExtra("devicesVo");
        shortcut = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        if (devicesVos != null && !devicesVos.isEmpty()) {
            existsDevicesVos.addAll(devicesVos);
        }
        // type defaults to -1 when the extra is absent, and then OnFinishClicked opens nothing.
        type = getIntent().getIntExtra("type", -1);
        // The adapter must exist before loadDatas because upDataUi calls rv.getAdapter();
        // existsDevicesVos is filled earlier so the first refresh already filters.
        initListView();
        loadDatas();
    }

    /**
     * Returns the index of the first entry whose MAC equals the device's MAC ignoring case, or -1.
     * It is a linear scan, so the same device matches even when it is a different object.
     */
    int contiansDeivces(ArrayList<DevicesVo> selectDatas_, DevicesVo devicesVo_) {
        for (int i = 0; i < selectDatas_.size(); i++) {
            if (selectDatas_.get(i).getMac().equalsIgnoreCase(devicesVo_.getMac())) {
                return i;
            }
        }

        return -1;
    }

    private void initListView() {

        rv.setAdapter(new RecyclerView.Adapter<DeviceViewHolder>() {
            @NonNull
            @Override
            public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ss_device_item, viewGroup, false);
                DeviceViewHolder holder = new DeviceViewHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is -1 while the holder is detached or awaiting an
                        // update, and the list may have shrunk, so out-of-range taps are ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos < 0 || pos >= datas.size()) {
                            return;
                        }
                        DevicesVo devicesVo = datas.get(pos);
                        // Toggle: a present MAC is removed and an absent one added. The checkbox
                        // is set directly instead of notifying the adapter, so the data observer
                        // does not fire on selection changes.
                        int index = contiansDeivces(selectDatas, devicesVo);
                        if (index > -1) {
                            selectDatas.remove(index);

                            holder.checkbox.setChecked(false);
                        } else {
                            selectDatas.add(devicesVo);
                            holder.checkbox.setChecked(true);
                        }
                        checkSetButton();
                    }
                });

                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull DeviceViewHolder holder, int i) {
                DevicesVo devicesVo = datas.get(i);
                holder.tvName.setText(RoomNameUtils.findById(devicesVo.getRoomId(),devicesVo.getName()));
                holder.tvStatus.setText(R.string.normal_equipment);
                // Check state is recomputed from selectDatas on every bind because holders are
                // recycled across rows.
                int index = contiansDeivces(selectDatas, devicesVo);
                if (index > -1) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }
        });
        DeviceSelectActivity2 activity = this;
        // Adds a horizontal divider 1dp thick, converted to pixels for the screen density, in
        // colour c10 for every position.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.c10)).sizeProvider((position, parent) -> DisplayUtil.dip2px(activity.getApplicationContext(), 1.0F)).build());
        // Every kind of change notification re-checks emptiness; in this class, upDataUi's
        // notifyDataSetChanged is what reaches onChanged.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                checkDatasetIsEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                checkDatasetIsEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkDatasetIsEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {

                super.onItemRangeRemoved(positionStart, itemCount);
                checkDatasetIsEmpty();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                checkDatasetIsEmpty();
            }
        });
    }

    /**
     * Shows the empty view instead of the list when the adapter has no rows, e.g. when every
     * online device is already in the shortcut or the feed delivered null.
     */
    private void checkDatasetIsEmpty() {
        if (rv.getAdapter().getItemCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The next button is enabled only while at least one device is selected; it is re-evaluated
     * after each tap.
     */
    private void checkSetButton() {
        if (!selectDatas.isEmpty()) {
            btnNext.setEnabled(true);
        } else {

            btnNext.setEnabled(false);
        }
    }

    private void loadDatas() {

        DeviceSelectActivity2 activity = this;
        // Each emission, including later ones, runs upDataUi and redraws the whole list.
        AllDeviceDataCenter.getInstance().observAllDevice().observe(this, devicesVos -> activity.upDataUi(devicesVos));
    }

    private void upDataUi(List<DevicesVo> devicesVos) {
        // Cleared first, so a null emission leaves an empty list, and the empty view appears
        // alongside the toast.
        datas.clear();
        if (devicesVos != null) {
            List<DevicesVo> devicesVos_= new ArrayList<>();
            for (DevicesVo item:devicesVos){
                // Offline devices are dropped before filtering; e.g. three devices with two online
                // leave two candidates for the difference step.
                if (item.getOnline()){
                    devicesVos_.add(item);
                }
            }
            // 排除快捷指令中已存在的设备
            Collection3.difference(devicesVos_, existsDevicesVos, datas, (o1, o2) -> {
                // The comparator answers 0 only for MACs equal ignoring case and 1 otherwise, so
                // it serves as an equality test, not an ordering.
                if (o1.getMac().equalsIgnoreCase(o2.getMac())) {
                    return 0;
                } else {
                    return 1;
                }
            });

        } else {
            T.showShort(getApplicationContext(), getString(R.string.get_data_fail));

        }
        // Notified in both branches so the empty-view check runs after every refresh.
        rv.getAdapter().notifyDataSetChanged();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.checkbox)
        CheckedTextView checkbox;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @OnClick(R.id.btn_next)
    void OnFinishClicked(View view) {
        // Maps the selection to MACs in selection order. fromIterable over an in-memory list with
        // no scheduler completes synchronously inside blockingGet on the UI thread.
        ArrayList<String> macList = new ArrayList<>(Observable.fromIterable(selectDatas).map(new Function<DevicesVo, String>() {
            @Override
            public String apply(DevicesVo devicesVo) throws Exception {
                return devicesVo.getMac();
            }
        }).collectInto(new ArrayList<String>(), new BiConsumer<ArrayList<String>, String>() {
            @Override
            public void accept(ArrayList<String> strings, String s) throws Exception {
                strings.add(s);
            }
        }).blockingGet());

        // Each type opens its own screen with its own request code (275, 274, 273). Types 2 and 3
        // also receive the MAC list and ADDDEVICE mode; type 1 gets only the devices.
        if (type == 2) {
            Intent intent = new Intent(DeviceSelectActivity2.this, ShortcutAddTimingActivity.class);
            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDDEVICE);
            intent.putExtra("macs", macList);
            intent.putExtra("devicevos", selectDatas);
            startActivityForResult(intent, 275);
        } else if (type == 3) {
            Intent intent = new Intent(DeviceSelectActivity2.this, ShortcutAddDelayedActivity.class);
            intent.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDDEVICE);
            intent.putExtra("macs", macList);
            intent.putExtra("devicevos", selectDatas);
            startActivityForResult(intent, 274);
        } else if (type == 1) {
            Intent intent = new Intent(DeviceSelectActivity2.this, ShortcutStatusActivity.class);
            intent.putExtra("devicevos", selectDatas);
            startActivityForResult(intent, 273);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not inspected, so RESULT_OK from any of the three screens leads to the
        // same save.
        if (resultCode == RESULT_OK) {
            List<DevicesTaskVo> taskVos = new ArrayList<>();

            // A screen may return one task, a list or both; the list entries go into taskVos
            // first, then the single task.
            DevicesTaskVo devicesTaskVo = (DevicesTaskVo) data.getSerializableExtra("devicesTaskVo");
            List<DevicesTaskVo> devicesTaskVos = (List<DevicesTaskVo>) data.getSerializableExtra("devicesTaskVos");
            if (devicesTaskVos != null && !devicesTaskVos.isEmpty()) {
                taskVos.addAll(devicesTaskVos);
            }
            if (devicesTaskVo != null) {
                taskVos.add(devicesTaskVo);
            }
            List<String> taskIds = new ArrayList<>();
            for (DevicesTaskVo devicesTaskVo_ : taskVos) {
                taskIds.add(devicesTaskVo_.getId());
            }
            // New task ids come first, then old ids not already present; e.g. new [t3] with old
            // [t1, t3] gives [t3, t1].
            List<DevicesTaskVo> oldTasks = shortcut.getTaskList();
            if (oldTasks != null) {
                for (DevicesTaskVo devicesTaskVo_ : oldTasks) {
                    if (!taskIds.contains(devicesTaskVo_.getId())) {
                        taskIds.add(devicesTaskVo_.getId());
                    }
                }
            }

            // The request keeps the shortcut's type, icon and name and replaces only its task
            // list.
            AddShortcutVo modifyShortcutVo = new AddShortcutVo();
            modifyShortcutVo.setType(shortcut.getType());
            modifyShortcutVo.setTaskList(taskIds);
            modifyShortcutVo.setIconId(shortcut.getIconId());
            modifyShortcutVo.setName(shortcut.getName());


            // observeOn comes before doFinally and subscribe, so the dismissal and the result
            // callbacks run on the main thread. doFinally hides the dialog after both success and
            // error.
            ShortcutListDataCenter.getInstance().changeShortcut(shortcut, modifyShortcutVo).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissSubmitingDialog();
                }
            }).subscribe(new SingleObserver<ResultData>() {

                @Override
                public void onSubscribe(Disposable d) {
                    showSubmitingDialog();
                }

                @Override
                public void onSuccess(ResultData resultData) {
                    if (resultData.isOk()) {
                        // Other screens are told to reload shortcuts. The selected devices go back
                        // to the caller under "devicesVo" in the returned intent before this
                        // screen closes.
                        EventBus.getDefault().post(new ShortcutListReloadBean());
                        data.putExtra("devicesVo", selectDatas);
                        setResult(RESULT_OK, data);
                        finish();

                    } else {
                        // A rejected result and an error both only toast; the screen stays open
                        // and the selection is kept.
                        T.showShort(getApplicationContext(), R.string.failure);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    T.showShort(getApplicationContext(), R.string.failure);
                }
            });


        }

    }
}
