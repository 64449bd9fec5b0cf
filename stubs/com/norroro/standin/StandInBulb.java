package com.norroro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import udp.core.Configuration;

/**
 * Stand-in for the WiFi bulb (a device, not part of the app): a UDP peer on loopback that answers
 * the app's LAN protocol (udp.core, com.norroro.api) from its own state. It replaces the real bulb.
 *
 * Each bulb takes its own address 127.0.0.x on the bulbs' port (Configuration.getPort()) for
 * requests to it, and hears discovery broadcasts (to 127.255.255.255) on a second socket bound to
 * the wildcard address with SO_REUSEADDR, which several bulbs share. Replies leave from its own
 * address, so the app learns that address from them.
 *
 * Request: {"seq":n,"cmd":str,"mac":str,"params":[...]} (no mac or params for "discover").
 * Reply: {"seq":n,"cmd":str,"mac":own mac, ...}: for discover "type","hdVer","softVer"; for the
 * others "status" (0 accepted, 1 value out of range), or "error":{"code","msg"} for an unknown
 * command or missing params. A request naming another mac is not answered.
 */
public class StandInBulb implements Closeable {
    private final String mac;
    private final String type;
    private final int hdVer;
    private final int softVer;
    private final DatagramSocket own;
    private final DatagramSocket broadcast;
    private String ssid;
    private String password;
    private int bright = 100;
    private int cct = 2700;

    /**
     * Starts a bulb at ip (127.0.0.x, one per bulb) with its mac (16 hex digits) and type (a
     * DeviceFilter.LIGHT_TYPES name).
     */
    public StandInBulb(String ip, String mac, String type, int hdVer, int softVer) throws IOException {
        this.mac = mac;
        this.type = type;
        this.hdVer = hdVer;
        this.softVer = softVer;
        own = bind(ip);
        broadcast = bind("0.0.0.0");
        serve(own);
        serve(broadcast);
    }

    private static DatagramSocket bind(String ip) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(ip), Configuration.getPort()));
        return socket;
    }

    private void serve(DatagramSocket socket) {
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket d = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(d);
                    JSONObject reply = answer(new JSONObject(new String(d.getData(), 0, d.getLength(), StandardCharsets.UTF_8)));
                    if (reply != null) {
                        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
                        own.send(new DatagramPacket(out, out.length, d.getSocketAddress()));
                    }
                } catch (JSONException e) {
                    // not a request
                } catch (IOException e) {
                    return;
                }
            }
        }, "StandInBulb " + mac);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The reply to one request, or null when the request is for another bulb.
     */
    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        String cmd = request.getString("cmd");
        JSONObject reply = new JSONObject().put("seq", request.get("seq")).put("cmd", cmd).put("mac", mac);
        if (cmd.equals("discover")) {
            return reply.put("type", type).put("hdVer", hdVer).put("softVer", softVer);
        }
        if (!mac.equalsIgnoreCase(request.optString("mac"))) {
            return null;
        }
        JSONArray params = request.optJSONArray("params");
        boolean ok = true;
        try {
            switch (cmd) {
                case "set_ssid":
                    ok = !params.getString(0).isEmpty();
                    if (ok) {
                        ssid = params.getString(0);
                        password = params.getString(1);
                    }
                    break;
                case "reset":
                    ssid = null;
                    password = null;
                    bright = 100;
                    cct = 2700;
                    break;
                case "set_brightness":
                    ok = params.getInt(0) >= 0 && params.getInt(0) <= 100;
                    bright = ok ? params.getInt(0) : bright;
                    break;
                case "set_cct":
                    ok = params.getInt(0) >= 2700 && params.getInt(0) <= 6500;
                    cct = ok ? params.getInt(0) : cct;
                    break;
                default:
                    return reply.put("error", new JSONObject().put("code", 1).put("msg", "unknown command " + cmd));
            }
        } catch (JSONException | NullPointerException e) {
            return reply.put("error", new JSONObject().put("code", 2).put("msg", "bad params"));
        }
        return reply.put("status", ok ? 0 : 1);
    }

    /**
     * The network the bulb was told to join, null after a reset or before set_ssid.
     */
    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized int getBright() {
        return bright;
    }

    public synchronized int getCct() {
        return cct;
    }

    @Override
    public void close() {
        own.close();
        broadcast.close();
    }
}
