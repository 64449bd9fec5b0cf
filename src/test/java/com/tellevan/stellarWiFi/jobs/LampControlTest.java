package com.tellevan.stellarWiFi.jobs;

import static com.tellevan.stellarWiFi.jobs.DeviceListTest.card;
import static com.tellevan.stellarWiFi.jobs.DeviceListTest.devices;
import static com.tellevan.stellarWiFi.jobs.DeviceListTest.lamp;
import static com.tellevan.stellarWiFi.jobs.DeviceListTest.parameter;
import static com.tellevan.stellarWiFi.jobs.DeviceListTest.popup;
import static com.tellevan.stellarWiFi.jobs.DeviceListTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gcssloop.widget.BubbleSeekBar;
import com.google.gson.JsonObject;
import com.tellevan.standin.AwsStandIn;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.SceneActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.view.MyToolBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * One lamp's control screen, opened from its card on the Devices tab of a
 * signed-in user whose lamps the cloud stand-in holds: power, colour, colour temperature (red/blue
 * ratio for the plant lamp), brightness, light-effect scenes and the modes that the app downloads
 * from the S3 stand-in at start.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "h1000dp")
public class LampControlTest {

    /** The vendor's mode list as uploaded to the bucket (util/ModeJsonUtil reads it). */
    static final String MODES = "[{\"devType\":4100,\"mode\":1,\"name\":\"Sunrise\",\"description\":\"Slowly brighter\"},"
            + "{\"devType\":4100,\"mode\":2,\"name\":\"Reading\",\"description\":\"Steady light\"},"
            + "{\"devType\":4099,\"mode\":7,\"name\":\"Seedling\",\"description\":\"More blue\"}]";

    static {
        AwsStandIn.put(MyConfig.Mode.getModeKey(), MODES.getBytes(StandardCharsets.UTF_8));
    }

    /** A new user with these lamps (mac, type, name, on; in the Bedroom), on the Devices tab. */
    static Activity devicesWith(String email, Object... lamps) {
        String me = user(email);
        for (int i = 0; i < lamps.length; i += 4) {
            lamp(me, (String) lamps[i], (Integer) lamps[i + 1], (String) lamps[i + 2], 1, (Boolean) lamps[i + 3], 100);
        }
        return devices(email);
    }

    /** Opens the lamp from its card, as a tap does; returns its screen once it shows its title. */
    static DeviceSetingActivity open(Activity main, String name) {
        AppRun.tap(card(main, name));
        DeviceSetingActivity lamp = AppRun.next(main, DeviceSetingActivity.class);
        AppRun.until("the title of " + name, () -> ("Bedroom\t" + name).equals(title(lamp)));
        // the user looks at it for a moment: the screen's own query of the lamp has come back
        long moment = System.currentTimeMillis() + 500;
        AppRun.until("a moment", () -> System.currentTimeMillis() > moment);
        return lamp;
    }

    static String title(Activity lamp) {
        return ((MyToolBar) lamp.findViewById(R.id.mytoolba)).getTitleTextView().getText().toString();
    }

    /** Taps the tab and returns the fragment view it shows, once shown. */
    static View tab(Activity lamp, int tab, int widget) {
        AppRun.tap(lamp.findViewById(tab));
        View[] shown = {null};
        AppRun.until("the tab's widget", () -> (shown[0] = find(lamp, widget)) != null);
        return shown[0];
    }

    /** The shown view with this id inside the lamp screen's fragment frame, or null. */
    static View find(Activity lamp, int id) {
        View frame = lamp.findViewById(R.id.framelayout);
        View v = frame.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** The card opens the lamp with its title and the tabs of its type; an offline card does not. */
    @Test
    public void cardOpensTheLampWithTheTabsOfItsType() {
        String me = user("open@example.com");
        lamp(me, "LC:27:01", 4102, "Desk", 1, true, 100);
        lamp(me, "LC:27:02", 4099, "Plant", 1, true, 100);
        lamp(me, "LC:27:03", 4097, "Gone", 1, true, 100).addProperty("online", false);
        Activity main = devices("open@example.com");
        DeviceSetingActivity lamp = open(main, "Desk");
        assertEquals(View.GONE, lamp.findViewById(R.id.radiobutton_1).getVisibility());
        assertEquals(View.GONE, lamp.findViewById(R.id.radiobutton_4).getVisibility());
        AppRun.until("the colour temperature tab", () -> find(lamp, R.id.control_arc_seek_bar) != null);
        assertEquals("100%", text(lamp, R.id.radiobutton_3));
        AppRun.close(lamp);

        // the plant lamp (4099): presets, red/blue ratio and brightness
        DeviceSetingActivity plant = open(main, "Plant");
        assertEquals("Presets", text(plant, R.id.radiobutton_1));
        assertEquals("Red/blue ratio", text(plant, R.id.radiobutton_2));
        assertEquals(View.GONE, plant.findViewById(R.id.radiobutton_4).getVisibility());
        AppRun.close(plant);

        // an offline lamp's card offers deleting, not the control screen
        AppRun.tap(card(main, "Gone"));
        assertTrue(popup().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The power switch turns the lamp off and on; when the session cannot be renewed it springs back. */
    @Test
    public void powerSwitch() {
        Activity main = devicesWith("power@example.com", "LC:28:01", 4097, "Desk", true);
        DeviceSetingActivity lamp = open(main, "Desk");
        CheckBox power = lamp.findViewById(R.id.tv_on_off);
        assertTrue(power.isChecked());
        AppRun.tap(power);
        AppRun.until("the lamp off", () -> !parameter("LC:28:01").get("switcher").getAsBoolean()
                && "Off".equals(DeviceListTest.text(card(main, "Desk"), R.id.tv_explain)));
        assertFalse(power.isChecked());
        AppRun.tap(power);
        AppRun.until("the lamp on", () -> parameter("LC:28:01").get("switcher").getAsBoolean()
                && "On".equals(DeviceListTest.text(card(main, "Desk"), R.id.tv_explain)));
        assertTrue(power.isChecked());

        // the password was changed on another phone and the session ran out: the switch springs back
        JsonObject me = CloudStandIn.user("power@example.com");
        me.addProperty("password", AppRun.hash("changed-2"));
        CloudStandIn.expireToken(me.get("id").getAsString());
        power.performClick();
        assertFalse(power.isChecked());
        AppRun.until("the switch back on", power::isChecked);
        assertTrue(parameter("LC:28:01").get("switcher").getAsBoolean());
        AppRun.close(lamp);
    }

    /** A colour from the wheel, then a preset; the lamp was off, so it is switched on first. */
    @Test
    public void colourFromTheWheelAndAPreset() {
        DeviceSetingActivity lamp = open(devicesWith("colour@example.com", "LC:29:01", 4097, "Desk", false), "Desk");
        View wheel = tab(lamp, R.id.radiobutton_1, R.id.control_color_picker);
        // the right edge of the wheel is pure red
        AppRun.drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        AppRun.until("red", () -> rgb("LC:29:01").equals("255,0,0"));
        assertTrue(parameter("LC:29:01").get("switcher").getAsBoolean());

        AppRun.tap(find(lamp, R.id.radiobutton2));
        AppRun.until("blue", () -> rgb("LC:29:01").equals("0,0,255"));
        assertEquals(1, parameter("LC:29:01").get("tag").getAsInt());
        AppRun.close(lamp);
    }

    static String rgb(String mac) {
        JsonObject p = parameter(mac);
        return p.get("r") + "," + p.get("g") + "," + p.get("b");
    }

    /** A colour-temperature preset and the arc; the plant lamp's arc sets its red/blue ratio. */
    @Test
    public void colourTemperatureAndRedBlueRatio() {
        Activity main = devicesWith("cct@example.com", "LC:30:01", 4097, "Desk", false, "LC:30:02", 4099, "Plant", true);
        DeviceSetingActivity lamp = open(main, "Desk");
        View arc = tab(lamp, R.id.radiobutton_2, R.id.control_arc_seek_bar);
        AppRun.tap(find(lamp, R.id.radiobutton2));
        AppRun.until("5000 K", () -> parameter("LC:30:01").get("cct").getAsInt() == 5000);
        assertTrue(parameter("LC:30:01").get("switcher").getAsBoolean());
        assertEquals("Daylight", ((TextView) find(lamp, R.id.tv_type)).getText().toString());
        assertEquals("5000K", ((TextView) find(lamp, R.id.tv_explain)).getText().toString());

        // the arc's right end: 6000 K
        AppRun.drag(arc, arc.getWidth() / 2f, 0, arc.getWidth() - 1, arc.getHeight() - 1);
        AppRun.until("6000 K", () -> parameter("LC:30:01").get("cct").getAsInt() == 6000);
        assertEquals("6000K", ((TextView) find(lamp, R.id.tv_explain)).getText().toString());
        AppRun.close(lamp);

        DeviceSetingActivity plant = open(main, "Plant");
        View ratio = tab(plant, R.id.radiobutton_2, R.id.control_arc_seek_bar);
        assertEquals(View.GONE, plant.findViewById(R.id.framelayout).findViewById(R.id.radiogroup).getVisibility());
        // the left end: all red, no blue
        AppRun.drag(ratio, ratio.getWidth() / 2f, 0, 0, ratio.getHeight() - 1);
        AppRun.until("red only", () -> rgb("LC:30:02").equals("255,0,0"));
        AppRun.close(plant);
    }

    /** A tap on the brightness slider and a preset; a drag that misses the thumb sends nothing. */
    @Test
    public void brightness() {
        DeviceSetingActivity lamp = open(devicesWith("bright@example.com", "LC:31:01", 4097, "Desk", true), "Desk");
        BubbleSeekBar bubble = (BubbleSeekBar) tab(lamp, R.id.radiobutton_3, R.id.control_bubble_seek_bar);
        AppRun.drag(bubble, bubble.getWidth() / 2f, bubble.getHeight() / 2f, bubble.getWidth() / 2f, bubble.getHeight() / 2f);
        int chosen = bubble.getProgress();
        assertTrue("progress " + chosen, chosen > 10 && chosen < 90);
        AppRun.until("the chosen brightness", () -> parameter("LC:31:01").get("bright").getAsInt() == chosen);
        AppRun.until("shown on the tab", () -> (chosen + "%").equals(text(lamp, R.id.radiobutton_3)));

        AppRun.tap(find(lamp, R.id.radiobutton2));
        AppRun.until("30 %", () -> parameter("LC:31:01").get("bright").getAsInt() == 30);

        // a drag from the bottom, away from the thumb, moves nothing
        AppRun.drag(bubble, bubble.getWidth() / 2f, bubble.getHeight() - 1, bubble.getWidth() / 2f, 0);
        assertEquals(30, bubble.getProgress());
        assertEquals(30, parameter("LC:31:01").get("bright").getAsInt());

        // the lamp reports a level between the presets: the preset is unchecked and can be sent again
        parameter("LC:31:01").addProperty("bright", 57);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppRun.until("no preset checked", () -> ((RadioGroup) find(lamp, R.id.radiogroup)).getCheckedRadioButtonId() == -1);
        AppRun.tap(find(lamp, R.id.radiobutton2));
        AppRun.until("30 % again", () -> parameter("LC:31:01").get("bright").getAsInt() == 30);
        AppRun.close(lamp);
    }

    /** A scene row starts and stops its effect; SceneActivity starts a colour variant at the chosen speed. */
    @Test
    public void lightEffectScenes() {
        DeviceSetingActivity lamp = open(devicesWith("scene@example.com", "LC:32:01", 4097, "Desk", true), "Desk");
        RecyclerView rows = (RecyclerView) tab(lamp, R.id.radiobutton_4, R.id.rv_scene_RecyclerView);
        assertEquals("Enable", button(rows, 0));
        AppRun.tap(rows.getChildAt(0).findViewById(R.id.tv_button));
        AppRun.until("scene 0", () -> parameter("LC:32:01").get("tag").getAsInt() == 3 && parameter("LC:32:01").get("scene").getAsInt() == 0);
        assertEquals(550, parameter("LC:32:01").get("speed").getAsInt());
        AppRun.until("Stop shown", () -> "Stop".equals(button(rows, 0)));
        AppRun.tap(rows.getChildAt(0).findViewById(R.id.tv_button));
        AppRun.until("stopped: 6500 K", () -> parameter("LC:32:01").get("cct").getAsInt() == 6500);
        AppRun.until("Enable shown", () -> "Enable".equals(button(rows, 0)));

        // the colour-fade row (6) opens SceneActivity
        rows.scrollToPosition(6);
        AppRun.until("row 6", () -> rows.findViewHolderForAdapterPosition(6) != null);
        AppRun.tap(rows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rl_root));
        SceneActivity scene = AppRun.next(lamp, SceneActivity.class);
        SeekBar speed = scene.findViewById(R.id.seekbar);
        // the speed is moved before the scene runs: nothing is sent yet
        AppRun.drag(speed, speed.getWidth() / 2f, speed.getHeight() / 2f, speed.getWidth() * 0.8f, speed.getHeight() / 2f);
        int progress = speed.getProgress();
        assertEquals(6500, parameter("LC:32:01").get("cct").getAsInt());
        AppRun.tap(scene.findViewById(R.id.checkbox_2));
        AppRun.tap(scene.findViewById(R.id.tv_sure));
        AppRun.until("scene 4", () -> parameter("LC:32:01").get("scene").getAsInt() == 4);
        assertEquals(1000 - progress, parameter("LC:32:01").get("speed").getAsInt());
        AppRun.until("Stop shown", () -> "Stop".equals(text(scene, R.id.tv_sure)));
        AppRun.close(scene);
        AppRun.close(lamp);
    }

    static String button(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_button)).getText().toString();
    }

    /** The modes of a 4100 lamp from the downloaded list; before the list has come the screen closes. */
    @Test
    public void modesFromTheDownloadedList() {
        Activity main = devicesWith("mode@example.com", "LC:33:01", 4100, "Desk", true);
        File list = new File(MyConfig.Path.root_filesdir_path + MyConfig.Mode.getModeKey());
        AppRun.until("the mode list downloaded at start", list::exists);
        DeviceSetingActivity lamp = open(main, "Desk");
        RecyclerView rows = (RecyclerView) tab(lamp, R.id.radiobutton_4, R.id.rv_scene_RecyclerView);
        AppRun.until("two modes", () -> rows.getChildCount() == 2);
        View reading = rows.getChildAt(1);
        assertEquals("Reading", ((TextView) reading.findViewById(R.id.tv_name)).getText().toString());
        AppRun.tap(reading.findViewById(R.id.tv_button));
        AppRun.until("mode 2", () -> parameter("LC:33:01").get("tag").getAsInt() == 4 && parameter("LC:33:01").get("mode").getAsInt() == 2);
        AppRun.until("the check mark", () -> rows.getChildAt(1).findViewById(R.id.iv_imageview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_imageview).getVisibility());
        AppRun.close(lamp);

        // the list is not on the phone (the download at start failed): the lamp's screen closes
        // as soon as it has the lamp's data (and the system takes it down), and fetches the list again
        assertTrue(list.delete());
        AppRun.tap(card(main, "Desk"));
        DeviceSetingActivity again = AppRun.next(main, DeviceSetingActivity.class);
        AppRun.until("the screen closed", again::isFinishing);
        AppRun.close(again);
        AppRun.until("the list fetched again", list::exists);
    }
}
