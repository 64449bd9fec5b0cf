package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Devices tab of a signed-in user whose lamps the cloud stand-in holds,
 * one of them shared by a second user: the list and its refresh, the room filter, switching and
 * dimming from a card, all lamps on/off, deleting an offline lamp or a received one, and the help
 * link of the empty list.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "h1000dp")
public class DeviceListTest {

    /** A stand-in user (password "secret-1"); returns the id. */
    static String user(String email) {
        return CloudStandIn.addUser(email, null, null, AppRun.hash("secret-1")).get("id").getAsString();
    }

    /** A lamp of the owner in the stand-in: room, switch and brightness as given. */
    static JsonObject lamp(String owner, String mac, int type, String name, int room, boolean on, int bright) {
        JsonObject d = CloudStandIn.addDevice(owner, mac, type, name);
        d.addProperty("roomId", room);
        d.getAsJsonObject("parameter").addProperty("switcher", on);
        d.getAsJsonObject("parameter").addProperty("bright", bright);
        return d;
    }

    /** The app from its start, signed in, on the Devices tab once the list has come. */
    static Activity devices(String email) {
        Activity main = AppRun.signedIn(email, "secret-1");
        AppRun.tap(main.findViewById(R.id.device_management));
        AppRun.until("the device list", () -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return main;
    }

    /** The card whose title ends with the lamp's name, once the list shows it. */
    static View card(Activity main, String name) {
        View[] found = {null};
        AppRun.until("the card of " + name, () -> (found[0] = findCard(main, name)) != null);
        return found[0];
    }

    static View findCard(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && title.getText().toString().endsWith(" " + name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The popup window shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static JsonObject parameter(String mac) {
        return CloudStandIn.device(mac).getAsJsonObject("parameter");
    }

    /** The cards and counter from the stand-in; a pull refreshes, even after the session ran out. */
    @Test
    public void listShowsTheLampsAndAPullRefreshesIt() {
        String me = user("list@example.com");
        String friend = user("list.friend@example.com");
        lamp(me, "DL:20:01", 4097, "Desk", 1, true, 60);
        lamp(me, "DL:20:02", 4102, "Porch", 100, false, 100);
        lamp(me, "DL:20:03", 4098, "Shed", 100, true, 100).addProperty("online", false);
        lamp(friend, "DL:20:04", 4098, "Hall", 2, true, 80);
        CloudStandIn.share(friend, "DL:20:04", me);
        Activity main = devices("list@example.com");

        View desk = card(main, "Desk");
        assertEquals("Bedroom Desk", text(desk, R.id.tv_name));
        assertEquals("On", text(desk, R.id.tv_explain));
        assertEquals("60%", text(desk, R.id.tv_percentage));
        assertEquals(View.GONE, desk.findViewById(R.id.iv_received).getVisibility());
        View hall = card(main, "Hall");
        assertEquals("Kitchen Hall", text(hall, R.id.tv_name));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.iv_received).getVisibility());
        assertEquals("Off", text(card(main, "Porch"), R.id.tv_explain));
        assertEquals("Offline", text(card(main, "Shed"), R.id.tv_explain));
        TextView counter = main.findViewById(R.id.tv_all_lamp_switch);
        assertEquals("2 lights on", counter.getText().toString());

        // Porch is switched on elsewhere and the session runs out on the server: a pull re-signs in and shows it
        parameter("DL:20:02").addProperty("switcher", true);
        CloudStandIn.expireToken(me);
        View refresh = main.findViewById(R.id.normal_view);
        AppRun.drag(refresh, 100, 20, 100, 420);
        AppRun.until("Porch shown on", () -> "On".equals(text(card(main, "Porch"), R.id.tv_explain)));
        assertEquals("3 lights on", counter.getText().toString());

        // Shed comes online: within the next 30 s the list shows it without a pull
        CloudStandIn.device("DL:20:03").addProperty("online", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppRun.until("Shed shown online", () -> "On".equals(text(card(main, "Shed"), R.id.tv_explain)));
        assertEquals("4 lights on", counter.getText().toString());
    }

    /** The room picker lists the rooms of the lamps; a room filters, "All" undoes a wrong pick. */
    @Test
    public void roomFilterShowsOneRoom() {
        String me = user("rooms@example.com");
        lamp(me, "DL:21:01", 4097, "Bed lamp", 1, true, 100);
        lamp(me, "DL:21:02", 4097, "Cooker", 2, true, 100);
        Activity main = devices("rooms@example.com");
        card(main, "Bed lamp");
        card(main, "Cooker");

        AppRun.tap(main.findViewById(R.id.tv_room));
        PopupWindow popup = popup();
        ListView rooms = (ListView) popup.getContentView();
        assertEquals(3, rooms.getAdapter().getCount());
        pick(rooms, "Kitchen");
        assertFalse(popup.isShowing());
        assertEquals("Kitchen", ((TextView) main.findViewById(R.id.tv_room)).getText().toString());
        AppRun.until("only the kitchen's lamp", () -> findCard(main, "Bed lamp") == null);
        assertNotNull(findCard(main, "Cooker"));

        // the wrong room: "All" brings every lamp back
        AppRun.tap(main.findViewById(R.id.triangle));
        assertTrue(popup.isShowing());
        pick(rooms, "All rooms");
        assertEquals("All rooms", ((TextView) main.findViewById(R.id.tv_room)).getText().toString());
        card(main, "Bed lamp");
        card(main, "Cooker");
    }

    static void pick(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The card's switch turns the lamp off; for a lamp its owner has deleted the server's message shows. */
    @Test
    public void cardSwitchTurnsTheLampOff() {
        String me = user("switch@example.com");
        String friend = user("switch.friend@example.com");
        lamp(me, "DL:22:01", 4097, "Desk", 1, true, 100);
        lamp(friend, "DL:22:02", 4097, "Lent", 1, true, 100);
        CloudStandIn.share(friend, "DL:22:02", me);
        Activity main = devices("switch@example.com");

        AppRun.tap(card(main, "Desk").findViewById(R.id.iv_on_off));
        AppRun.until("Desk shown off", () -> "Off".equals(text(card(main, "Desk"), R.id.tv_explain)));
        assertFalse(parameter("DL:22:01").get("switcher").getAsBoolean());

        // the owner has deleted "Lent" meanwhile: the server refuses, the app says why
        CloudStandIn.removeDevice("DL:22:02");
        AppRun.tap(card(main, "Lent").findViewById(R.id.iv_on_off));
        AppRun.until("the server's message", () -> "The device does not exist".equals(AppRun.toast()));
        assertEquals("On", text(card(main, "Lent"), R.id.tv_explain));
    }

    /** Letting go of the card's slider sets the brightness; 0 is sent as 1. */
    @Test
    public void cardSliderDimsTheLamp() {
        String me = user("dim@example.com");
        lamp(me, "DL:23:01", 4097, "Desk", 1, true, 100);
        Activity main = devices("dim@example.com");

        SeekBar bar = card(main, "Desk").findViewById(R.id.seekbar);
        AppRun.drag(bar, bar.getWidth() - 2, bar.getHeight() / 2f, bar.getWidth() * 0.4f, bar.getHeight() / 2f);
        int chosen = bar.getProgress();
        assertTrue("progress " + chosen, chosen > 20 && chosen < 60);
        AppRun.until("the stand-in's brightness", () -> parameter("DL:23:01").get("bright").getAsInt() == chosen);
        assertEquals(chosen + "%", text(card(main, "Desk"), R.id.tv_percentage));

        // slid right down to 0: the lamp is not left dark, 1 % is sent and shown
        bar = card(main, "Desk").findViewById(R.id.seekbar);
        AppRun.drag(bar, bar.getWidth() * 0.4f, bar.getHeight() / 2f, -50, bar.getHeight() / 2f);
        AppRun.until("brightness 1", () -> parameter("DL:23:01").get("bright").getAsInt() == 1);
        AppRun.until("1% shown", () -> "1%".equals(text(card(main, "Desk"), R.id.tv_percentage)));
    }

    /** All lamps off and on again from the switch popup; closing it by mistake changes nothing. */
    @Test
    public void allLampsOffAndOn() {
        String me = user("all@example.com");
        lamp(me, "DL:19:01", 4097, "Desk", 1, true, 100);
        lamp(me, "DL:19:02", 4102, "Porch", 100, true, 100);
        Activity main = devices("all@example.com");
        TextView counter = main.findViewById(R.id.tv_all_lamp_switch);
        AppRun.until("2 on", () -> "2 lights on".equals(counter.getText().toString()));

        AppRun.tap(counter);
        PopupWindow popup = popup();
        AppRun.tap(popup.getContentView().findViewById(R.id.ib_back));
        assertFalse(popup.isShowing());
        assertTrue(parameter("DL:19:01").get("switcher").getAsBoolean());

        AppRun.tap(counter);
        AppRun.tap(popup.getContentView().findViewById(R.id.tv_close));
        AppRun.until("none on", () -> "0 lights on".equals(counter.getText().toString()));
        assertTrue(popup.isShowing());
        assertFalse(parameter("DL:19:01").get("switcher").getAsBoolean());
        assertFalse(parameter("DL:19:02").get("switcher").getAsBoolean());
        assertEquals("Off", text(card(main, "Porch"), R.id.tv_explain));

        AppRun.tap(popup.getContentView().findViewById(R.id.tv_open));
        AppRun.until("2 on again", () -> "2 lights on".equals(counter.getText().toString()));
        assertTrue(parameter("DL:19:02").get("switcher").getAsBoolean());
    }

    /** An offline lamp is deleted, a received one dropped; one deleted elsewhere meanwhile fails. */
    @Test
    public void offlineLampIsDeletedAndReceivedOneDropped() {
        String me = user("delete@example.com");
        String friend = user("delete.friend@example.com");
        lamp(me, "DL:24:01", 4097, "Shed", 1, true, 100).addProperty("online", false);
        lamp(me, "DL:24:02", 4097, "Attic", 1, true, 100).addProperty("online", false);
        lamp(me, "DL:24:04", 4097, "Loft", 1, true, 100).addProperty("online", false);
        lamp(friend, "DL:24:03", 4097, "Lent", 1, true, 100).addProperty("online", false);
        CloudStandIn.share(friend, "DL:24:03", me);
        Activity main = devices("delete@example.com");

        AppRun.tap(card(main, "Shed"));
        PopupWindow popup = popup();
        AppRun.tap(popup.getContentView().findViewById(R.id.delete_btn));
        AppRun.until("deleted", () -> "Deleted".equals(AppRun.toast()));
        assertFalse(popup.isShowing());
        assertNull(CloudStandIn.device("DL:24:01"));
        AppRun.until("Shed gone", () -> findCard(main, "Shed") == null);

        AppRun.tap(card(main, "Lent"));
        AppRun.tap(popup().getContentView().findViewById(R.id.delete_btn));
        AppRun.until("dropped", () -> findCard(main, "Lent") == null);
        assertFalse(popup().isShowing());
        assertTrue(CloudStandIn.shares().stream().noneMatch(x -> x.get("deviceMac").getAsString().equals("DL:24:03")));
        assertNotNull(CloudStandIn.device("DL:24:03"));

        // Attic was deleted from another phone meanwhile: the delete fails and the popup stays
        AppRun.tap(card(main, "Attic"));
        popup = popup();
        CloudStandIn.removeDevice("DL:24:02");
        AppRun.tap(popup.getContentView().findViewById(R.id.delete_btn));
        AppRun.until("failed", () -> "Delete failed".equals(AppRun.toast()));
        assertTrue(popup.isShowing());
        AppRun.tap(popup.getContentView().findViewById(R.id.imgBack));
        assertFalse(popup.isShowing());

        // The list is polled again while Loft's popup is open: Attic leaves it, and Loft is still the one deleted
        AppRun.tap(card(main, "Loft"));
        popup = popup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppRun.until("Attic gone", () -> findCard(main, "Attic") == null);
        AppRun.tap(popup.getContentView().findViewById(R.id.delete_btn));
        AppRun.until("deleted", () -> "Deleted".equals(AppRun.toast()));
        assertNull(CloudStandIn.device("DL:24:04"));
    }

    /** With no lamps the list shows the add/help card; help opens the help centre in the browser. */
    @Test
    public void emptyListOffersTheHelpCentre() {
        user("empty@example.com");
        Activity main = devices("empty@example.com");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.ll_help));
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.vendor.example/help", browse.getDataString());
    }
}
