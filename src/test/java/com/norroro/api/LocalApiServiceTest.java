package com.norroro.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.norroro.object.DeviceFilter;
import com.norroro.object.Light;
import com.norroro.standin.StandInBulb;
import com.tellevan.stellarWiFi.util.WifiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udp.core.NoResponseException;

/** The app's LocalApiService, opened at the app's start, against two stand-in bulbs on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LocalApiServiceTest {
    private StandInBulb cct;
    private StandInBulb rgb;
    private LocalApiService api;
    private byte[] bcast;

    @Before
    public void setUp() throws Exception {
        cct = new StandInBulb("127.0.0.2", "a1b2c3d4e5f60718", "CCT", 2, 12);
        rgb = new StandInBulb("127.0.0.3", "0011223344556677", "RGB", 1, 9);
        // The host's Wi-Fi: 127.0.0.1/8, so its broadcast address is 127.255.255.255.
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        bcast = WifiUtils.getBroadcastAddress(context).getAddress();
        api = ApiHelper.getInstace().localApiService();
    }

    @After
    public void tearDown() {
        cct.close();
        rgb.close();
    }

    @Test
    public void scanFindsBothBulbsAndSetSsidReachesTheOneAddressed() throws Throwable {
        // Keyed by MAC, so a bulb that answers the broadcast more than once still counts once in
        // the size check.
        Map<String, Light> found = new HashMap<>();
        for (Light light : await(api.scanDevices(bcast, 1000))) {
            found.put(light.getMac(), light);
        }
        assertEquals(2, found.size());
        Light light = found.get("a1b2c3d4e5f60718");
        assertEquals("127.0.0.2", light.getIpAddr());
        assertEquals(DeviceFilter.LIGHT_TYPES.CCT, light.getType());
        assertEquals(12, light.getSoftVer());
        assertEquals(DeviceFilter.LIGHT_TYPES.RGB, found.get("0011223344556677").getType());

        assertEquals(0, (int) await(api.setSsid(light.getMac(), light.getIpAddr(), "HomeNet", "s3cret")));
        assertEquals("HomeNet", cct.getSsid());
        assertEquals("s3cret", cct.getPassword());
        assertEquals(null, rgb.getSsid());
    }

    @Test
    public void commandToAMacThatDoesNotAnswerFailsAfterTheTimeout() throws Throwable {
        long start = System.currentTimeMillis();
        try {
            await(api.resetDevice("ffffffffffffffff", "127.0.0.2"));
            throw new AssertionError("answered");
        } catch (NoResponseException e) {
            // 3000 ms equals Connection.getPacketReplyTimeout().
            assertTrue(System.currentTimeMillis() - start >= 3000);
        }
    }

    /** Enqueues the call and idles the main looper until its callback has run there. */
    private static <T> T await(Call<T> call) throws Throwable {
        // Slot 0 holds the response or the Throwable; slot 1 is TRUE, FALSE, or null until a
        // callback runs.
        Object[] result = new Object[2];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(T response) {
                result[0] = response;
                result[1] = Boolean.TRUE;
            }

            @Override
            public void onFailure(Throwable t) {
                result[0] = t;
                result[1] = Boolean.FALSE;
            }
        });
        // The callback runs only when the main looper is idled, so the loop polls every 10 ms for
        // up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; result[1] == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result[1] == Boolean.FALSE) {
            // Rethrown as is, so a test can catch the exact type, such as NoResponseException.
            throw (Throwable) result[0];
        }
        // Null here means 10 s passed with no callback.
        assertEquals(Boolean.TRUE, result[1]);
        @SuppressWarnings("unchecked") T response = (T) result[0];
        return response;
    }
}
