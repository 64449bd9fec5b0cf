package udp.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's UDP endpoint: one socket on a free port that sends each Packet as a UTF-8 JSON datagram
 * to the bulbs' port (Configuration.getPort()) and hands every datagram it receives to all live
 * collectors, whose filters pick the replies they wait for.
 */
public class Connection {
    private final Set<PacketCollector> collectors = new CopyOnWriteArraySet<>();
    private final Set<MultiPacketCollector> multiCollectors = new CopyOnWriteArraySet<>();
    private volatile DatagramSocket socket;

    /**
     * Opens the socket (broadcasts allowed) and starts the thread that reads it.
     */
    public synchronized void connect() throws NbaException {
        if (socket != null) {
            throw new NbaException.AlreadyConnectedException();
        }
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
        } catch (IOException e) {
            throw new NbaException(e);
        }
        socket = s;
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket d = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(d);
                } catch (IOException e) {
                    return;
                }
                try {
                    processPacket(new Packet(new JSONObject(new String(d.getData(), 0, d.getLength(),
                            StandardCharsets.UTF_8)), d.getAddress()));
                } catch (JSONException e) {
                    // not a JSON datagram, so no reply of ours
                }
            }
        }, "udp.core.Connection");
        reader.setDaemon(true);
        reader.start();
    }

    public void sendPacket(Packet packet) throws IOException, NotConnectedException {
        DatagramSocket s = socket;
        if (s == null) {
            throw new NotConnectedException();
        }
        byte[] data = packet.getJson().toString().getBytes(StandardCharsets.UTF_8);
        s.send(new DatagramPacket(data, data.length, packet.getAddress(), Configuration.getPort()));
    }

    /**
     * Registers a collector; create it before sending the request so that no reply is missed.
     */
    public PacketCollector createPacketCollector(PacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        collectors.add(collector);
        return collector;
    }

    public MultiPacketCollector createMultiPacketCollector(MultiPacketFilter filter) {
        MultiPacketCollector collector = new MultiPacketCollector(this, filter);
        multiCollectors.add(collector);
        return collector;
    }

    public void removePacketCollector(PacketCollector collector) {
        collectors.remove(collector);
    }

    public void removeMultiPacketCollector(MultiPacketCollector collector) {
        multiCollectors.remove(collector);
    }

    /**
     * Milliseconds a collector waits for a reply.
     */
    public long getPacketReplyTimeout() {
        return 3000;
    }

    private void processPacket(Packet packet) {
        for (PacketCollector collector : collectors) {
            collector.processPacket(packet);
        }
        for (MultiPacketCollector collector : multiCollectors) {
            collector.processPacket(packet);
        }
    }
}
