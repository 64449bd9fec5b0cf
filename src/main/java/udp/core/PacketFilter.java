/*
 * Predicate that decides whether a packet is accepted, for example by a collector.
 */
package udp.core;

public interface PacketFilter {
    public boolean accept(Packet packet);
}
