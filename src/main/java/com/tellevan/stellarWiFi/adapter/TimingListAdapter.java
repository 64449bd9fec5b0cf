/*
 * Shows a device's tasks as RecyclerView rows in one of two modes fixed at construction: timing
 * rows with on/off times and repeat days, or countdown rows with remaining or configured time.
 * Each row's switch shows the task's enabled flag. When the adapter holds the user's own tasks,
 * moving the switch updates the task in the list and sends an on/off request through
 * TaskListDataCenter, and clicks and long presses go to listeners the caller sets. Otherwise the
 * switch consumes its touches. Tasks that belong to a shortcut get a disabled switch and a toast
 * instead of the click callbacks.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.util.MyDateTime;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimingListAdapter extends RecyclerView.Adapter {

    boolean isTiming;
    Context context;
    boolean isMytTask;
    /**
     * The format from MyDateTime parses the alarm time strings in sendMessageDelayed.
     */
    SimpleDateFormat mSimpleDateFormat = MyDateTime.getSimpleDateFormat();

    ArrayList<DevicesTaskVo> taskList;

    public TimingListAdapter(ArrayList<DevicesTaskVo> taskList, Boolean isTiming, Context context, boolean isMytTask) {
        this.taskList = taskList;
        this.isTiming = isTiming;
        this.isMytTask = isMytTask;
        this.context =  context;
        // The label arrays are loaded only in timing mode. In countdown mode they stay null.
        if (isTiming){
            timing_day_type = this.context.getResources().getStringArray(R.array.timing_day_type);
            timing_type = this.context.getResources().getStringArray(R.array.timing_type);
            }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timing, viewGroup, false);
        return new TimingViewHolder(view);
    }

    private String[] timing_type;
    private String[] timing_day_type;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // Showing the task's state switches no task: the row's old listener goes before setChecked.
        ((TimingViewHolder) holder).switchSchedule.setOnCheckedChangeListener(null);
        String time = "";
        if (isTiming) {
            // The default text joins the on and off times. The next two lines replace it when one
            // side is null, and if both are null the off-null rule runs last and wins.
            time = StringTransformationUtil.getTaskTime(taskList.get(i).getAlarmOnTime()) + "～ " + StringTransformationUtil.getTaskTime(taskList.get(i).getAlarmOffTime());
            time = taskList.get(i).getAlarmOnTime() == null ? StringTransformationUtil.getTaskTime(taskList.get(i).getAlarmOffTime()) + "  " +StellarApplication.getInstance().getResources().getString(R.string.close) : time;
            time = taskList.get(i).getAlarmOffTime() == null ? StringTransformationUtil.getTaskTime(taskList.get(i).getAlarmOnTime()) + "  " + StellarApplication.getInstance().getResources().getString(R.string.timing_open) : time;
            sendMessageDelayed(i);
            ((TimingViewHolder) holder).te_time.setText(time);
            // The name is added after the separator only when it is not null. A null name leaves
            // the repeat days alone.
            String name = "   |   " + taskList.get(i).getName();
            name = taskList.get(i).getName() == null ? "" : name;
            ((TimingViewHolder) holder).te_date.setText(StringTransformationUtil.getTimingData(taskList.get(i).getRepeat()) + name);
            ((TimingViewHolder) holder).switchSchedule.setChecked(taskList.get(i).isEnable());
        } else {
            // An enabled task with an end time shows that time split by 60; for example, 300 gives
            // 5 and 0 through turn_off_time. An enabled task without an end time, or a disabled
            // task, shows its configured countdown.
            if (taskList.get(i).enable) {
                if (taskList.get(i).getCountdownEndTime() != null) {
                    if (taskList.get(i).getCountdownEndTime() / 60 == 0) {
                        ((TimingViewHolder) holder).te_time.setText(context.getString(R.string.turn_off_time2, taskList.get(i).getCountdownEndTime() % 60));
                    } else{
                        ((TimingViewHolder) holder).te_time.setText(context.getString(R.string.turn_off_time, taskList.get(i).getCountdownEndTime() / 60, taskList.get(i).getCountdownEndTime() % 60));
                    }
                } else {
                    ((TimingViewHolder) holder).te_time.setText(context.getString(R.string.close_in_minutes, taskList.get(i).getCountdown()));
                }
            } else {
                ((TimingViewHolder) holder).te_time.setText(context.getString(R.string.close_in_minutes, taskList.get(i).getCountdown()));
            }
            ((TimingViewHolder) holder).te_date.setVisibility(View.GONE);
            ((TimingViewHolder) holder).switchSchedule.setChecked(taskList.get(i).isEnable());
        }

        // isMytTask is fixed per adapter, so every row gets the same branch. Only own tasks get
        // the switch listener and the row listeners.
        if (isMytTask) {
            setClick((TimingViewHolder) holder, i);
        } else {
            // Consume touches so the switch cannot be toggled
            ((TimingViewHolder) holder).switchSchedule.setOnTouchListener((v, event) -> true);
        }
    }
    private void sendMessageDelayed(int position) {
        try {
            if(taskList.get(position).isEnable()){
                // The times are compared with now only for enabled tasks whose repeat list is null
                // or empty.
                if(taskList.get(position).getRepeat() == null || taskList.get(position).getRepeat().size() == 0){
                    long ontime = 0;
                    long offtime = 0;
                    Date now = new Date();
                    // Times become minutes past midnight; for example, 14:30 gives 14*60+30 = 870.
                    // A missing alarm time stays 0.
                    long sendTime = now.getHours() * 60 + now.getMinutes();

                    if(taskList.get(position).getAlarmOnTime() != null){
                        Date one = mSimpleDateFormat.parse(taskList.get(position).getAlarmOnTime());
                        ontime = one.getHours() * 60 + one.getMinutes();
                    }

                    if(taskList.get(position).getAlarmOffTime() != null){
                        Date two = mSimpleDateFormat.parse(taskList.get(position).getAlarmOffTime());
                        offtime = two.getHours() * 60 + two.getMinutes();
                    }
                    if(ontime > sendTime && offtime > sendTime){
                        long value = ontime < offtime ? -1 : ontime == offtime ? 0 : 1;
                        Message message = new Message();
                    }
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
    }
    /**
     * Callbacks for row presses on own tasks. Shortcut-owned tasks never reach them.
     */
    public interface OnLongClickListener {
        void onLongClick(View v, int position);
    }

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    private OnLongClickListener onLongClickListener = null;
    private OnClickListener onClickListener = null;

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null taskBelongsToShortcut counts as not belonging to a shortcut. The listeners are
     * attached here, after onBindViewHolder has already shown the switch state.
     */
    private void setClick(final TimingViewHolder holder, final int i) {
        if(taskList.get(i).taskBelongsToShortcut != null && taskList.get(i).taskBelongsToShortcut){
            holder.switchSchedule.setEnabled(false);
        }else {
            holder.switchSchedule.setEnabled(true);
        }
        holder.switchSchedule.setOnCheckedChangeListener((buttonView, isChecked) -> setSwitchCheckedChange(i, isChecked));
        holder.ll_item.setOnClickListener(view -> setOnClick(view, i));
        holder.ll_item.setOnLongClickListener(view -> setOnLongClick(view, i));
    }

    /**
     * Returns true in every case: the long press is consumed, so its release is no click.
     */
    private boolean setOnLongClick(View view, int i) {
        if(taskList.get(i).taskBelongsToShortcut != null && taskList.get(i).taskBelongsToShortcut){
            ToastUtils.showShort(context, context.getString(R.string.tasks_from_shortcuts_tip));
            return true;
        }
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(view, i);
        }
        return true;
    }

    /**
     * A tap on a shortcut-owned task shows the tip and stops. Any other tap goes to the click
     * listener if one is set.
     */
    private void setOnClick(View view, int i) {
        if(taskList.get(i).taskBelongsToShortcut != null && taskList.get(i).taskBelongsToShortcut){
            ToastUtils.showShort(context, context.getString(R.string.tasks_from_shortcuts_tip));
            return ;
        }
        if (onClickListener != null) {
            onClickListener.onClick(view, i);
        }
    }

    /**
     * The task in the list is updated first, so a later rebind shows the new state without a
     * reload. Turning a countdown task on also sets its end time to countdown times 60; for
     * example, a countdown of 5 gives 300, shown as 5 and 0.
     */
    private void setSwitchCheckedChange(int i, boolean isChecked) {
        taskList.get(i).setEnable(isChecked);
        if (isChecked && !isTiming) {
            taskList.get(i).setCountdownEndTime(taskList.get(i).getCountdown() * 60);
        }
        // The request uses the task's device MAC and id, and it is observed on the main thread.
        TaskListDataCenter.getInstance().onOffTask(taskList.get(i).getDeviceMac(), taskList.get(i).getId(), isChecked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Caches the views of item_timing for one row.
     */
    class TimingViewHolder extends RecyclerView.ViewHolder {
        public SwitchButton switchSchedule;
        public TextView te_time, te_date;
        public LinearLayout ll_item;

        public TimingViewHolder(View itemView) {
            super(itemView);
            switchSchedule = itemView.findViewById(R.id.switchSchedule);
            te_time = itemView.findViewById(R.id.te_time);
            te_date = itemView.findViewById(R.id.te_date);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }
}
