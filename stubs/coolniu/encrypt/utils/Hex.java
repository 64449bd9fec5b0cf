/*
 * Stand-in for Hex of the coolniu encrypt utils (not served by any registry): hex encoding of a
 * digest.
 */
package coolniu.encrypt.utils;

public class Hex {

    /**
     * Two lower-case hex digits per byte.
     */
    public static String encodeHexStr(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
