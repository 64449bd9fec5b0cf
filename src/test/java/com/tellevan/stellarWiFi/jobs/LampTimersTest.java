package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.deviceactivity.AddDelayedActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.AddTimingActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.DelayedListActivity2;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lamp's countdowns and on/off schedules, from its control screen's
 * "more" panel, against the cloud stand-in.
 */
@RunWith(AppRunner.class)
public class LampTimersTest {

    /** Signs in and opens the lamp from its card on the devices tab: its control screen. */
    static DeviceSetingActivity openLamp(String email, String name) {
        // The card click comes first and AppRun.next is then given the screen it started from and
        // the class it expects.
        Activity main = DeviceListTest.devices(email);
        DeviceListTest.card(main, name).performClick();
        return AppRun.next(main, DeviceSetingActivity.class);
    }

    static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    static CompoundButton switchOf(View row) {
        return row.findViewById(R.id.switchSchedule);
    }

    /** The lamp's countdowns (rl_1) or schedules (rl_2), from the "more" panel. */
    static DelayedListActivity2 taskList(DeviceSetingActivity lamp, int entry) {
        // Order matters: the entry is clicked on the panel that tv_more has just opened.
        lamp.findViewById(R.id.tv_more).performClick();
        lamp.findViewById(entry).performClick();
        return AppRun.next(lamp, DelayedListActivity2.class);
    }

    /** Turns the countdown wheel by a finger drawn up (rows > 0) or down, and waits for it to settle. */
    static void turnWheel(Activity screen, float rows) {
        View wheel = screen.findViewById(R.id.count_down_time_picker);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Drags from the wheel's centre by rows times a fixed share of its height; for example,
        // rows 5 on a 100 px wheel moves the finger up about 52.9 px, and a negative rows moves it
        // down.
        AppRun.drag(wheel, x, y, x, y - rows * wheel.getHeight() * 0.105882354f);
        // Runs the main looper two seconds ahead so the wheel stops moving before any value is
        // read or saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Picks a time in the time picker that the row opens, as the user turns its wheels and saves. */
    static void pickTime(Activity screen, int row, int hour, int minute) {
        AppRun.tap(screen.findViewById(row));
        // The time picker is the latest dialog shown, opened by the tap on the row, and its decor
        // view holds the wheels.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        // Relies on the hour wheel coming before the minute wheel in the depth-first order that
        // collect builds.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Save is found by its text, so this follows the app's save string rather than a view id.
        AppRun.tap(AppRun.view(picker, screen.getString(R.string.save)));
    }

    /**
     * Walks the tree depth first, parent before children, appending each NumberPicker in that
     * order; it also descends into a NumberPicker's own children, because the loop runs for any
     * ViewGroup.
     */
    static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void hold(View view) {
        // Both events share the down time t, so the up ends the same gesture; the up's event time
        // is read after the looper has run one second past t, longer than the usual long-press
        // timeout.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(up);
        // Runs the work that the lift posted before the caller checks which screen or dialog
        // appeared.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean enabled(JsonObject task) {
        // Gson returns null for a missing field, so a task without "enable" makes this throw.
        return task.get("enable").getAsBoolean();
    }

    @Test
    public void countdownsAreAddedSwitchedEditedAndDeleted() {
        String email = "countdown34@example.com", mac = "AB:00:00:00:34:01";
        String uid = DeviceListTest.user(email);
        CloudStandIn.addDevice(uid, mac, 4097, "Desk");
        CloudStandIn.addShortcut(uid, "Night", 3, new JsonParser().parse("{deviceMac:'" + mac
                + "',taskType:3,countdown:30,devicesStatus:{switcher:false}}").getAsJsonObject());
        DelayedListActivity2 list = taskList(openLamp(email, "Desk"), R.id.rl_1);

        // The automation's countdown is listed, but it is edited in the automation only.
        AppRun.until("the automation's countdown, not switchable here", () -> rows(list).getChildCount() == 1
                && !switchOf(rows(list).getChildAt(0)).isEnabled());
        View automation = rows(list).getChildAt(0);
        assertEquals(list.getString(R.string.close_in_minutes, 30), DeviceListTest.text(automation, R.id.te_time));
        AppRun.tap(automation);
        assertEquals(list.getString(R.string.tasks_from_shortcuts_tip), AppRun.toast());
        // Tapping the automation's row only shows the tip toast and starts no screen.
        assertNull(shadowOf(list).peekNextStartedActivity());

        // Add: a turn of the wheel away from 15 minutes, then Enable.
        AppRun.tap(list.findViewById(R.id.tv_add));
        AddDelayedActivity add = AppRun.next(list, AddDelayedActivity.class);
        turnWheel(add, 5);
        AppRun.tap(add.findViewById(R.id.tv_sure));
        AppRun.until("the new countdown is saved", add::isFinishing);
        JsonObject task = CloudStandIn.tasks(mac).get(1);
        int minutes = task.get("countdown").getAsInt();
        assertNotEquals(15, minutes);
        assertEquals(3, task.get("taskType").getAsInt());
        assertTrue(enabled(task));
        // The add screen's explanation text stays readable after it finishes, so it can be matched
        // against the saved length.
        assertEquals(add.getString(R.string.explain_setting_delay_off, minutes), DeviceListTest.text(add.getWindow().getDecorView(), R.id.explain_delay));
        AppRun.until("the running countdown in the list", () -> rows(list).getChildCount() == 2 && switchOf(rows(list).getChildAt(1)).isChecked());

        // Switch it off in the list.
        switchOf(rows(list).getChildAt(1)).performClick();
        // Switching is waited for, not asserted at once; when off, the row shows the countdown's
        // length again.
        AppRun.until("the countdown is off", () -> !enabled(CloudStandIn.tasks(mac).get(1)));
        AppRun.until("the list shows its length", () -> DeviceListTest.text(rows(list).getChildAt(1), R.id.te_time)
                .equals(list.getString(R.string.close_in_minutes, minutes)));

        // Edit: another length, Enable, then Stop.
        rows(list).getChildAt(1).performClick();
        AddDelayedActivity edit = AppRun.next(list, AddDelayedActivity.class);
        // A stopped countdown opens with Enable on its button, and once it runs the same button
        // reads discontinuation, which the next tap uses to stop it.
        assertEquals(edit.getString(R.string.Enable), DeviceListTest.text(edit.getWindow().getDecorView(), R.id.tv_sure));
        turnWheel(edit, -3);
        AppRun.tap(edit.findViewById(R.id.tv_sure));
        AppRun.until("the changed countdown runs", () -> enabled(CloudStandIn.tasks(mac).get(1))
                && CloudStandIn.tasks(mac).get(1).get("countdown").getAsInt() != minutes);
        AppRun.until("Stop is offered", () -> DeviceListTest.text(edit.getWindow().getDecorView(), R.id.tv_sure).equals(edit.getString(R.string.discontinuation)));
        assertEquals(edit.getString(R.string.close_in_minutes_lamp, CloudStandIn.tasks(mac).get(1).get("countdown").getAsInt()),
                DeviceListTest.text(edit.findViewById(R.id.mytoolbar), R.id.titleView));
        AppRun.tap(edit.findViewById(R.id.tv_sure));
        AppRun.until("the countdown is stopped", () -> !enabled(CloudStandIn.tasks(mac).get(1)));
        // Closing the edit screen puts the list back in front for the long press.
        AppRun.close(edit);

        // Delete it with a long press; lifting the finger doesn't also open it.
        hold(rows(list).getChildAt(1));
        // Checked before confirming: the long press must open only the delete dialog, not the edit
        // screen as a plain click would.
        assertNull(shadowOf(list).peekNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until("the countdown is deleted", () -> CloudStandIn.tasks(mac).size() == 1);
        AppRun.until("the list shows the automation's only", () -> rows(list).getChildCount() == 1);
    }

    @Test
    public void schedulesAreAddedAndEdited() {
        // This device starts with no tasks, so the new schedule is task 0 and the list's only row.
        String email = "schedule35@example.com", mac = "AB:00:00:00:35:01";
        CloudStandIn.addDevice(DeviceListTest.user(email), mac, 4097, "Porch");
        DelayedListActivity2 list = taskList(openLamp(email, "Porch"), R.id.rl_2);
        AppRun.tap(list.findViewById(R.id.tv_add));
        AddTimingActivity add = AppRun.next(list, AddTimingActivity.class);
        View save = add.findViewById(R.id.tv_sure);
        // Save stays disabled until two different times are set; equal opening and closing times
        // keep it disabled and show a toast.
        assertFalse("no time chosen yet", save.isEnabled());

        // The same time for on and off is refused; then off at 22:15, weekdays, with a remark.
        pickTime(add, R.id.rl_opening_time, 7, 30);
        pickTime(add, R.id.rl_closing_time, 7, 30);
        assertEquals(add.getString(R.string.the_opening_and_closing_times_cant_be_the_same), AppRun.toast());
        assertFalse(save.isEnabled());
        pickTime(add, R.id.rl_closing_time, 22, 15);
        assertTrue(save.isEnabled());
        AppRun.tap(add.findViewById(R.id.rl_repeat));
        AppRun.tap(((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("RepeatFragment")).getView().findViewById(R.id.work_day));
        // The expected label is read from the timing_type array at index 2 rather than written as
        // fixed text.
        String weekdays = add.getResources().getStringArray(R.array.timing_type)[2];
        assertEquals(weekdays, DeviceListTest.text(add.getWindow().getDecorView(), R.id.tv_repeat_time));
        AppRun.tap(add.findViewById(R.id.rl_remarks));
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edittext)).setText("Evening");
        AppRun.tap(remark.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.tap(save);
        AppRun.until("the schedule is saved", add::isFinishing);
        JsonObject task = CloudStandIn.tasks(mac).get(0);
        assertEquals(2, task.get("taskType").getAsInt());
        assertTrue(enabled(task));
        assertEquals("Evening", task.get("name").getAsString());
        // Weekdays are stored as days 1 to 5, and the times are checked by substring so that only
        // the time part must match.
        assertEquals("[1,2,3,4,5]", task.get("repeat").toString());
        assertTrue(task.get("alarmOnTime").getAsString().contains("T07:30:00"));
        assertTrue(task.get("alarmOffTime").getAsString().contains("T22:15:00"));
        AppRun.until("the schedule in the list", () -> rows(list).getChildCount() == 1);
        // The row joins the on and off times with a full-width tilde and a space.
        assertEquals("07:30～ 22:15", DeviceListTest.text(rows(list).getChildAt(0), R.id.te_time));
        assertEquals(weekdays + "   |   Evening", DeviceListTest.text(rows(list).getChildAt(0), R.id.te_date));

        // Edit: off at 23:00 instead.
        rows(list).getChildAt(0).performClick();
        AddTimingActivity edit = AppRun.next(list, AddTimingActivity.class);
        // An existing schedule opens with revision_timing on its save button.
        assertEquals(edit.getString(R.string.revision_timing), DeviceListTest.text(edit.getWindow().getDecorView(), R.id.tv_sure));
        pickTime(edit, R.id.rl_closing_time, 23, 0);
        AppRun.tap(edit.findViewById(R.id.tv_sure));
        AppRun.until("the changed schedule is saved", edit::isFinishing);
        task = CloudStandIn.tasks(mac).get(0);
        // Only the closing time changed, and the opening time and enabled flag must survive the
        // edit.
        assertTrue(task.get("alarmOffTime").getAsString().contains("T23:00:00"));
        assertTrue(task.get("alarmOnTime").getAsString().contains("T07:30:00"));
        assertTrue(enabled(task));
        AppRun.until("the list shows the change", () -> DeviceListTest.text(rows(list).getChildAt(0), R.id.te_time).equals("07:30～ 23:00"));
    }
}
