package com.norroro.api;

import com.norroro.object.Light;

import java.util.List;

/**
 * The bulbs' LAN API, implemented by ApiHelper from each method's @Auth: value is the command sent.
 * A command whose status is checked goes to one bulb (mac, ip, then the values it carries) and its
 * reply's status is the result, 0 = accepted. A discovery (isCheckStatus = false) is broadcast to
 * bcast, and every bulb answers it with its description.
 */
public interface LocalApiService {
    /**
     * The bulbs that answer within timeout ms; the list may be empty.
     */
    @Auth(value = "discover", isCheckStatus = false)
    Call<List<Light>> scanDevices(byte[] bcast, int timeout);

    /**
     * Discovers on a background thread for timeout ms, or until the listener aborts; the listener
     * gets the growing list about once a second, on that thread.
     */
    @Auth(value = "discover", isCheckStatus = false)
    void scanDevices(byte[] bcast, OnDiscoverListener listener, int timeout);

    /**
     * As scanDevices with a listener; a failure goes to onDiscoverError.
     */
    @Auth(value = "discover", isCheckStatus = false)
    void asyncScanDevices(byte[] bcast, OnDiscoverListener2 listener, int timeout);

    /**
     * The network the bulb joins after leaving its own access point; ssid without quotes, password
     * may be empty.
     */
    @Auth("set_ssid")
    Call<Integer> setSsid(String mac, String ip, String ssid, String password);

    /**
     * The bulb forgets its network and opens its access point again.
     */
    @Auth("reset")
    Call<Integer> resetDevice(String mac, String ip);

    /**
     * bright: 0..100.
     */
    @Auth("set_brightness")
    Call<Integer> setBrightness(String mac, String ip, int bright);

    /**
     * cct: colour temperature in kelvin; arg: passed on as it is.
     */
    @Auth("set_cct")
    Call<Integer> setCct(String mac, String ip, int cct, int arg);
}
