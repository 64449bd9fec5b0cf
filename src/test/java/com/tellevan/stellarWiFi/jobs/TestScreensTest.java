/*
 * Drives the app's test screens. EditTextTestActivity is reached from ChooseLoginActivity.
 * LiteTestActivity is reached through liteTest, which marks the installed package debuggable,
 * signs in and picks "Add device" from the control tab's popup menu. Lamps are StandInBulb
 * instances on loopback addresses, kept in fields so that tearDown closes whichever a test
 * created. The lite test binds, switches and resets a lamp and checks both the bulb and
 * CloudStandIn. The legacy test walks the three pairing screens and checks the Wi-Fi credentials
 * the bulb and the app stored, and the device's cloud record. liteTest and row have package
 * access, so other tests in this package can call them.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norroro.standin.StandInBulb;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.EditTextTestActivity;
import com.tellevan.stellarWiFi.activity.LiteTestActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.TargetWiFiActivity;
import com.tellevan.stellarWiFi.activity.WiFiActivity;
import com.tellevan.stellarWiFi.activity.WiFiBlubSelectActivity;
import com.tellevan.stellarWiFi.util.WifiPassword;
import com.tellevan.stellarWiFi.view.LoadingTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The test screens: EditTextTestActivity from ChooseLoginActivity, and in a
 * debuggable run LiteTestActivity (from the control tab's "Add device") with the legacy pairing
 * WiFiBlubSelectActivity → TargetWiFiActivity → WiFiActivity. The phone's Wi-Fi is
 * AddBulbTest.PhoneWifi; the bulbs are StandInBulbs on loopback.
 */
@RunWith(AppRunner.class)
@Config(shadows = AddBulbTest.PhoneWifi.class)
public class TestScreensTest {
    /**
     * The bulb a test binds and drives. It is null in tests that create none.
     */
    private StandInBulb lamp;
    /**
     * A bulb whose mac the test registers under another account before scanning.
     */
    private StandInBulb taken;

    /**
     * Runs after each test; the null checks cover tests that created one bulb or none.
     */
    @After
    public void tearDown() {
        // Both fields go into one array so that a single loop closes each bulb that exists.
        for (StandInBulb bulb : new StandInBulb[]{lamp, taken}) {
            if (bulb != null) {
                bulb.close();
            }
        }
    }

    /** The three checked fields, the code button and the loading toggle; a 5-digit code is flagged. */
    @Test
    public void editTextTestChecksTheFields() {
        // The first launch opens ChooseLoginActivity, whose test_edit button leads to the
        // edit-text screen.
        Activity choose = AppRun.launch();
        AppRun.tap(choose.findViewById(R.id.test_edit));
        EditTextTestActivity screen = AppRun.next(choose, EditTextTestActivity.class);
        View code = screen.findViewById(R.id.scp_verify);
        // A five-digit code shows the field's verify_hint; six digits hide it again.
        AppRun.type(screen, R.id.scp_verify, "12345");
        assertEquals(View.VISIBLE, code.findViewById(R.id.verify_hint).getVisibility());
        AppRun.type(screen, R.id.scp_verify, "123456");
        assertEquals(View.GONE, code.findViewById(R.id.verify_hint).getVisibility());
        AppRun.type(screen, R.id.scp_account, "someone");
        // The account field shows no hint for "someone".
        assertEquals(View.GONE, screen.findViewById(R.id.scp_account).findViewById(R.id.verify_hint).getVisibility());

        TextView send = code.findViewById(R.id.verify_send);
        // Tapping send shows the expected toast, changes the button's label to R.string.sending
        // and disables the button.
        AppRun.tap(send);
        assertEquals("发送验证码", AppRun.toast());
        assertEquals(screen.getString(R.string.sending), send.getText().toString());
        assertFalse(send.isEnabled());
        LoadingTextView loading = screen.findViewById(R.id.tv_loading);
        // Each tap flips the loading state: on, then off.
        AppRun.tap(loading);
        assertTrue(loading.isLoading());
        AppRun.tap(loading);
        assertFalse(loading.isLoading());
    }

    /** A debuggable run (the installed build's flag), signed in; "Add device" on the control tab opens LiteTestActivity. */
    static LiteTestActivity liteTest(String email) {
        // Sets FLAG_DEBUGGABLE on the package info Robolectric keeps for the app, so code that
        // reads the installed application's flags sees a debuggable build. The flag is set before
        // the main screen is opened.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity main = AppRun.signedIn(email, "secret-59");
        // bigadd opens a popup window whose content view is read below as a ListView.
        AppRun.tap(main.findViewById(R.id.bigadd));
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Rows are built straight from the adapter, not taken from on-screen children, so
            // every menu entry is checked whether or not it has been laid out.
            View row = menu.getAdapter().getView(i, null, menu);
            // Every entry whose text equals menu_add_device is clicked.
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(main.getString(R.string.menu_add_device))) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        return AppRun.next(main, LiteTestActivity.class);
    }

    /** The row of the lamp with this mac, once the scan lists it. */
    static View row(LiteTestActivity screen, String mac) {
        // Unlike SharingTest.row, this does not scroll. Only the currently attached children are
        // searched, so the lamp must be among the visible rows.
        RecyclerView rv = screen.findViewById(R.id.rv);
        View[] row = {null};
        AppRun.until("the lamp " + mac + " listed", () -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Exact string match on the row's mac text.
                if (((TextView) rv.getChildAt(i).findViewById(R.id.mactv)).getText().toString().equals(mac)) {
                    row[0] = rv.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Scan, add, switch (brightness and CCT), reset, a fake light; a lamp of another account is refused. */
    @Test
    public void liteTestScansAddsSwitchesResetsAndAddsAFakeLight() throws Exception {
        // Sets the phone's Wi-Fi state before the scan runs.
        AddBulbTest.phoneAtHome();
        // The two bulbs differ in loopback address and in the last digits of their macs.
        lamp = new StandInBulb("127.0.0.41", "a1b2c3d4e5f60059", "RGB", 2, 9);
        taken = new StandInBulb("127.0.0.42", "a1b2c3d4e5f60159", "RGB", 2, 9);
        // The other account owns the second bulb's mac in the cloud before the scan, so adding
        // that bulb must be refused.
        String other = CloudStandIn.addUser("owner59@example.com", null, null, AppRun.hash("secret-0")).get("id").getAsString();
        CloudStandIn.addDevice(other, "a1b2c3d4e5f60159", 4097, "Theirs");
        LiteTestActivity screen = liteTest("lite59@example.com");
        // Looked up after liteTest, which signs in with this e-mail.
        String me = CloudStandIn.user("lite59@example.com").get("id").getAsString();

        AppRun.tap(row(screen, "a1b2c3d4e5f60159").findViewById(R.id.addLight));
        AppRun.until("the refusal", () -> "The device is bound to another account".equals(AppRun.toast()));
        // The refused lamp's cloud owner must still be the other account.
        assertEquals(other, CloudStandIn.device("a1b2c3d4e5f60159").get("owner").getAsString());

        View row = row(screen, "a1b2c3d4e5f60059");
        AppRun.tap(row.findViewById(R.id.addLight));
        // Waits for the expected success toast.
        AppRun.until("添加成功", () -> "添加成功".equals(AppRun.toast()));
        JsonObject device = CloudStandIn.device("a1b2c3d4e5f60059");
        assertEquals(me, device.get("owner").getAsString());
        assertEquals(4097, device.get("devType").getAsInt());
        // The cloud record uses the mac as the device's name, and devType 4097.
        assertEquals("a1b2c3d4e5f60059", device.get("name").getAsString());

        AppRun.tap(row.findViewById(R.id.switchLight));
        // The first switch tap leaves the bulb at brightness 100 and 2700 K.
        AppRun.until("full brightness at 2700 K", () -> lamp.getBright() == 100 && lamp.getCct() == 2700);
        // The pause gives the bulb's replies time to arrive before the main looper is drained, so
        // that the second tap acts on the state they report.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle(); // the lamp's replies reach the screen
        AppRun.tap(row.findViewById(R.id.switchLight));
        // The second tap leaves the bulb at brightness 0 and 3200 K.
        AppRun.until("off at 3200 K", () -> lamp.getBright() == 0 && lamp.getCct() == 3200);

        AppRun.tap(row.findViewById(R.id.restlight));
        AppRun.until("重置成功", () -> "重置成功".equals(AppRun.toast()));
        // After a reset the bulb is back at brightness 100.
        assertEquals(100, lamp.getBright());

        AppRun.tap(screen.findViewById(R.id.btn_fake_light));
        // Two devices: the lamp bound above plus the new one. Index 1 below assumes the new one is
        // listed second.
        AppRun.until("the fake light", () -> CloudStandIn.devices(me).size() == 2);
        JsonObject fake = CloudStandIn.devices(me).get(1);
        assertEquals("Fakelight", fake.get("name").getAsString());
        // The new record's mac is 16 uppercase hex characters.
        assertTrue(fake.get("mac").getAsString().matches("[0-9A-F]{16}"));
    }

    /** WiFiBlubSelectActivity → TargetWiFiActivity → WiFiActivity pairs the bulb; Save with no bulb chosen is refused. */
    @Test
    public void legacyPairingJoinsTheLampToTheHomeNetwork() throws Exception {
        AddBulbTest.phoneAtHome();
        lamp = new StandInBulb("127.0.0.43", "a1b2c3d4e5f60060", "CCT", 2, 12);
        LiteTestActivity lite = liteTest("legacy60@example.com");
        String me = CloudStandIn.user("legacy60@example.com").get("id").getAsString();
        AppRun.tap(lite.findViewById(R.id.btn_join_wifi));
        WiFiBlubSelectActivity select = AppRun.next(lite, WiFiBlubSelectActivity.class);
        // Save with no entry chosen shows the choose_wifi toast and stays on the selection screen.
        AppRun.tap(select.findViewById(R.id.btn_save));
        assertEquals(select.getString(R.string.choose_wifi), AppRun.toast());
        ListView aps = select.findViewById(R.id.wifiList);
        // The list must hold exactly one access point; item 0 is clicked.
        assertEquals(1, aps.getCount());
        aps.performItemClick(aps.getAdapter().getView(0, null, aps), 0, 0);
        AppRun.tap(select.findViewById(R.id.btn_save));
        TargetWiFiActivity target = AppRun.next(select, TargetWiFiActivity.class);
        assertEquals(AddBulbTest.HOME, ((TextView) target.findViewById(R.id.tv_ssid)).getText().toString());
        // Next is enabled as soon as the screen opens, with the SSID shown and the password field
        // still empty.
        assertTrue(target.findViewById(R.id.btn_next).isEnabled());
        AppRun.type(target, R.id.et_ssid_pwd, "home-pass-60");
        AppRun.tap(target.findViewById(R.id.btn_next));
        WiFiActivity pairing = AppRun.next(target, WiFiActivity.class);

        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        AppRun.until("MainActivity again", () -> shadowOf(pairing).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
        assertEquals(pairing.getString(R.string.wifi_success), AppRun.toast());
        // The bulb received the home SSID and password.
        assertEquals(AddBulbTest.HOME, lamp.getSsid());
        assertEquals("home-pass-60", lamp.getPassword());
        // The app also keeps the password under the SSID through WifiPassword.
        assertEquals("home-pass-60", WifiPassword.getPassword(AddBulbTest.HOME));
        JsonObject device = CloudStandIn.device("a1b2c3d4e5f60060");
        assertEquals(me, device.get("owner").getAsString());
        // The paired bulb is bound to this account with devType 0x1002.
        assertEquals(0x1002, device.get("devType").getAsInt());
    }
}
