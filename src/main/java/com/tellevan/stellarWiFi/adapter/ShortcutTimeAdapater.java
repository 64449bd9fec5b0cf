/*
 * Shows timing shortcuts as RecyclerView rows, each with a name, an icon, a schedule or countdown
 * summary and an on/off switch, or a single create row when the shortcut list is empty. Binding
 * reads each shortcut's open state from ShortcutListDataCenter, and moving the switch sends a
 * switch or close request through the same data center. The clickid field links the two: while a
 * request is in flight it holds that shortcut's id, so a rebind shows the requested state. Tapping
 * a shortcut row opens the timing editor with that shortcut, and tapping the create row opens the
 * time-type chooser.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcuntChoiceTimeTypeActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcutAddTimingActivity;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.ArrayList;
import java.util.List;

public class ShortcutTimeAdapater  extends RecyclerView.Adapter {
    final int EMPTY_LAYOUT = 1;
    final int ITEM_LAYOUT = 2;
    final int ITEM_ADD_LAYOUT = 3;
    Context mContext;
    /**
     * The constructor replaces these defaults with the caller's own list objects, not copies, so
     * the caller's later changes to them appear on the next rebind.
     */
    List<Shortcuts> mShortcutsList = new ArrayList<>();
    ArrayList<DevicesVo> devicesList = new ArrayList<>();
    /**
     * Empty when no request is pending. It is set on subscribe and cleared in doFinally, so it is
     * reset whether the request completes or fails.
     */
    private String clickid = "";
    RecyclerView mRecyclerView;
    public ShortcutTimeAdapater(Context mContext, List<Shortcuts> mShortcutsList, ArrayList<DevicesVo> devicesList, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mShortcutsList = mShortcutsList;
        this.devicesList = devicesList;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the lists are empty, not on position. With no
        // shortcuts, the one row from getItemCount is the create row whatever the device list
        // holds. Otherwise every row is a shortcut row.
        if (devicesList.isEmpty() && mShortcutsList.isEmpty()) {
            return ITEM_ADD_LAYOUT;
        } else if (!devicesList.isEmpty() && mShortcutsList.isEmpty()) {
            return ITEM_ADD_LAYOUT;
        } else {
            return ITEM_LAYOUT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The create row reuses the shortcut item layout. Its holder then rewrites the texts and
        // the icon and hides the switch.
        if (i == EMPTY_LAYOUT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shortcut_empty_layout, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (i == ITEM_LAYOUT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shortcut_time_item, viewGroup, false);
            return new ShortcutViewHolder(view);
        } else if (i == ITEM_ADD_LAYOUT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shortcut_time_item, viewGroup, false);
            return new ShortcutAddViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ShortcutViewHolder) {
            initPostion(i, (ShortcutViewHolder) viewHolder);
            setOnClick((ShortcutViewHolder) viewHolder, i);
        }
        if (viewHolder instanceof ShortcutAddViewHolder) {
            // The position is passed on, and startCreateSelectDeviceActivity acts only when it is
            // past the last shortcut, for example position 0 with an empty list.
            viewHolder.itemView.setOnClickListener(view -> startCreateSelectDeviceActivity(i));
        }
    }

    /**
     * Fills one shortcut row with its name, switch state, icon and a summary line chosen by the
     * shortcut type and its first task.
     */
    public void initPostion(final int position, ShortcutViewHolder viewHolder) {
        final Shortcuts Shortcuts = mShortcutsList.get(position);
        viewHolder.tvName.setText(Shortcuts.getName());
        List<DevicesTaskVo> taskList = Shortcuts.getTaskList();
        boolean status = ShortcutListDataCenter.getInstance().getTimeIsOpen(Shortcuts);
        boolean statusAnswer = false;
        // While a switch request for this shortcut is pending, show the toggled state
        if (!clickid.equals(Shortcuts.getId())) {
            statusAnswer = status;
        } else {
            statusAnswer = !status;
        }
        // The listener is removed before setChecked, so showing the state on a recycled row does
        // not fire setSwitchShortcuts. onBindViewHolder attaches it again afterwards through
        // setOnClick.
        viewHolder.mSwitchButton.setOnCheckedChangeListener(null);
        viewHolder.mSwitchButton.setChecked(statusAnswer);
        setFastIconState(false, Shortcuts.getIconId(), viewHolder);
        String s = "";
        // Only the first task builds the summary. Any other tasks in the list do not change the
        // text.
        if (taskList == null || taskList.isEmpty()) {
            s = mContext.getResources().getString(R.string.no_device_in_sut);
        } else {
            // Type 2 shows the repeat days, then the on time and the off time, each with its label
            // and each only if present. Any other type shows countdown text.
            if (Shortcuts.getType() == 2) {
                s = StringTransformationUtil.getTimingData(taskList.get(0).getRepeat());
                if(taskList.get(0).getAlarmOnTime() != null){
                    s += "\t" + StringTransformationUtil.getTaskTime(taskList.get(0).getAlarmOnTime()) + StellarApplication.getInstance().getResources().getString(R.string.timing_open);
                }
                if(taskList.get(0).getAlarmOffTime() != null){
                    s += "\t\t" + StringTransformationUtil.getTaskTime(taskList.get(0).getAlarmOffTime()) + StellarApplication.getInstance().getResources().getString(R.string.close);
                }
            }else if (taskList.get(0).isEnable()){
                // An enabled task's end time is split by 60. For example, 125 gives 2 and 5 for
                // turn_off_time, while 45 has quotient 0 and uses turn_off_time2 with 45 alone.
                if (taskList.get(0).getCountdownEndTime() / 60 == 0) {
                    s = mContext.getString(R.string.turn_off_time2, taskList.get(0).getCountdownEndTime() % 60);
                } else {
                    s = mContext.getString(R.string.turn_off_time, taskList.get(0).getCountdownEndTime() / 60, taskList.get(0).getCountdownEndTime() % 60);
                }
            }else{
                // A disabled countdown task shows its configured countdown value instead.
                s = mContext.getString(R.string.close_in_minutes, taskList.get(0).getCountdown());
            }
        }
        viewHolder.tvExplain.setText(s);
    }

    private void setOnClick(final ShortcutViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(v -> itemClick(position));
        viewHolder.mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> setSwitchShortcuts(isChecked, position));
    }

    private void startActivity(int position) {
        Shortcuts shortcuts = mShortcutsList.get(position);
        Intent intent = new Intent(mContext, ShortcutAddTimingActivity.class);
        intent.putExtra("type", shortcuts.getType());
        intent.putExtra("ShortcutsVo", shortcuts);
        mContext.startActivity(intent);
    }

    private void itemClick(int position) {
        startActivity(position);
    }

    /**
     * A checked switch sends switchShortcut and an unchecked one sends closeShortcut. The row's
     * later state comes from the data center on the next bind, not from isChecked.
     */
    private void setSwitchShortcuts(boolean isChecked, int position) {
        if (isChecked) {
            ShortcutListDataCenter.getInstance().switchShortcut(mShortcutsList.get(position))
                    .doOnSubscribe(disposable -> clickid = mShortcutsList.get(position).getId())
                    .doFinally(() -> clickid = "")
                    .subscribe();
        } else {
            ShortcutListDataCenter.getInstance().closeShortcut(mShortcutsList.get(position))
                    .doOnSubscribe(disposable -> clickid = mShortcutsList.get(position).getId())
                    .doFinally(() -> clickid = "")
                    .subscribe();
        }
    }

    private class ShortcutViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvExplain;
        public ImageView ivLump;
        public SwitchButton mSwitchButton;
        public ShortcutViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivLump = view.findViewById(R.id.iv_lump);
            tvExplain = view.findViewById(R.id.tv_explain);
            mSwitchButton = view.findViewById(R.id.switchBtn);
        }
    }

    /**
     * Holder for the create row. Its texts and create icon are set once at construction, because
     * nothing depends on position.
     */
    public class ShortcutAddViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvExplain;
        public ImageView ivLump;
        public SwitchButton mSwitchButton;
        public ShortcutAddViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivLump = view.findViewById(R.id.iv_lump);
            tvExplain = view.findViewById(R.id.tv_explain);
            mSwitchButton = view.findViewById(R.id.switchBtn);
            tvName.setText(mContext.getString(R.string.create_automation));
            tvExplain.setText(mContext.getString(R.string.setting_up_time_control_equipment));
            ivLump.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fast_btn_create));
            mSwitchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a drawable named "icon_" plus the id at runtime, with a null id treated as 0; for
     * example, iconId 3 looks up icon_3. If no such drawable exists, it logs a warning and the
     * image view keeps whatever it already shows.
     */
    public void setFastIconState(boolean isFast, Integer iconId, ShortcutViewHolder viewHolder) {
        iconId = (iconId == null ? 0 : iconId);
        int resId = mContext.getResources().getIdentifier("icon_" + iconId, "drawable", mContext.getPackageName());
        if (resId == 0) {
            L.w("shortcut iconId:" + iconId + " resources not found.");
            return;
        }
        viewHolder.ivLump.setImageResource(resId);
    }

    private void startCreateSelectDeviceActivity(int position) {
        if (position >= mShortcutsList.size()) {
            Intent intent = new Intent(mContext, ShortcuntChoiceTimeTypeActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Holder for shortcut_empty_layout. The add button opens the device type chooser, and the help
     * button opens the help_conter string as a URI with ACTION_VIEW.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AD01_ChooseType.class);
                    mContext.startActivity(intent);
                }
            });
            view.findViewById(R.id.ll_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(mContext.getResources().getString(R.string.help_conter));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the create row is shown.
        return mShortcutsList.size() == 0 ? 1 : mShortcutsList.size();
    }
}
