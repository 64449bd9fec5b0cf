/*
 * Keeps in-memory copies of the shortcut list and the device task list and advances both once a
 * second on the main looper, posting each to its data center after every tick. Setting either list
 * re-marks tasks that also appear in a shortcut, and setting the task list can lower the pending
 * countdown to the smallest type-3 end value. A registered OnCountDownListener receives that
 * countdown each second until it passes zero. Type-2 tasks whose alarm time falls on the current
 * second trigger a delayed refetch of shortcuts, device and tasks.
 */
package com.tellevan.stellarWiFi.data;

import android.os.Handler;
import android.os.Looper;

import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.MyDateTime;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DataUtil {


    private OnCountDownListener mOnCountDownListener;
    private String mDeviceMac;
    /**
     * -1 means nothing is reported. setOnCountDownListener raises it to Integer.MAX_VALUE, which
     * the tick's upper bound also ignores, until setTaskDate lowers it to a real end value.
     */
    int mCountdownTime = -1;

    /**
     * Copy-on-write lists let the main-thread tick iterate a snapshot while the setters clear and
     * refill them, without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<Shortcuts>mShortcutList = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<DevicesTaskVo>mDevicesTaskList = new CopyOnWriteArrayList<>();

    private static DataUtil mDataUtil;
    private DataUtil() {
        startTimer();
    }

    public synchronized static DataUtil getDataUtil() {
        if (mDataUtil == null) mDataUtil = new DataUtil();
        return mDataUtil;
    }

    private void startTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The value is reported first and then decremented. With mCountdownTime 3 the
                // listener gets 3, 2, 1 and 0 on successive ticks; after that the field sits at -1
                // and reporting stops.
                if (mCountdownTime < Integer.MAX_VALUE -10000&&mCountdownTime >-1)
                {
                    setOnCountDownTime(mCountdownTime--);
                }

                upDataShortcutsList();
                upTaskDateList();
                // Reposting itself keeps the loop running every second for as long as the main
                // looper runs; nothing in this class removes the callback.
                handler.postDelayed(this, 1000);
            }
        });
    }


    public void setShortcut(List<Shortcuts> shortcutList) {
        // Clearing comes before the null check, so a null argument leaves the shortcuts empty.
        mShortcutList.clear();
        if(shortcutList==null)return;
        mShortcutList.addAll(shortcutList);
        setTaskBelongsToShortcut();
    }

    public void setTaskDate(List<DevicesTaskVo> devicesTaskList) {
        // Null or empty input empties the task list and skips both the shortcut marking and the
        // countdown update.
        mDevicesTaskList.clear();
        if(Collection3.isEmptyOrNull(devicesTaskList))return;
        mDevicesTaskList.addAll(devicesTaskList);
        setTaskBelongsToShortcut();
        setCountdownTime(devicesTaskList);
    }

    private void setCountdownTime(List<DevicesTaskVo> devicesTaskList) {

        for (DevicesTaskVo task:devicesTaskList)
        {
            if(task.getTaskType()==null)continue;
            if(3!=task.getTaskType())continue;
            if(task.getCountdownEndTime()==null)continue;
            // This only ever lowers the value, so the smallest end value among type-3 tasks wins.
            // With no listener registered the field is -1, so a non-negative end value leaves it
            // unchanged.
            if(mCountdownTime>task.getCountdownEndTime())
            {
                mCountdownTime = task.getCountdownEndTime();
            }
        }

    }

    private void setTaskBelongsToShortcut() {
        // Marking needs both lists. Tasks are matched by id, and only the flag on mDevicesTaskList
        // entries is set; it is never cleared here.
        if (Collection3.isEmptyOrNull(mShortcutList) || Collection3.isEmptyOrNull(mDevicesTaskList)) return;

        for (Shortcuts shortcuts : mShortcutList) {
            if (Collection3.isEmptyOrNull(shortcuts.getTaskList())) continue;
            for (DevicesTaskVo task1 : shortcuts.getTaskList()) {
                for (DevicesTaskVo task2 : mDevicesTaskList) {
                    if (task1.getId().equals(task2.getId())) {
                        task2.taskBelongsToShortcut = true;
                    }
                }
            }
        }

    }

    /**
     * Waits three seconds, then starts the shortcut, device and task-list fetches. Their results
     * arrive through those data centers, not through this method.
     */
    private void getData(String deviceMac ) {
        Observable.timer(3, TimeUnit.SECONDS)
                .map(aLong -> {
                    ShortcutListDataCenter.getInstance().getShortcutsListNet();
                    OneDeviceDataCenter.getInstance().getDeviceNet(deviceMac).subscribe();
                    TaskListDataCenter.getInstance().getTaskList(deviceMac).subscribe();
                    return aLong;
                }).subscribe();

    }



    /**
     * 把快捷方式中所有的计时任务 都进行 一秒的减法
     */
    private void upDataShortcutsList() {
        if (mShortcutList.size() == 0) return;
        for (Shortcuts shortcuts : mShortcutList) {
            if (Collection3.isEmptyOrNull(shortcuts.getTaskList())) continue;
            setDevicesTaskVo(shortcuts.getTaskList());
        }
        ShortcutListDataCenter.getInstance().postLiveDataAutomaticChange(mShortcutList);
    }

    /**
     * 更新 任务列表时间
     */
    private void setDevicesTaskVo(List<DevicesTaskVo> taskList) {
        if (taskList == null || taskList.size() == 0) return;
        long curTime = new Date().getTime();
        for (DevicesTaskVo task : taskList) {
            if (!task.isEnable()) continue;
            if (task.getTaskType() == null) continue;

             // A countdown task loses one from its end value on each tick and is disabled when it
             // reaches exactly 0. Disabled tasks are skipped above, so the count stops there.
             if ( task.getTaskType() == 3 && task.getCountdownEndTime() != null )
             {
                 task.setCountdownEndTime(task.getCountdownEndTime()-1);
                 if(task.getCountdownEndTime()==0) task.setEnable(false);
             }
            if (task.getTaskType() == 2) {
                try {
                    if (task.getAlarmOffTime() != null) {

                        long offDateTime = MyDateTime.getSimpleDateFormat().parse(task.getAlarmOffTime()).getTime();
                        // The difference is in whole seconds, truncated toward zero, so any tick
                        // from just under a second before the alarm to just under a second after
                        // gives 0. For example, 999 ms late gives 0 and refetches, while 1000 ms
                        // late gives 1 and does not.
                        long ms = (curTime - offDateTime) / 1000;
                        if (ms == 0) {
                            getData(task.getDeviceMac());
                        }

                    }
                    if (task.getAlarmOnTime() != null) {
                        long onDateTime = MyDateTime.getSimpleDateFormat().parse(task.getAlarmOnTime()).getTime();
                        long ms = (curTime - onDateTime) / 1000;
                        if (ms == 0) {
                            getData(task.getDeviceMac());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void upTaskDateList()
    {
        setDevicesTaskVo(mDevicesTaskList);
        TaskListDataCenter.getInstance().postLiveDataAutomaticChange(mDevicesTaskList);
    }


    public void setOnCountDownListener(OnCountDownListener onCountDownListener,String deviceMac) {
        this.mOnCountDownListener = onCountDownListener;
        this.mDeviceMac = deviceMac;
        // MAX_VALUE arms the countdown without reporting anything. A following setTaskDate call
        // with a type-3 task is needed before any time reaches the listener.
        mCountdownTime = Integer.MAX_VALUE;
    }

    private void setOnCountDownTime(int time) {
        if(mOnCountDownListener ==null)return;
        mOnCountDownListener.onRemainingTime(time);
    }



    public interface OnCountDownListener{
        void onRemainingTime(int time);
    }

    public static List<DevicesVo> setDevicesSort(List<DevicesVo> devicesVoList) {
        // Each sort is stable, so the last sort's key dominates. The result is ordered by
        // descending online value, ties by descending switcher value, then by ascending name.
        if (devicesVoList != null && devicesVoList.size() > 1) {
            Collections.sort(devicesVoList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
            Collections.sort(devicesVoList, (o1, o2) -> o2.getParameter().getSwitcher().compareTo(o1.getParameter().getSwitcher()));
            Collections.sort(devicesVoList, (o1, o2) -> o2.getOnline().compareTo(o1.getOnline()));
        }
        return devicesVoList;
    }

}
