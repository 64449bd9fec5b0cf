/*
 * Gathers packets accepted by a MultiPacketFilter into a bounded queue, so a caller can retrieve
 * them in batches whose size the filter reports. The owning Connection feeds packets in through
 * processPacket, which keeps only the newest packets when the queue is full. The retrieval methods
 * then take up to packetSize packets, either by polling, by blocking, or by waiting with a
 * timeout. cancel deregisters the collector from the connection, and nextResultOrThrow calls it
 * itself after collecting.
 */
package udp.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MultiPacketCollector {
    private Connection connection;
    private MultiPacketFilter packetFilter;
    private ArrayBlockingQueue<Packet> resultQueue;
    private boolean cancelled = false;
    protected MultiPacketCollector(Connection connection, MultiPacketFilter packetFilter, int size) {
        this.connection = connection;
        this.packetFilter = packetFilter;
        // Capacity bounds how many accepted packets are buffered; once it is reached, the oldest
        // packets are evicted to make room.
        this.resultQueue = new ArrayBlockingQueue<Packet>(size);
    }

    protected MultiPacketCollector(Connection connection, MultiPacketFilter packetFilter) {
        this(connection, packetFilter, Configuration.getPacketCollectorSize());
    }

    public void cancel() {
        if(!cancelled) {
            cancelled = true;
            connection.removeMultiPacketCollector(this);
        }
    }

    public MultiPacketFilter getPacketFilter() {
        return packetFilter;
    }

    public List<Packet> pollResult() {
        List<Packet> result = new ArrayList<Packet>();
        // Non-blocking: the batch can be shorter than packetSize, or even empty, when fewer
        // packets are queued.
        for(int i=0; i<this.packetFilter.packetSize();i++) {
            Packet p = resultQueue.poll();
            if(p != null) {
                result.add(p);
            }
        }
        return result;
    }

    public List<Packet> nextResultBlockForever() {
        List<Packet> result = new ArrayList<Packet>();
        try {
            // Blocks until a full batch of packetSize packets has arrived; an interruption is
            // rethrown as an unchecked exception.
            for(int i=0; i<this.packetFilter.packetSize();i++) {
                result.add(this.resultQueue.take());
            }
            return result;
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Packet> nextResult() {
        List<Packet> result = new ArrayList<Packet>();
        for(int i=0; i<this.packetFilter.packetSize();i++) {
            // Each slot waits separately for the reply timeout, so a batch of 3 with a 5000 ms
            // timeout can take up to 15000 ms.
            Packet p = nextResult(connection.getPacketReplyTimeout());
            if(p != null) {
                result.add(p);
            }
        }
        return result;
    }

    private Packet nextResult(long timeout) {
        try {
            return resultQueue.poll(timeout, TimeUnit.MILLISECONDS);
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Packet> nextResultOrThrow() throws NoResponseException, ProtocolErrorException {
        return nextResultOrThrow(connection.getPacketReplyTimeout());
    }

    public List<Packet> nextResultOrThrow(long timeout) throws NoResponseException, ProtocolErrorException {
        List<Packet> result = new ArrayList<Packet>();
        for(int i=0; i<this.packetFilter.packetSize();i++) {
            Packet p = nextResult(timeout);
            if(p != null) {
                result.add(p);
            }
        }
        // Deregistration happens before the empty check, so the collector is removed whether or
        // not anything arrived.
        cancel();
        if(result.isEmpty()) {
            throw new NoResponseException();
        }
        return result;
    }

    protected void processPacket(Packet packet) {
        if(packet == null)
            return;
        if(this.packetFilter == null || this.packetFilter.accept(packet)) {
            // drop the oldest packets until the new one fits
            while(!resultQueue.offer(packet)) {
                resultQueue.poll();
            }
        }
    }
}
