/*
 * PacketFilter that also states how many packets make up one batch.
 */
package udp.core;

public interface MultiPacketFilter extends PacketFilter{
    public int packetSize();
}
