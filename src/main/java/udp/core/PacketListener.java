/*
 * Receiver for packets; handling one may throw NotConnectedException.
 */
package udp.core;

public interface PacketListener {
    public void processPacket(Packet packet) throws NotConnectedException;
}
