/*
 * Buffers packets accepted by a PacketFilter in a bounded queue, so a caller can retrieve them one
 * at a time. The Connection pushes packets in through processPacket, which evicts the oldest
 * packet when the queue is full. Callers take results by polling, by blocking indefinitely, or by
 * waiting for a timeout that defaults to the connection's reply timeout. nextResultOrThrow
 * deregisters the collector and turns a missing reply, or a packet carrying a ProtocolError, into
 * an exception.
 */
package udp.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketCollector {
    private Connection connection;
    private PacketFilter packetFilter;
    private ArrayBlockingQueue<Packet> resultQueue;
    private boolean cancelled = false;
    protected PacketCollector(Connection connection, PacketFilter packetFilter, int size) {
        this.connection = connection;
        this.packetFilter = packetFilter;
        this.resultQueue = new ArrayBlockingQueue<Packet>(size);
    }

    protected PacketCollector(Connection connection, PacketFilter packetFilter) {
        this(connection, packetFilter, Configuration.getPacketCollectorSize());
    }

    /**
     * The flag guards this, so repeated calls remove the collector from the connection only once.
     */
    public void cancel() {
        if(!cancelled) {
            cancelled = true;
            connection.removePacketCollector(this);
        }
    }

    public PacketFilter getPacketFilter() {
        return packetFilter;
    }

    public Packet pollResult() {
        return resultQueue.poll();
    }

    public Packet nextResultBlockForever() {
        try {
            return resultQueue.take();
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public Packet nextResult() {
        return nextResult(connection.getPacketReplyTimeout());
    }

    /**
     * The timeout is in milliseconds; the method returns null if no packet arrives in time.
     */
    public Packet nextResult(long timeout) {
        try {
            return resultQueue.poll(timeout, TimeUnit.MILLISECONDS);
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public Packet nextResultOrThrow() throws NoResponseException, ProtocolErrorException {
        return nextResultOrThrow(connection.getPacketReplyTimeout());
    }

    public Packet nextResultOrThrow(long timeout) throws NoResponseException, ProtocolErrorException {
        Packet result = nextResult(timeout);
        // Cancelling before the checks deregisters the collector on every outcome, including a
        // timeout and an error reply.
        cancel();
        if(result == null) {
            throw new NoResponseException();
        }
        ProtocolError error = result.getError();
        if(error != null) {
            throw new ProtocolErrorException(error);
        }
        return result;
    }

    protected void processPacket(Packet packet) {
        if(packet == null)
            return;
        // A null filter accepts every packet.
        if(this.packetFilter == null || this.packetFilter.accept(packet)) {
            // drop the oldest packets until the new one fits
            while(!resultQueue.offer(packet)) {
                resultQueue.poll();
            }
        }
    }
}
