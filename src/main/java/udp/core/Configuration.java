package udp.core;

/**
 * Settings of the UDP layer.
 */
public class Configuration {
    /**
     * Capacity of each collector's queue; when it is full the oldest packet is dropped.
     */
    public static int getPacketCollectorSize() {
        return 64;
    }

    /**
     * The UDP port the bulbs listen on, for requests and discovery broadcasts alike. The system
     * property "udp.core.port" overrides the default 8899.
     */
    public static int getPort() {
        return Integer.getInteger("udp.core.port", 8899);
    }
}
