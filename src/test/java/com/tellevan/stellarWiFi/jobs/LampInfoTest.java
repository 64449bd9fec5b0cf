/*
 * Tests a lamp's information screen, driving the app against CloudStandIn. Each test registers a
 * user and a lamp there and opens the lamp's control screen with LampTimersTest.openLamp. info()
 * then walks from that screen to DeviceMessageActivity, and dialog() looks up that screen's dialog
 * fragments by tag. The tests cover the fields shown for a shared lamp, the rows only the owner
 * may use, renaming with a taken name and a room choice, a firmware update run through
 * FirmwareUpdateService, and deleting with cancel and confirm.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceMessageActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.FirmwareUpdateActivity;
import com.tellevan.stellarWiFi.service.FirmwareUpdateService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lamp's information screen, reached from its control screen's "more"
 * panel: what it shows, rename and room, firmware update, delete; against the cloud stand-in.
 */
@RunWith(AppRunner.class)
public class LampInfoTest {

    /** The information screen of the lamp, from its control screen. */
    static DeviceMessageActivity info(DeviceSetingActivity lamp) {
        // The "more" panel has to be opened before its row rl_3 can be clicked; that row starts
        // the information screen, which AppRun.next returns.
        lamp.findViewById(R.id.tv_more).performClick();
        lamp.findViewById(R.id.rl_3).performClick();
        return AppRun.next(lamp, DeviceMessageActivity.class);
    }

    static DialogFragment dialog(DeviceMessageActivity info, String tag) {
        // Flushes pending fragment transactions so a dialog shown by the last tap can be found by
        // its tag; the result is null when no fragment has that tag.
        info.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) info.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void infoOfAReceivedLamp() {
        // Each test uses its own mac and e-mail, so lamps and users from other tests do not
        // collide in CloudStandIn.
        String mac = "AB:00:00:00:36:01";
        String owner = DeviceListTest.user("owner36@example.com");
        JsonObject lamp = CloudStandIn.addDevice(owner, mac, 4097, "Desk");
        lamp.addProperty("roomId", 1);
        // The screen shows this value as "1.2.3", as the assertion below checks.
        lamp.addProperty("currentFrameVersion", 0x123);
        // The lamp is owned by one user and shared to the guest, and the screen is opened as the
        // guest.
        CloudStandIn.share(owner, mac, DeviceListTest.user("guest36@example.com"));
        DeviceMessageActivity info = info(LampTimersTest.openLamp("guest36@example.com", "Desk"));

        View screen = info.getWindow().getDecorView();
        // The lamp's data arrives asynchronously, so the test waits for the mac before checking
        // the other fields.
        AppRun.until("the lamp's information", () -> DeviceListTest.text(screen, R.id.tv_mac).equals(mac));
        assertEquals("1.2.3", DeviceListTest.text(screen, R.id.tv_firmware_version));
        assertEquals("Bedroom\tDesk", DeviceListTest.text(screen, R.id.tv_device_name));
        // For a received lamp, the time row shows the date of the share as recorded in
        // CloudStandIn.
        assertEquals(CloudStandIn.shares().stream().filter(x -> x.get("deviceMac").getAsString().equals(mac)).findFirst().get()
                .get("sharedDate").getAsString(), DeviceListTest.text(screen, R.id.tv_time));
        assertEquals(info.getString(R.string.deleting_device2), DeviceListTest.text(screen, R.id.tv_sure));

        // Renaming and updating are the owner's: the rows open nothing.
        AppRun.tap(info.findViewById(R.id.rl_device_name));
        AppRun.tap(info.findViewById(R.id.rl_firmware_version));
        // Null for both dialogs and no started activity: the two taps above did nothing for a
        // guest.
        assertNull(dialog(info, "RoomNameFragment"));
        assertNull(dialog(info, "RecentVersionFragment"));
        assertNull(shadowOf(info).peekNextStartedActivity());
    }

    @Test
    public void renameAndMoveToAnotherRoom() {
        String mac = "AB:00:00:00:37:01";
        String me = DeviceListTest.user("rename37@example.com");
        CloudStandIn.addDevice(me, mac, 4097, "Desk");
        // The second lamp is offline, yet its name still counts as taken in the rename check.
        CloudStandIn.addDevice(me, "AB:00:00:00:37:02", 4097, "Porch").addProperty("online", false);
        DeviceMessageActivity info = info(LampTimersTest.openLamp("rename37@example.com", "Desk"));
        AppRun.tap(info.findViewById(R.id.rl_device_name));
        View room = dialog(info, "RoomNameFragment").getView();
        EditText name = room.findViewById(R.id.tv_name);
        View sure = room.findViewById(R.id.tv_sure);

        // The name of the other lamp is taken.
        name.setText("Porch");
        // The confirm button stays disabled while the name clashes, and the explanation line is
        // shown.
        assertFalse(sure.isEnabled());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_name_explan).getVisibility());

        name.setText("Reading");
        assertTrue(sure.isEnabled());
        // The third room chip is picked; it saves roomId 2, which the screen shows as "Kitchen".
        AppRun.tap(((ViewGroup) room.findViewById(R.id.id_flowlayout)).getChildAt(2));
        AppRun.tap(sure);
        // The dialog closes only after the save, so the device fields in CloudStandIn can be
        // checked right after.
        AppRun.until("the dialog closes", () -> dialog(info, "RoomNameFragment") == null);
        assertEquals("Reading", CloudStandIn.device(mac).get("name").getAsString());
        assertEquals(2, CloudStandIn.device(mac).get("roomId").getAsInt());
        AppRun.until("the new room and name", () -> DeviceListTest.text(info.getWindow().getDecorView(), R.id.tv_device_name).equals("Kitchen\tReading"));
    }

    @Test
    public void firmwareUpdate() {
        String mac = "AB:00:00:00:38:01";
        JsonObject device = CloudStandIn.addDevice(DeviceListTest.user("firmware38@example.com"), mac, 4097, "Desk");
        // The current version is set but no newer one, so the version row opens the "recent
        // version" dialog rather than the update screen.
        device.addProperty("currentFrameVersion", 0x123);
        DeviceSetingActivity lamp = LampTimersTest.openLamp("firmware38@example.com", "Desk");
        DeviceMessageActivity info = info(lamp);

        // Up to date: the version is shown, and nothing to update.
        AppRun.tap(info.findViewById(R.id.rl_firmware_version));
        DialogFragment recent = dialog(info, "RecentVersionFragment");
        assertEquals("1.2.3", DeviceListTest.text(recent.getView(), R.id.tv_firmware_version));
        // Being up to date, the row starts no activity.
        assertNull(shadowOf(info).peekNextStartedActivity());
        AppRun.tap(recent.getView().findViewById(R.id.bar_back));
        assertNull(dialog(info, "RecentVersionFragment"));
        AppRun.close(info);

        // A new version comes out; the user opens the information again.
        device.addProperty("latestFrameVersion", "1.2.4");
        device.addProperty("needUpgrade", true);
        // The lamp screen is brought back to the front so it reloads the lamp; the test waits
        // until the shared LiveData for this mac carries needUpgrade before opening the
        // information screen again.
        AppRun.front(lamp);
        LiveData<DevicesVo> data = OneDeviceDataCenter.getInstance().observOneDevice(mac);
        AppRun.until("the lamp screen knows the new version", () -> data.getValue() != null && data.getValue().needUpgrade);
        info = info(lamp);
        AppRun.tap(info.findViewById(R.id.rl_firmware_version));
        // With needUpgrade set, the same row now starts FirmwareUpdateActivity instead of a
        // dialog.
        FirmwareUpdateActivity update = AppRun.next(info, FirmwareUpdateActivity.class);
        AppRun.tap(update.findViewById(R.id.tv_sure));
        // The confirm tap only records the service start; Robolectric does not run services, so
        // the test builds FirmwareUpdateService from the recorded intent and delivers the start
        // command itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FirmwareUpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(FirmwareUpdateService.class, start).create().startCommand(0, 1);
        View screen = update.getWindow().getDecorView();
        assertEquals(update.getString(R.string.downloading), DeviceListTest.text(screen, R.id.tv_1));

        // The service polls the lamp every 5 s; here seconds pass faster than the stand-in's upgrade.
        ProgressBar bar = update.findViewById(R.id.progressbar);
        int shown = 0;
        // The loop runs at most 60 rounds and stops once the success text shows. Each round moves
        // the main looper's clock by one second so the service's polling fires, then sleeps 300 ms
        // of real time so work off the main thread can answer.
        for (int i = 0; i < 60 && !DeviceListTest.text(screen, R.id.tv_1).equals(update.getString(R.string.update_suc)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The highest progress seen is kept, because only the final state is visible after the
            // loop.
            shown = Math.max(shown, bar.getProgress());
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(update.getString(R.string.update_suc), DeviceListTest.text(screen, R.id.tv_1));
        assertEquals(120, bar.getMax());
        assertTrue("the bar moved", shown > 0);
        assertEquals(update.getString(R.string.ok), DeviceListTest.text(screen, R.id.tv_sure));
        // After the update the stored version is 0x124, matching the "1.2.4" announced above, and
        // needUpgrade is cleared.
        assertEquals(0x124, CloudStandIn.device(mac).get("currentFrameVersion").getAsInt());
        assertFalse(CloudStandIn.device(mac).get("needUpgrade").getAsBoolean());
        AppRun.tap(update.findViewById(R.id.tv_sure));
        // On success the button reads "OK", and tapping it finishes the update screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void deleteTheLamp() {
        String mac = "AB:00:00:00:39:01";
        CloudStandIn.addDevice(DeviceListTest.user("delete39@example.com"), mac, 4097, "Desk");
        DeviceMessageActivity info = info(LampTimersTest.openLamp("delete39@example.com", "Desk"));

        // Cancel keeps it.
        AppRun.tap(info.findViewById(R.id.tv_sure));
        // The negative button of the confirmation dialog leaves the lamp in CloudStandIn and
        // starts nothing.
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNotNull(CloudStandIn.device(mac));
        assertNull(shadowOf(info).peekNextStartedActivity());

        AppRun.tap(info.findViewById(R.id.tv_sure));
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After confirming, the test waits for the next activity start, which happens only once
        // the delete request has run.
        AppRun.until("back to the main screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The return to MainActivity uses FLAG_ACTIVITY_CLEAR_TOP, so the lamp's screens above it
        // are cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(CloudStandIn.device(mac));
    }
}
