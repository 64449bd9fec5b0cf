/*
 * Lets the user pick devices for a shortcut and returns or forwards the choice according to the
 * "type" extra: 1 adds a shortcut, 2 modifies one, 3 adds more devices. onCreate reads the
 * preselected devices, builds the list and subscribes to the device data center; each update
 * rebuilds datas in upDataUi and redraws the list. Tapping a row toggles that device in
 * selectDatas, matched by MAC ignoring case. The next button then returns the selection, opens
 * ShortcutAddDelayedActivity, or shows ChoiceImplemenFragment, whose choice is returned here or
 * passed on to ShortcutStatusActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceSelectActivity extends TitleBarActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Launch mode from the intent, -1 when the extra is missing; the list filter, the button rule
     * and the next action all branch on it.
     */
    int type;

    /**
     * Created once in onCreate and reused for every showRepeatDialog call.
     */
    ChoiceImplemenFragment mChoiceImplemenFragment;

    /**
     * datas holds the rows on screen and is rebuilt on every update; selectDatas is the current
     * choice sent with every result; existsDevicesVos holds the devices passed in, which mode 1
     * keeps out of the list.
     */
    List<DevicesVo> datas = new ArrayList<>();
    ArrayList<DevicesVo> selectDatas = new ArrayList<>();
    ArrayList<DevicesVo> existsDevicesVos = new ArrayList<>();

    /**
     * When not -1, online rows whose device type differs are dimmed and lose their check mark.
     */
    private int selectType = -1;  //选择设备的类型，默认为-1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        setTitle(null);

        // Either extra may be absent and come back null; both uses of mDatas below check for that.
        List<DevicesVo> mDatas = (List<DevicesVo>) getIntent().getSerializableExtra("devicesVo");
        mShortcuts = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        type = getIntent().getIntExtra("type", -1);  //1,add shortcut; 2,modify; 3,add more devices

        if (mDatas != null && !mDatas.isEmpty()) {

            //已经存在的设备
            existsDevicesVos.addAll(mDatas);
        }

        // In modes 2 and 3 the passed devices start checked; in mode 1 they only serve to filter
        // the list.
        if (type != 1 && mDatas != null) {
            //2,modify,初始选中预选的设备 ;3选已经在添加的设备上添加更多设备

            selectDatas.addAll(mDatas);
        }

        // The adapter must be set here because upDataUi notifies rv.getAdapter() when data
        // arrives.
        initListView();
        loadDatas();
        mChoiceImplemenFragment = new ChoiceImplemenFragment();
        mChoiceImplemenFragment.setSelectListener(option -> setSelect(option));

    }

    /**
     * Options 0 and 1 return selectDatas with a DevicesStatus whose switcher is true or false,
     * then close. Option 2 opens ShortcutStatusActivity with request 273, whose OK result
     * onActivityResult passes back. Any other option does nothing.
     */
    private void setSelect(int option) {
        switch (option) {
            case 0://打开
                Intent intent0 = new Intent();
                DevicesStatus devicesStatus0 = new DevicesStatus();
                devicesStatus0.setSwitcher(true);
                intent0.putExtra("devicesStatus", devicesStatus0);
                intent0.putExtra("devicevos", selectDatas);
                setResult(RESULT_OK, intent0);
                finish();
                break;

            case 1://关闭
                Intent intent1 = new Intent();
                DevicesStatus devicesStatus1 = new DevicesStatus();
                devicesStatus1.setSwitcher(false);
                intent1.putExtra("devicesStatus", devicesStatus1);
                intent1.putExtra("devicevos", selectDatas);
                setResult(RESULT_OK, intent1);
                finish();
                break;

            case 2://设灯
                Intent intent2 = new Intent(DeviceSelectActivity.this, ShortcutStatusActivity.class);
                intent2.putExtra("devicevos", selectDatas);
                startActivityForResult(intent2, 273);
                break;

        }
    }

    /**
     * Linear search comparing MACs ignoring case; returns the first matching index or -1. Example:
     * MACs "AA", "BB" and a vo with "bb" give 1.
     */
    int contiansDeivces(ArrayList<DevicesVo> devicesVos, DevicesVo vo) {
        for (int i = 0; i < devicesVos.size(); i++) {
            if (devicesVos.get(i).getMac().equalsIgnoreCase(vo.getMac())) {
                return i;
            }
        }
        return -1;
    }

    private void initListView() {
        rv.setAdapter(new RecyclerView.Adapter<DeviceViewHolder>() {
            @NonNull
            @Override
            public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_device_item, parent, false);
                return new DeviceViewHolder(view);

            }


            // Reads the holder's current adapter position at click time rather than the bound
            // position, so a click on a holder that is no longer bound (position -1) or is past
            // the list does nothing.
            private void setDataAmdView(DeviceViewHolder holder) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= datas.size()) {
                    return;
                }

                DevicesVo vo = datas.get(pos);
                int index = contiansDeivces(selectDatas, vo);
                // A selected device is removed and unchecked, an unselected one is added and
                // checked, and then the next button is re-evaluated.
                if (index > -1) {
                    selectDatas.remove(index);
                    holder.checkbox.setChecked(false);
                } else {
                    selectDatas.add(vo);
                    holder.checkbox.setChecked(true);
                }

                checkSetButton();
            }


            @Override
            public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {

                DevicesVo vo = datas.get(position);
                // The label comes from RoomNameUtils using the device's room id and name, not from
                // the name alone.
                holder.tvName.setText(RoomNameUtils.findById(vo.getRoomId(), vo.getName()));

                if (vo.getOnline()) {
                    holder.tvStatus.setText(R.string.normal_equipment);
                    //复用的条目可能还是离线的样式，先恢复
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.mIconImageView.setImageAlpha(255);
                    holder.tvName.setAlpha(1f);
                    holder.tvStatus.setAlpha(1f);
                    // The check state is derived from selectDatas on every bind, so recycled rows
                    // never keep another device's tick.
                    int index = contiansDeivces(selectDatas, vo);
                    if (index > -1) {
                        holder.checkbox.setChecked(true);
                    } else {
                        holder.checkbox.setChecked(false);
                    }

                    //类型不同的设备不可选
                    if (vo.getDevType() != selectType && selectType != -1) {
                        holder.checkbox.setVisibility(View.GONE);
                        holder.mIconImageView.setImageAlpha(128);
                        holder.tvName.setAlpha(0.5f);
                        holder.tvStatus.setAlpha(0.5f);
                    } else {
                        //正常点击选择设备
                        holder.itemView.setOnClickListener(v -> {
                            setDataAmdView(holder);

                        });
                    }


                } else {
                    //设备离线了
                    holder.tvStatus.setText(R.string.equipment_off_line);
                    // Offline rows clear the listener so a recycled row cannot toggle a device
                    // that is now offline.
                    holder.itemView.setOnClickListener(null);
                    holder.checkbox.setVisibility(View.GONE);
                    holder.mIconImageView.setImageAlpha(128);
                    holder.tvName.setAlpha(0.5f);
                    holder.tvStatus.setAlpha(0.5f);
                }

            }

            @Override
            public int getItemCount() {
                return datas.size();
            }

        });
        // One-pixel-density divider: 1 dp is converted to pixels for the current screen.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.c10))
                .sizeProvider((position, parent) -> DisplayUtil.dip2px(getApplicationContext(), 1))
                .build());
        // Every kind of change reruns the empty check; upDataUi uses notifyDataSetChanged, which
        // arrives through onChanged.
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
     * Swaps the list and the empty placeholder so only one is visible.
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

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_status)
        TextView tvStatus;

        @BindView(R.id.checkbox)
        CheckedTextView checkbox;

        @BindView(R.id.icon)
        ImageView mIconImageView; //图案

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * In mode 1 the button needs at least one selected device; in modes 2 and 3 it stays enabled
     * even with nothing selected.
     */
    private void checkSetButton() {

        if (type == 1) {
            if (!selectDatas.isEmpty()) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        } else {
            btnNext.setEnabled(true);
        }
    }

    /**
     * Delivery is tied to this activity as lifecycle owner, and each delivered list replaces the
     * shown rows.
     */
    private void loadDatas() {

        AllDeviceDataCenter.getInstance().observAllDevice().observe(this, list -> {
            upDataUi(list);
        });
    }

    /**
     * datas is cleared first, so a null list leaves the screen empty after the failure toast.
     */
    private void upDataUi(List<DevicesVo> mDatas) {
        datas.clear();

        if (mDatas != null) {
            List<DevicesVo> devicesVoList = new ArrayList<>();
            for (DevicesVo d : mDatas) {
                devicesVoList.add(d);
            }
            if (type == 1) {//add shortcut
                // Mode 1 passes datas as the output list with a comparator that returns 0 when
                // MACs match ignoring case and 1 otherwise, keeping devices already in the
                // shortcut out of view.
                Collection3.difference(devicesVoList, existsDevicesVos, datas, (o1, o2) -> {
                    if (o1.getMac().equalsIgnoreCase(o2.getMac())) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
            } else {
                //2 modify modify,3选已经在添加的设备上添加更多设备
                datas.addAll(devicesVoList);
            }
        } else {
            T.showShort(getApplicationContext(), getString(R.string.get_data_fail));
        }

        rv.getAdapter().notifyDataSetChanged();
    }

    /**
     * A fragment that is already attached is dismissed first, so show is not called on an added
     * fragment.
     */
    private void showRepeatDialog() {
        if (mChoiceImplemenFragment.isAdded()) {
            mChoiceImplemenFragment.dismiss();
        }

        mChoiceImplemenFragment.show(getSupportFragmentManager(), "mChoiceImplemenFragment");

        String size = selectDatas.size() + "\t" + getResources().getString(R.string.lamps);
        // One device uses its room-based name as the title; otherwise the count, a tab and the
        // lamps string. Example: 3 selected gives "3\t" followed by that string.
        String title = selectDatas.size() == 1 ? RoomNameUtils.findById(selectDatas.get(0).getRoomId(), selectDatas.get(0).getName()) : size;
        mChoiceImplemenFragment.setTitle(title);

    }

    private Shortcuts mShortcuts;

    @OnClick(R.id.btn_next)
    void OnFinishClicked(View view) {
        // blockingGet works on the in-memory selection, so it returns at once; the MAC list is
        // only sent in mode 3.
        ArrayList<String> macs = (ArrayList<String>) Observable.fromIterable(selectDatas)
                .map(DevicesVo::getMac)
                .collectInto(new ArrayList<String>(), ArrayList::add)
                .blockingGet();
        if (type == 2) {

            Intent intent2 = new Intent();
            intent2.putExtra("devicevos", selectDatas);
            setResult(RESULT_OK, intent2);
            finish();

        } else if (type == 3) {

            Intent intent0 = new Intent(DeviceSelectActivity.this, ShortcutAddDelayedActivity.class);
            intent0.putExtra("ModifyShortcutType", ShortcutConstants.ModifyShortcutType.ADDDEVICE);
            intent0.putExtra("macs", macs);
            intent0.putExtra("devicevos", selectDatas);
            // Request 274; an OK result from the delay screen is passed back through
            // onActivityResult.
            startActivityForResult(intent0, 274);

        } else if (type == 1) {

            showRepeatDialog();
        }
    }

    /**
     * Handles both 273 and 274 alike: an OK result posts a shortcut-list reload event, forwards
     * the returned data and closes this screen. Other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            EventBus.getDefault().post(new ShortcutListReloadBean());
            setResult(RESULT_OK, data);
            finish();
        }

    }
}
