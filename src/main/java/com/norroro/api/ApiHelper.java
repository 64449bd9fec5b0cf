/*
 * Turns calls on a LocalApiService proxy into JSON requests over UdpInstance's one Connection.
 * Each call takes the next seq from a counter shared by every proxy. replyTo builds the filter
 * that pairs replies with their request by seq, cmd and, for one bulb, mac. Commands to one bulb
 * go through command and return the reply's status; discoveries go through discover, which
 * broadcasts and gathers Light objects. Both run inside a LanCall or, for a discovery with a
 * listener, straight on the shared thread pool, and each cancels its collector before returning.
 */
package com.norroro.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norroro.object.DeviceFilter;
import com.norroro.object.Light;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import udp.core.Configuration;
import udp.core.Connection;
import udp.core.MultiPacketCollector;
import udp.core.MultiPacketFilter;
import udp.core.Packet;
import udp.core.PacketCollector;

/**
 * Makes the LocalApiService: a Proxy that turns each call into a request on UdpInstance's
 * Connection, {"seq":n,"cmd":@Auth.value} plus, for a command to one bulb, "mac" and "params" (the
 * remaining arguments in order). A reply repeats seq, cmd and the bulb's mac.
 */
public class ApiHelper {
    private static final ApiHelper instance = new ApiHelper();
    /**
     * Cached pool shared by listener discoveries and LanCall.enqueue; it starts a new thread when
     * none is idle, so calls do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Shared by every proxy; incrementAndGet gives each call a distinct seq across threads, 1 for
     * the first call.
     */
    private static final AtomicInteger seq = new AtomicInteger();

    public static ApiHelper getInstace() {
        return instance;
    }

    /**
     * A new proxy on each call, but all of them draw seq from the same counter and use the same
     * pool.
     */
    public LocalApiService localApiService() {
        return (LocalApiService) Proxy.newProxyInstance(LocalApiService.class.getClassLoader(),
                new Class<?>[]{LocalApiService.class}, (proxy, method, args) -> {
                    // toString, equals and hashCode run on this ApiHelper instead of being sent as
                    // requests.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Auth auth = method.getAnnotation(Auth.class);
                    // seq is taken when the method is called, not when the Call runs, so a Call
                    // executed later still carries the number reserved here.
                    JSONObject request = new JSONObject().put("seq", seq.incrementAndGet()).put("cmd", auth.value());
                    // Commands to one bulb: nothing is sent until the returned Call is executed or
                    // enqueued.
                    if (auth.isCheckStatus()) {
                        return new LanCall<>(() -> command(request, args));
                    }
                    // Every discovery method starts with bcast and ends with timeout; with two
                    // arguments it is scanDevices returning a Call, and with three the middle one
                    // is the listener.
                    byte[] bcast = (byte[]) args[0];
                    int timeout = (Integer) args[args.length - 1];
                    if (args.length == 2) {
                        return new LanCall<>(() -> discover(request, bcast, null, timeout));
                    }
                    OnDiscoverListener listener = (OnDiscoverListener) args[1];
                    // Returns to the caller at once; OnDiscover and onDiscoverComplete are called
                    // on this pool thread.
                    executor.execute(() -> {
                        try {
                            // onDiscoverComplete also gets the list when the listener aborted
                            // early.
                            listener.onDiscoverComplete(discover(request, bcast, listener, timeout));
                        } catch (Exception e) {
                            // Only an OnDiscoverListener2 hears of a failure; any other listener
                            // gets neither an error nor onDiscoverComplete.
                            if (listener instanceof OnDiscoverListener2) {
                                ((OnDiscoverListener2) listener).onDiscoverError(e);
                            } else {
                                Log.e("ApiHelper", "discovery failed", e);
                            }
                        }
                    });
                    return null;
                });
    }

    /**
     * Sends a command to the bulb args[0] (mac) at args[1] (ip) and returns its reply's status. No
     * reply in time throws NoResponseException, an error reply ProtocolErrorException.
     */
    private static Integer command(JSONObject request, Object[] args) throws Exception {
        MacFormatUtis.checkMac((String) args[0]);
        // Example: setCct(mac, ip, 2700, 0) sends params [2700,0], and resetDevice(mac, ip) sends
        // []. mac must be in the request before replyTo reads it, so that only this bulb's reply
        // is accepted.
        request.put("mac", args[0]).put("params", new JSONArray(Arrays.asList(args).subList(2, args.length)));
        Connection connection = UdpInstance.getInstance().getConnection();
        // Made before sending, so a fast reply is not missed.
        PacketCollector collector = connection.createPacketCollector(replyTo(request));
        try {
            connection.sendPacket(new Packet(request, InetAddress.getByName((String) args[1])));
            // The first matching reply's status is the result; 0 means accepted.
            return collector.nextResultOrThrow().getJson().getInt("status");
        } finally {
            // Runs on every path, including a send failure or no reply.
            collector.cancel();
        }
    }

    /**
     * Broadcasts the request to bcast, again about once a second while a listener waits, until
     * timeout ms have passed or the listener aborts. Each bulb is listed once, with the address it
     * answered from; the listener gets the whole list after every round.
     */
    private static CopyOnWriteArrayList<Light> discover(JSONObject request, byte[] bcast,
                                                        OnDiscoverListener listener, int timeout) throws Exception {
        Connection connection = UdpInstance.getInstance().getConnection();
        MultiPacketCollector collector = connection.createMultiPacketCollector(replyTo(request));
        // Copy-on-write because the listener is handed this same list each round while later
        // rounds still add to it, and the caller keeps it after return.
        CopyOnWriteArrayList<Light> lights = new CopyOnWriteArrayList<>();
        // A mac is recorded even when its type is then skipped, so a bulb of unknown type is not
        // looked at again in later rounds.
        Set<String> macs = new HashSet<>();
        long end = System.currentTimeMillis() + timeout;
        try {
            // Example: a timeout of 3500 with a listener sends at about 0, 1000, 2000 and 3000 ms,
            // and the last sleep lasts 500. Without a listener there is one broadcast, one sleep
            // for the whole timeout and one collection. A timeout of 0 or less sends nothing and
            // returns an empty list.
            for (long left = timeout; left > 0 && (listener == null || !listener.isAbort());
                 left = end - System.currentTimeMillis()) {
                // getByAddress needs 4 or 16 bytes; any other length throws UnknownHostException.
                connection.sendPacket(new Packet(request, InetAddress.getByAddress(bcast)));
                Thread.sleep(listener == null ? left : Math.min(left, 1000));
                // Drains every reply queued so far; an empty list from pollResult ends the round.
                for (List<Packet> packets; !(packets = collector.pollResult()).isEmpty(); ) {
                    for (Packet packet : packets) {
                        JSONObject reply = packet.getJson();
                        // Bulbs answer every broadcast; only the first reply of each mac is
                        // listed, with its address.
                        if (macs.add(reply.getString("mac"))) {
                            DeviceFilter.LIGHT_TYPES type;
                            try {
                                // The type must spell an enum constant exactly, case included.
                                type = DeviceFilter.LIGHT_TYPES.valueOf(reply.getString("type"));
                            } catch (IllegalArgumentException e) {
                                continue;
                            }
                            // The IP comes from the packet's source address, not from the JSON; a
                            // reply without hdVer or softVer throws JSONException out of discover.
                            lights.add(new Light(reply.getString("mac"), packet.getAddress().getHostAddress(),
                                    type,
                                    reply.getInt("hdVer"), reply.getInt("softVer")));
                        }
                    }
                }
                if (listener != null) {
                    // Called after every round, even when nothing was added.
                    listener.OnDiscover(lights);
                }
            }
        } finally {
            collector.cancel();
        }
        return lights;
    }

    /**
     * Accepts the replies to the request: same seq and cmd, and the same mac if it names one.
     */
    private static MultiPacketFilter replyTo(JSONObject request) {
        // Read once, when the filter is made; a discovery request has no mac, so every bulb's
        // reply passes.
        int seq = request.optInt("seq");
        String cmd = request.optString("cmd");
        String mac = request.optString("mac", null);
        return new MultiPacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                JSONObject reply = packet.getJson();
                // A reply without seq reads as -1 and cannot match a seq taken from the counter;
                // mac is compared ignoring case.
                return reply.optInt("seq", -1) == seq && cmd.equals(reply.optString("cmd"))
                        && (mac == null || mac.equalsIgnoreCase(reply.optString("mac")));
            }

            @Override
            public int packetSize() {
                return Configuration.getPacketCollectorSize();
            }
        };
    }

    /**
     * Runs the request on the calling thread (execute) or on a background thread with the result
     * delivered on the main thread (enqueue); a cancelled call delivers nothing.
     */
    private static class LanCall<T> implements Call<T> {
        private final Callable<T> request;
        /**
         * volatile because it is set on one thread and read on others.
         */
        private volatile boolean executed;
        private volatile boolean canceled;

        LanCall(Callable<T> request) {
            this.request = request;
        }

        @Override
        public T execute() throws Exception {
            // Set before running, so it stays true even when the request throws; a second execute
            // runs the request again.
            executed = true;
            return request.call();
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            executor.execute(() -> {
                T response = null;
                Exception failure = null;
                try {
                    response = request.call();
                } catch (Exception e) {
                    failure = e;
                }
                // Copied into final locals so the main-thread lambda can capture them.
                T result = response;
                Exception error = failure;
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Checked on the main thread just before delivery, so a cancel up to then
                    // drops the callback, even after the request has finished.
                    if (canceled) {
                        return;
                    }
                    if (error != null) {
                        callback.onFailure(error);
                    } else {
                        callback.onResponse(result);
                    }
                });
            });
        }

        @Override
        public void cancel() {
            // Only stops delivery; a request already running still sends and waits for its reply.
            canceled = true;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
