package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.norroro.api.ApiHelper;
import com.norroro.api.LocalApiService;
import com.norroro.standin.StandInBulb;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.activity.add_device.AD04_Guide_Connect;
import com.tellevan.stellarWiFi.activity.add_device.AD05_ChooseBulbWifi;
import com.tellevan.stellarWiFi.activity.add_device.AD06_StartConnect;
import com.tellevan.stellarWiFi.activity.add_device.AD08_Connecting;
import com.tellevan.stellarWiFi.activity.add_device.AD09_ConnectFailed;
import com.tellevan.stellarWiFi.activity.add_device.AD10_ConnectSuccess;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceMessageActivity;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;
import com.tellevan.stellarWiFi.util.WifiPassword;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Adding a bulb (AD01 … AD10) and the hidden LAN reset from the app's start, signed
 * in. The phone's Wi-Fi is played through Robolectric's shadows (PhoneWifi); the bulb is a
 * StandInBulb on loopback and the cloud the CloudStandIn.
 */
@RunWith(AppRunner.class)
@Config(shadows = AddBulbTest.PhoneWifi.class)
public class AddBulbTest {
    /**
     * The same name is used for the scan result and the saved configuration, and tests compare the
     * bulb's received SSID against it.
     */
    static final String HOME = "HomeNet";
    /**
     * pairTo asserts that AD05 lists this name as its only row.
     */
    static final String BULB_AP = "SLCCT_1A2B3C4D5E6F708192";

    /**
     * Bulbs are kept here as they are made, so tearDown closes them even when a test fails
     * partway.
     */
    private final List<StandInBulb> bulbs = new ArrayList<>();

    /**
     * The phone's Wi-Fi (the host's part): when the app enables a saved network, the phone joins
     * it as Android would: the connection info, DHCP info of 127.0.0.1/8 (so the app's LAN
     * broadcast reaches the stand-in bulbs on loopback), the Wi-Fi network connected, and the
     * NETWORK_STATE_CHANGED broadcast.
     */
    @Implements(WifiManager.class)
    public static class PhoneWifi extends ShadowWifiManager {
        @Override
        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            // The shadow's own enableNetwork runs first so its saved-network state is updated; an
            // unknown netId yields a null config, so the phone joins nothing and super's result is
            // returned.
            boolean ok = super.enableNetwork(netId, attemptConnect);
            WifiConfiguration config = getWifiConfiguration(netId);
            if (config != null) {
                // Saved SSIDs are stored in quotes, so "\"HomeNet\"" becomes HomeNet and matches
                // the scan result's SSID.
                join(config.SSID.replace("\"", ""), netId);
            }
            return ok;
        }

        /** The phone is on the network ssid (a scan result of this phone) with the saved netId. */
        void join(String ssid, int netId) {
            // get() throws if no scan result has this SSID, so the scan results must be set before
            // any join.
            ScanResult seen = getScanResults().stream().filter(r -> r.SSID.equals(ssid)).findFirst().get();
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            // BSSID and frequency are copied from the scan result so the connection info agrees
            // with what the app saw while scanning.
            shadowOf(info).setBSSID(seen.BSSID);
            shadowOf(info).setFrequency(seen.frequency);
            shadowOf(info).setNetworkId(netId);
            setConnectionInfo(info);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = 0x0100007f;
            dhcp.netmask = 0x000000ff;
            setDhcpInfo(dhcp);
            // Wi-Fi is marked connected in ConnectivityManager, and this same NetworkInfo goes
            // into the broadcast, so the two agree.
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
            // The broadcast comes last, so a receiver that queries the connection on receipt
            // already sees the new state.
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, network)
                    .putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        }
    }

    /**
     * The phone as the user holds it: on the home network (saved, WPA2, 2.4 GHz) with a bulb's
     * open access point in range, location on and granted to the app.
     */
    static void phoneAtHome(ScanResult... extra) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Both networks sit in the 2.4 GHz band: the home one is WPA2 at 2437 MHz and the bulb's
        // is open at 2412 MHz. Any extra results are appended after them.
        List<ScanResult> seen = new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance(HOME, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance(BULB_AP, "02:00:00:00:00:02", "[ESS]", -50, 2412)));
        seen.addAll(Arrays.asList(extra));
        shadowOf(wifi).setScanResults(seen);
        WifiConfiguration home = new WifiConfiguration();
        // Quoted as Android stores saved networks; enableNetwork strips the quotes again.
        home.SSID = "\"" + HOME + "\"";
        ((PhoneWifi) shadowOf(wifi)).join(HOME, wifi.addNetwork(home));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A bulb on the LAN at 127.0.0.ip, closed after the test. */
    StandInBulb bulb(int ip, String mac) throws Exception {
        // Each bulb gets its own loopback address inside the /8 the DHCP info describes; for
        // example, bulb(31, …) listens on 127.0.0.31.
        StandInBulb bulb = new StandInBulb("127.0.0." + ip, mac, "CCT", 2, 12);
        bulbs.add(bulb);
        return bulb;
    }

    @After
    public void tearDown() {
        bulbs.forEach(StandInBulb::close);
    }

    /** Signed in with no devices, the user opens the devices tab and taps "add": AD01. */
    static Activity[] startAdding(String email) {
        // Signs in with "secret-26", the password the reset test also hashes for its seeded user.
        Activity main = AppRun.signedIn(email, "secret-26");
        AppRun.tap(main.findViewById(R.id.device_management));
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        View[] add = {null};
        AppRun.until("the empty device list", () -> (add[0] = main.findViewById(R.id.ll_add)) != null);
        AppRun.tap(add[0]);
        // Index 0 is the main screen, which holds the device list, and index 1 is AD01, which the
        // tests check for finishing.
        return new Activity[]{main, AppRun.next(main, AD01_ChooseType.class)};
    }

    /** AD01 … AD06 with the home network's password, then AD08 as the app starts it. */
    static AD08_Connecting pairTo(Activity ad01, String password) {
        RecyclerView types = ad01.findViewById(R.id.recycler_view);
        // Waits until all six type rows are laid out before tapping the first.
        AppRun.until("the light types", () -> types.getChildCount() == 6);
        AppRun.tap(types.getChildAt(0));
        AD04_Guide_Connect ad04 = AppRun.next(ad01, AD04_Guide_Connect.class);
        AppRun.tap(ad04.findViewById(R.id.img_subscribe));
        AppRun.tap(ad04.findViewById(R.id.tv_next));
        AD05_ChooseBulbWifi ad05 = AppRun.next(ad04, AD05_ChooseBulbWifi.class);
        RecyclerView aps = ad05.findViewById(R.id.recycler_view);
        // The phone sees two networks, yet only one row is expected, so this checks that AD05
        // offers just the bulb's access point.
        AppRun.until("the bulb's access point", () -> aps.getChildCount() == 1);
        assertEquals(BULB_AP, ((TextView) aps.getChildAt(0).findViewById(R.id.tv_ssid)).getText().toString());
        AppRun.tap(aps.getChildAt(0));
        AD06_StartConnect ad06 = AppRun.next(ad05, AD06_StartConnect.class);
        View next = ad06.findViewById(R.id.tv_next);
        // Five characters leave Next disabled, while the real password enables it.
        AppRun.type(ad06, R.id.ce_password, "short");
        assertFalse("a password of 5 characters", next.isEnabled());
        AppRun.type(ad06, R.id.ce_password, password);
        assertTrue(next.isEnabled());
        AppRun.tap(next);
        // Returns as soon as AD08 starts, without waiting for the pairing outcome.
        return AppRun.next(ad06, AD08_Connecting.class);
    }

    /** The bulb joins the home network, the cloud holds it, AD10 names it and picks a room, the list shows it. */
    @Test
    public void addBulbNamesItAndShowsItInTheList() throws Exception {
        phoneAtHome();
        StandInBulb lamp = bulb(31, "a1b2c3d4e5f60026");
        Activity[] screens = startAdding("add26@example.com");
        AD08_Connecting ad08 = pairTo(screens[1], "home-pass-26");
        AD10_ConnectSuccess ad10 = AppRun.next(ad08, AD10_ConnectSuccess.class);
        // The bulb received the home credentials over the LAN, and the app kept the password for
        // HOME.
        assertEquals(HOME, lamp.getSsid());
        assertEquals("home-pass-26", lamp.getPassword());
        assertEquals("home-pass-26", WifiPassword.getPassword(HOME));
        // Success closes both AD08 and AD01.
        assertTrue(ad08.isFinishing() && screens[1].isFinishing());
        // The name and roomId are read later from this same object, after Save.
        JsonObject device = CloudStandIn.device("a1b2c3d4e5f60026");
        assertEquals(0x1002, device.get("devType").getAsInt());

        AppRun.type(ad10, R.id.ce_device_name, "Desk lamp");
        ViewGroup rooms = ad10.findViewById(R.id.id_flowlayout);
        // The third room chip (index 2) is picked; the cloud then expects roomId 2, and the list
        // title begins with "Kitchen".
        AppRun.tap(rooms.getChildAt(2));
        assertTrue("the picked room shows as picked", ((Checkable) rooms.getChildAt(2)).isChecked());
        assertFalse(((Checkable) rooms.getChildAt(0)).isChecked());
        AppRun.tap(ad10.findViewById(R.id.tv_determine));
        // Waits for AD10 to close before reading the toast and the cloud record.
        AppRun.until("AD10 closes", ad10::isFinishing);
        assertEquals(ad10.getString(R.string.save_successfully), AppRun.toast());
        assertEquals("Desk lamp", device.get("name").getAsString());
        assertEquals(2, device.get("roomId").getAsInt());
        RecyclerView list = screens[0].findViewById(R.id.recycler_view);
        AppRun.until("the lamp in the device list", () -> list.getChildAt(0).findViewById(R.id.tv_name) != null);
        // The card's title is the room name followed by the device name.
        assertEquals("Kitchen Desk lamp", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** The cloud refuses the lamp (bound to another account): reset over the LAN, AD09; Retry pairs again, Close ends the flow. */
    @Test
    public void refusedLampIsResetRetryPairsAgainAndCloseEndsTheFlow() throws Exception {
        phoneAtHome();
        String mac = "a1b2c3d4e5f60126";
        StandInBulb lamp = bulb(32, mac);
        // Another account owns this MAC first, so the cloud refuses to bind it to the signing-in
        // user.
        String other = CloudStandIn.addUser("owner26@example.com", null, null, AppRun.hash("secret-0")).get("id").getAsString();
        CloudStandIn.addDevice(other, mac, 0x1002, "Theirs");
        Activity[] screens = startAdding("refused26@example.com");
        AD08_Connecting ad08 = pairTo(screens[1], "home-pass-26");
        // The system pauses AD08 while AD09 covers it and resumes it when AD09 closes.
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        // Round 1 taps Retry and expects a new refusal; round 2 taps Close.
        for (int attempt = 1; attempt <= 2; attempt++) {
            AD09_ConnectFailed ad09 = AppRun.next(ad08, AD09_ConnectFailed.class);
            phone.callActivityOnPause(ad08);
            assertEquals("The device is bound to another account",
                    ((TextView) ad09.findViewById(R.id.ctb_description)).getText().toString());
            // A cleared SSID means the app reset the bulb over the LAN after the refusal.
            AppRun.until("the lamp reset over the LAN", () -> lamp.getSsid() == null);
            // The refusal leaves the other account as owner.
            assertEquals(other, CloudStandIn.device(mac).get("owner").getAsString());
            if (attempt == 1) {
                AppRun.tap(ad09.findViewById(R.id.tv_retry));
                assertTrue(ad09.isFinishing());
                assertFalse(ad08.isFinishing());
                // AD08 is resumed so the next round's AD09 comes from the same AD08.
                phone.callActivityOnResume(ad08);
            } else {
                AppRun.tap(ad09.findViewById(R.id.ctb_bar_close));
                // Close finishes AD09, AD08 and AD01, leaving only the main screen.
                assertTrue(ad09.isFinishing() && ad08.isFinishing() && screens[1].isFinishing());
                assertFalse(screens[0].isFinishing());
            }
        }
    }

    /** Five quick taps on the lamp's image reset the bulb over the LAN; five slow ones do nothing. */
    @Test
    public void fiveTapsOnTheLampImageResetTheBulb() throws Exception {
        phoneAtHome();
        String mac = "a1b2c3d4e5f60040";
        StandInBulb lamp = bulb(33, mac);
        // The neighbour holds the same network and still has it at the end, showing the reset
        // reached only the lamp.
        StandInBulb neighbour = bulb(34, "a1b2c3d4e5f60041");
        String me = CloudStandIn.addUser("reset40@example.com", null, null, AppRun.hash("secret-26")).get("id").getAsString();
        CloudStandIn.addDevice(me, mac, 0x1002, "Porch");
        // Both lamps were paired before: they hold the home network.
        LocalApiService lan = ApiHelper.getInstace().localApiService();
        // Both bulbs are paired over the LAN API directly, before the app starts.
        lan.setSsid(mac, "127.0.0.33", HOME, "home-pass-40").execute();
        lan.setSsid("a1b2c3d4e5f60041", "127.0.0.34", HOME, "home-pass-40").execute();
        Activity main = AppRun.signedIn("reset40@example.com", "secret-26");
        AppRun.tap(main.findViewById(R.id.device_management));
        AppRun.until("the lamp's card", () -> main.findViewById(R.id.tv_name) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppRun.tap(list.getChildAt(0));
        DeviceSetingActivity seting = AppRun.next(main, DeviceSetingActivity.class);
        AppRun.tap(seting.findViewById(R.id.tv_more));
        AppRun.tap(seting.findViewById(R.id.rl_3));
        DeviceMessageActivity message = AppRun.next(seting, DeviceMessageActivity.class);
        View image = message.findViewById(R.id.img_light);
        // Waits for the MAC text so the details have loaded before the taps begin.
        AppRun.until("the lamp's details", () -> ((TextView) message.findViewById(R.id.tv_mac)).getText().length() > 0);

        for (int i = 0; i < 5; i++) {
            AppRun.tap(image);
            // Four gaps of at least 550 ms separate the five taps.
            Thread.sleep(550);
        }
        assertNull("five taps over 2.4 s", AppRun.toast());
        // The last slow tap began a new series.
        for (int i = 0; i < 5; i++) {
            AppRun.tap(image);
        }
        // "Light Reset Start" shows at once; Success is awaited separately because it follows the
        // bulb's reply.
        assertEquals("Light Reset Start", AppRun.toast());
        AppRun.until("Light Reset Success", () -> "Light Reset Success".equals(AppRun.toast()));
        assertNull(lamp.getSsid());
        assertEquals(HOME, neighbour.getSsid());
    }
}
