package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ChoiceImplemenFragment;
import com.tellevan.stellarWiFi.activity.shortcut.DeviceSelectActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ProductionImplementShortcuntActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcutIconSelectActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcutStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shortcuts tab's scenes (listed, run, created, edited, deleted, and
 * made from a lamp's state) and all lamps on/off, from the app's start against the cloud stand-in.
 */
@RunWith(AppRunner.class)
public class ScenesTest {

    static final String PASSWORD = "secret-12";

    /** A stand-in user with the lamps Desk (EMAIL:1) and Hall (EMAIL:2), both on; returns the id. */
    static String user(String email) {
        String uid = CloudStandIn.addUser(email, null, null, AppRun.hash(PASSWORD)).get("id").getAsString();
        CloudStandIn.addDevice(uid, email + ":1", 4097, "Desk");
        CloudStandIn.addDevice(uid, email + ":2", 4097, "Hall");
        return uid;
    }

    /** A task of the type (1 scene, 2 timing, 3 countdown) whose state switches the lamp on or off. */
    static JsonObject task(String mac, int type, boolean on) {
        JsonObject t = new JsonObject();
        t.addProperty("deviceMac", mac);
        t.addProperty("taskType", type);
        JsonObject status = new JsonObject();
        status.addProperty("switcher", on);
        t.add("devicesStatus", status);
        return t;
    }

    static boolean on(String mac) {
        return DeviceListTest.parameter(mac).get("switcher").getAsBoolean();
    }

    /** The user's only (or first) shortcut in the stand-in, with its tasks. */
    static JsonObject shortcut(String uid) {
        return CloudStandIn.shortcuts(uid).get(0);
    }

    static JsonObject task(JsonObject shortcut, int i) {
        return shortcut.getAsJsonArray("taskList").get(i).getAsJsonObject();
    }

    /** The view showing this text on the screen, once the user sees it. */
    static View shown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        AppRun.until("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> AppRun.view(root, text) != null);
        return AppRun.view(root, text);
    }

    /** Taps the shortcuts tab's + and the menu item; returns the screen it opens. */
    static Activity create(Activity main, String item) {
        AppRun.tap(main.findViewById(R.id.bigadd));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (item.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
                return AppRun.next(main);
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Taps the screen's button for choosing lamps, ticks the lamp and taps Next; returns the choice screen. */
    static Activity choose(Activity screen, int button, String lamp) {
        AppRun.tap(screen.findViewById(button));
        Activity select = AppRun.next(screen, DeviceSelectActivity.class);
        AppRun.tap((View) shown(select, lamp).getParent().getParent());
        AppRun.tap(select.findViewById(R.id.btn_next));
        return select;
    }

    /** Taps an action (R.id.tv_turn_on, tv_turn_off, tv_turn_on_state) of the screen's action dialog. */
    static void action(Activity screen, int id) {
        ChoiceImplemenFragment choice = (ChoiceImplemenFragment) ((AppCompatActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("mChoiceImplemenFragment");
        AppRun.tap(choice.getView().findViewById(id));
    }

    /** The screen returns to the main screen (CLEAR_TOP), which comes to the front. */
    static void backToMain(Activity screen, Activity main) {
        AppRun.until("back to the main screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AppRun.front(main);
    }

    /** The tile's own text below the scene's name ("N lights", or "Done" just after it ran). */
    static String tileText(Activity main, String scene) {
        return ((TextView) ((View) shown(main, scene).getParent()).findViewById(R.id.tv_des)).getText().toString();
    }

    /** What a scene's edit screen shows as the action of the lamp, once the lamp shows. */
    static String status(Activity edit, String lamp) {
        return ((TextView) ((View) shown(edit, lamp).getParent()).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The edit screen of the scene, from its tile's "more" button. */
    static Activity editScene(Activity main, String scene) {
        AppRun.tap(((View) shown(main, scene).getParent()).findViewById(R.id.iv_more));
        return AppRun.next(main, ProductionImplementShortcuntActivity.class);
    }

    /** The scene grid, the automation list and the lit-lamp count (a lamp that is offline doesn't count). */
    @Test
    public void listsScenesAutomationsAndLitLamps() {
        String email = "scenes9@example.com", uid = user(email);
        CloudStandIn.addDevice(uid, email + ":3", 4097, "Porch").addProperty("online", false);
        DeviceListTest.parameter(email + ":2").addProperty("switcher", false);
        CloudStandIn.addShortcut(uid, "Evening", 1, task(email + ":1", 1, true), task(email + ":2", 1, true));
        CloudStandIn.addShortcut(uid, "Night", 2, task(email + ":1", 2, false));

        Activity main = AppRun.signedIn(email, PASSWORD);
        assertEquals("2 lights", tileText(main, "Evening"));
        assertEquals("Once", ((TextView) ((View) shown(main, "Night").getParent()).findViewById(R.id.tv_explain)).getText().toString());
        TextView count = main.findViewById(R.id.tv_all_lamp_switch);
        AppRun.until("the lit-lamp count", () -> "1 lights on".contentEquals(count.getText()));
    }

    /** Tapping a scene's tile runs it: the tile says so and the lamps take the scene's states. */
    @Test
    public void runsAScene() {
        String email = "scenes10@example.com", uid = user(email);
        CloudStandIn.addShortcut(uid, "Reading", 1, task(email + ":1", 1, true), task(email + ":2", 1, false));
        DeviceListTest.parameter(email + ":1").addProperty("switcher", false);

        Activity main = AppRun.signedIn(email, PASSWORD);
        AppRun.tap((View) shown(main, "Reading").getParent());
        AppRun.until("the tile says it ran", () -> "Done".equals(tileText(main, "Reading")));
        AppRun.until("the lamps take the scene", () -> on(email + ":1") && !on(email + ":2"));
        assertTrue(task(shortcut(uid), 0).get("enable").getAsBoolean());
    }

    /**
     * A new scene "Cosy": Desk at 30 % brightness, set on the set-light screen, with icon 7.
     * Next needs a lamp; Save needs a name that no scene has yet.
     */
    @Test
    public void createsAScene() {
        String email = "scenes11@example.com", uid = user(email);
        CloudStandIn.addShortcut(uid, "Evening", 1, task(email + ":2", 1, true));
        Activity main = AppRun.signedIn(email, PASSWORD);
        shown(main, "Evening");
        Activity edit = create(main, "Create scenarios");
        View save = edit.findViewById(R.id.loadingtextview);

        AppRun.tap(edit.findViewById(R.id.ll_setting));
        Activity select = AppRun.next(edit, DeviceSelectActivity.class);
        View next = select.findViewById(R.id.btn_next);
        View desk = (View) shown(select, "Desk").getParent().getParent();
        assertFalse(next.isEnabled());
        AppRun.tap(desk);
        AppRun.tap(next);
        action(select, R.id.tv_turn_on_state);
        Activity state = AppRun.next(select, ShortcutStatusActivity.class);
        AppRun.tap(state.findViewById(R.id.radiobutton_3));
        AppRun.tap(shown(state, "30%"));
        AppRun.until("the lamp shows the brightness while the user chooses", () -> DeviceListTest.parameter(email + ":1").get("bright").getAsInt() == 30);
        AppRun.tap(state.findViewById(R.id.btn_save));
        AppRun.result(state, select);
        AppRun.result(select, edit);
        assertTrue(status(edit, "Desk").endsWith("Brightness:30%"));

        AppRun.tap(edit.findViewById(R.id.select_icon));
        Activity icons = AppRun.next(edit, ShortcutIconSelectActivity.class);
        RecyclerView grid = icons.findViewById(R.id.rv);
        AppRun.until("the icons", () -> grid.getChildCount() > 6);
        AppRun.tap(grid.getChildAt(6));
        AppRun.result(icons, edit);

        assertFalse(save.isEnabled());
        AppRun.type(edit, R.id.et_name, "Evening");
        assertEquals("Name contains invalid characters", String.valueOf(((TextInputLayout) edit.findViewById(R.id.textinputlayout_password)).getError()));
        assertFalse(save.isEnabled());
        AppRun.type(edit, R.id.et_name, "Cosy");
        AppRun.tap(save);
        backToMain(edit, main);
        AppRun.until("the tile of the new scene", () -> "1 lights".equals(tileText(main, "Cosy")));
        JsonObject cosy = CloudStandIn.shortcuts(uid).get(1);
        assertEquals(7, cosy.get("iconId").getAsInt());
        assertEquals(1, cosy.get("type").getAsInt());
        assertEquals(1, cosy.getAsJsonArray("taskList").size());
        assertEquals(email + ":1", task(cosy, 0).get("deviceMac").getAsString());
        assertEquals(30, task(cosy, 0).getAsJsonObject("devicesStatus").get("bright").getAsInt());
    }

    /** "Evening" (Desk on, icon 9) becomes "Late": Desk off and Hall added, on; Save waits for a change. */
    @Test
    public void editsAScene() {
        String email = "scenes12@example.com", uid = user(email);
        String id = CloudStandIn.addShortcut(uid, "Evening", 1, task(email + ":1", 1, true));
        CloudStandIn.shortcut(id).addProperty("iconId", 9);
        String deskTask = task(shortcut(uid), 0).get("id").getAsString();
        Activity main = AppRun.signedIn(email, PASSWORD);
        Activity edit = editScene(main, "Evening");
        View save = edit.findViewById(R.id.loadingtextview);
        View desk = (View) shown(edit, "Desk").getParent().getParent();
        assertFalse(save.isEnabled());

        AppRun.tap(desk);
        action(edit, R.id.tv_turn_off);
        assertEquals("Turn off", status(edit, "Desk"));
        Activity select = choose(edit, R.id.ll_setting, "Hall");
        assertNull(AppRun.view(select.getWindow().getDecorView(), "Desk"));
        action(select, R.id.tv_turn_on);
        AppRun.result(select, edit);
        assertTrue("changed lamps under the scene's own name", save.isEnabled());
        AppRun.type(edit, R.id.et_name, "A name far too long");
        assertFalse(save.isEnabled());
        AppRun.type(edit, R.id.et_name, "Late");
        AppRun.tap(save);
        backToMain(edit, main);
        AppRun.until("the tile of the edited scene", () -> "2 lights".equals(tileText(main, "Late")));
        JsonObject late = shortcut(uid);
        assertEquals("Late", late.get("name").getAsString());
        assertEquals(9, late.get("iconId").getAsInt());
        assertEquals(2, late.getAsJsonArray("taskList").size());
        for (int i = 0; i < 2; i++) {
            boolean isDesk = task(late, i).get("deviceMac").getAsString().equals(email + ":1");
            assertEquals(isDesk, task(late, i).get("id").getAsString().equals(deskTask));
            assertEquals(!isDesk, task(late, i).getAsJsonObject("devicesStatus").get("switcher").getAsBoolean());
        }
        AppRun.until("the saved scene runs", () -> !on(email + ":1"));
    }

    /** The scene's edit screen deletes it, with its tasks, once the user confirms (not on cancel). */
    @Test
    public void deletesAScene() {
        String email = "scenes13@example.com", uid = user(email);
        CloudStandIn.addShortcut(uid, "Evening", 1, task(email + ":1", 1, true), task(email + ":2", 1, true));
        Activity main = AppRun.signedIn(email, PASSWORD);
        Activity edit = editScene(main, "Evening");
        AppRun.tap(edit.findViewById(R.id.right_textview));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this shortcut?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        AppRun.tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, CloudStandIn.shortcuts(uid).size());

        AppRun.tap(edit.findViewById(R.id.right_textview));
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        backToMain(edit, main);
        shown(main, "Create scenarios");
        assertTrue(CloudStandIn.shortcuts(uid).isEmpty());
        assertTrue(CloudStandIn.tasks(email + ":1").isEmpty() && CloudStandIn.tasks(email + ":2").isEmpty());
    }

    /** The lamp screen's "save as shortcut" makes a scene of Desk's colour and brightness; it needs a name. */
    @Test
    public void savesALampsStateAsAScene() {
        String email = "scenes14@example.com", uid = user(email);
        DeviceListTest.parameter(email + ":1").addProperty("r", 255);
        DeviceListTest.parameter(email + ":1").addProperty("tag", 1);
        DeviceListTest.parameter(email + ":1").addProperty("bright", 60);
        Activity main = AppRun.signedIn(email, PASSWORD);
        AppRun.tap(main.findViewById(R.id.device_management));
        AppRun.tap((View) shown(main, " Desk").getParent().getParent().getParent().getParent().getParent());
        Activity lamp = AppRun.next(main, DeviceSetingActivity.class);
        shown(lamp, "Desk");
        AppRun.tap(lamp.findViewById(R.id.tv_save_quick));
        Activity edit = AppRun.next(lamp, ProductionImplementShortcuntActivity.class);
        View save = edit.findViewById(R.id.loadingtextview);
        assertTrue(status(edit, "Desk").endsWith("Brightness:60%"));
        assertFalse(save.isEnabled());

        AppRun.type(edit, R.id.et_name, "Red desk");
        AppRun.tap(save);
        AppRun.until("the screen closes, back to the lamp", edit::isFinishing);
        assertEquals("Created. You can use it now.", AppRun.toast());
        JsonObject red = shortcut(uid);
        assertEquals("Red desk", red.get("name").getAsString());
        JsonObject status = task(red, 0).getAsJsonObject("devicesStatus");
        assertEquals(email + ":1", task(red, 0).get("deviceMac").getAsString());
        assertEquals(255, status.get("r").getAsInt());
        assertEquals(60, status.get("bright").getAsInt());
    }

    /** All lamps off and on again from the lit-lamp count's popup, which stays open. */
    @Test
    public void switchesAllLampsOffAndOn() {
        String email = "scenes19@example.com";
        user(email);
        Activity main = AppRun.signedIn(email, PASSWORD);
        TextView count = main.findViewById(R.id.tv_all_lamp_switch);
        AppRun.until("the count", () -> "2 lights on".contentEquals(count.getText()));
        AppRun.tap(count);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(popup.getContentView().findViewById(R.id.tv_close));
        AppRun.until("all lamps off", () -> !on(email + ":1") && !on(email + ":2"));
        AppRun.until("the count follows", () -> "0 lights on".contentEquals(count.getText()));
        AppRun.tap(popup.getContentView().findViewById(R.id.tv_open));
        AppRun.until("all lamps on", () -> on(email + ":1") && on(email + ":2"));
        assertTrue(popup.isShowing());
    }
}
