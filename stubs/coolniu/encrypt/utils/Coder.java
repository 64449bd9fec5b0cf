/*
 * Stand-in for Coder of the coolniu encrypt utils (not served by any registry): the SHA digest
 * through the JDK's MessageDigest and the string-to-bytes step that the password hashing uses.
 */
package coolniu.encrypt.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Coder {

    /**
     * The SHA (SHA-1) digest of the data.
     */
    public static byte[] encryptSHA(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA").digest(data);
    }

    /**
     * The UTF-8 bytes of the string.
     */
    public static byte[] strToBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
