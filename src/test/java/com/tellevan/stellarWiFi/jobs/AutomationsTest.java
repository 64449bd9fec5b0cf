package com.tellevan.stellarWiFi.jobs;

import static com.tellevan.stellarWiFi.jobs.ScenesTest.PASSWORD;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.backToMain;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.choose;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.shortcut;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.shown;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.task;
import static com.tellevan.stellarWiFi.jobs.ScenesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gcssloop.widget.CountdownTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcutAddTimingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Automations on the shortcuts tab (timed on/off and countdown-off), created,
 * edited or stopped, switched and deleted, from the app's start against the cloud stand-in.
 */
@RunWith(AppRunner.class)
public class AutomationsTest {

    /** The automation's row on the automation tab, once it shows. */
    static View row(Activity main, String name) {
        // The text view showing the name sits two levels below the row, so the row is reached
        // through its parent's parent.
        return (View) shown(main, name).getParent().getParent();
    }

    /** A timed automation "Lights out" that turns Desk off at 23:00 once; the user signed in. */
    static Activity lightsOut(String email) {
        String uid = user(email);
        // Type 2 is what the app saves for a timed automation, as createsATimedAutomation asserts;
        // the task starts disabled, so the row's switch shows off.
        JsonObject timing = task(email + ":1", 2, false);
        // Only an off time is set, so the automation just turns Desk off.
        timing.addProperty("alarmOffTime", "2026-01-01T23:00:00+0000");
        CloudStandIn.addShortcut(uid, "Lights out", 2, timing);
        return AppRun.signedIn(email, PASSWORD);
    }

    /** "Mornings" turns Desk on at 7:30 and off at 23:00 on work days; on and off must differ. */
    @Test
    public void createsATimedAutomation() {
        String email = "auto15@example.com", uid = user(email);
        Activity main = AppRun.signedIn(email, PASSWORD);
        Activity type = ScenesTest.create(main, "Create automation");
        AppRun.tap(type.findViewById(R.id.cl_time));
        Activity add = AppRun.next(type, ShortcutAddTimingActivity.class);
        View save = add.findViewById(R.id.tv_sure);
        // choose opens the device picker, and result hands the pick back to the add screen.
        AppRun.result(choose(add, R.id.rl_devices, "Desk"), add);
        AppRun.tap(add.findViewById(R.id.rl_repeat));
        // The repeat dialog is found through its fragment tag in the support fragment manager.
        DialogFragment repeat = (DialogFragment) ((AppCompatActivity) add).getSupportFragmentManager().findFragmentByTag("RepeatFragment");
        AppRun.tap(repeat.getView().findViewById(R.id.work_day));
        AppRun.type(add, R.id.et_name, "Mornings");
        LampTimersTest.pickTime(add, R.id.rl_opening_time, 7, 30);
        // Equal on and off times raise a toast and disable Save; the later closing time of 23:00
        // lets Save be tapped.
        LampTimersTest.pickTime(add, R.id.rl_closing_time, 7, 30);
        assertEquals("On and off times cannot be the same", AppRun.toast());
        assertFalse(save.isEnabled());
        LampTimersTest.pickTime(add, R.id.rl_closing_time, 23, 0);
        // The counter separates the count from its label with a tab.
        assertEquals("1\tlights", ((TextView) add.findViewById(R.id.tvdevicenumbe)).getText().toString());

        AppRun.tap(save);
        backToMain(add, main);
        assertEquals("Weekdays\t07:30 on\t\t23:00 off", ((TextView) row(main, "Mornings").findViewById(R.id.tv_explain)).getText().toString());
        assertTrue(((CompoundButton) row(main, "Mornings").findViewById(R.id.switchBtn)).isChecked());
        JsonObject mornings = shortcut(uid);
        JsonObject task = task(mornings, 0);
        assertEquals(2, mornings.get("type").getAsInt());
        assertEquals(email + ":1", task.get("deviceMac").getAsString());
        // Work days are saved as days 1 to 5.
        assertEquals("[1,2,3,4,5]", task.getAsJsonArray("repeat").toString());
        // contains checks only the time, so the date and zone parts of the stamp don't matter.
        assertTrue(task.get("alarmOnTime").getAsString().contains("T07:30:00"));
        assertTrue(task.get("alarmOffTime").getAsString().contains("T23:00:00"));
        assertTrue(LampTimersTest.enabled(task));
    }

    /**
     * A running 30-minute countdown (icon 5) is stopped from its edit screen; then its
     * length is changed and Hall added (back asks first), and Save starts it again.
     */
    @Test
    public void stopsAndEditsACountdown() {
        String email = "auto16@example.com", uid = user(email);
        JsonObject countdown = task(email + ":1", 3, false);
        countdown.addProperty("countdown", 30);
        // iconId is set on the stored shortcut after it is created; the test later checks that
        // editing kept 5.
        CloudStandIn.shortcut(CloudStandIn.addShortcut(uid, "Nap", 3, countdown)).addProperty("iconId", 5);
        // The Desk task's id is kept to check that editing reuses it rather than replacing it.
        String deskTask = task(shortcut(uid), 0).get("id").getAsString();
        Activity main = AppRun.signedIn(email, PASSWORD);
        TextView explain = row(main, "Nap").findViewById(R.id.tv_explain);
        assertEquals("Turns off after 30 min", explain.getText().toString());
        AppRun.tap(row(main, "Nap").findViewById(R.id.switchBtn));
        AppRun.until("the countdown runs", () -> LampTimersTest.enabled(task(shortcut(uid), 0)));
        // Once running, the row shows the remaining time instead of the fixed length.
        AppRun.until("the row counts down", () -> explain.getText().toString().startsWith("Off in 29 min"));

        AppRun.tap(row(main, "Nap"));
        Activity edit = AppRun.next(main, ShortcutAddTimingActivity.class);
        TextView button = edit.findViewById(R.id.tv_sure);
        // The button reads Stop while the countdown runs and Save once it stops.
        assertEquals("Stop", button.getText().toString());
        AppRun.tap(button);
        AppRun.until("the countdown stops", () -> !LampTimersTest.enabled(task(shortcut(uid), 0)));
        assertEquals("Save", button.getText().toString());
        CountdownTimePicker picker = edit.findViewById(R.id.count_down_time_picker);
        // The wheel is turned only after the picker leaves counting mode and returns to selecting.
        AppRun.until("the picker stops counting", () -> picker.getMode() == CountdownTimePicker.MODE_SELECT);

        LampTimersTest.turnWheel(edit, 5);
        AppRun.result(choose(edit, R.id.rl_devices, "Hall"), edit);
        assertEquals("2\tlights", ((TextView) edit.findViewById(R.id.tvdevicenumbe)).getText().toString());
        // With unsaved changes, Back asks first; the negative button keeps the screen open.
        edit.onBackPressed();
        AlertDialog abandon = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard your changes?", ((TextView) abandon.findViewById(android.R.id.message)).getText().toString());
        AppRun.tap(abandon.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(edit.isFinishing());
        AppRun.tap(button);
        backToMain(edit, main);
        JsonObject nap = shortcut(uid);
        JsonArray tasks = nap.getAsJsonArray("taskList");
        assertEquals(5, nap.get("iconId").getAsInt());
        assertEquals(2, tasks.size());
        int minutes = task(nap, 0).get("countdown").getAsInt();
        // Only a changed length is asserted, not a particular number of minutes.
        assertNotEquals(30, minutes);
        // Both tasks share the new length and are running again; Desk keeps its task id, and
        // Hall's task is new.
        for (int i = 0; i < 2; i++) {
            boolean isDesk = task(nap, i).get("deviceMac").getAsString().equals(email + ":1");
            assertEquals(isDesk, task(nap, i).get("id").getAsString().equals(deskTask));
            assertEquals(minutes, task(nap, i).get("countdown").getAsInt());
            assertTrue(LampTimersTest.enabled(task(nap, i)));
        }
    }

    /** The row's switch turns a timed automation on and off again. */
    @Test
    public void switchesAnAutomationOnAndOff() {
        String email = "auto17@example.com";
        Activity main = lightsOut(email);
        String uid = CloudStandIn.user(email).get("id").getAsString();
        CompoundButton on = row(main, "Lights out").findViewById(R.id.switchBtn);
        assertFalse(on.isChecked());
        AppRun.tap(on);
        AppRun.until("the automation is on", () -> LampTimersTest.enabled(task(shortcut(uid), 0)));
        assertTrue(on.isChecked());
        AppRun.tap(on);
        AppRun.until("the automation is off", () -> !LampTimersTest.enabled(task(shortcut(uid), 0)));
        assertFalse(on.isChecked());
    }

    /** The automation's edit screen deletes it, with its task, once the user confirms (not on cancel). */
    @Test
    public void deletesAnAutomation() {
        String email = "auto18@example.com";
        Activity main = lightsOut(email);
        String uid = CloudStandIn.user(email).get("id").getAsString();
        AppRun.tap(row(main, "Lights out"));
        Activity edit = AppRun.next(main, ShortcutAddTimingActivity.class);
        AppRun.tap(edit.findViewById(R.id.right_textview));
        // Cancel leaves the shortcut stored.
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, CloudStandIn.shortcuts(uid).size());

        AppRun.tap(edit.findViewById(R.id.right_textview));
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        backToMain(edit, main);
        // The entry for creating an automation shows once the list is empty.
        shown(main, "Create automation");
        assertTrue(CloudStandIn.shortcuts(uid).isEmpty());
        // Deleting the shortcut also removes its task for Desk.
        assertTrue(CloudStandIn.tasks(email + ":1").isEmpty());
    }
}
