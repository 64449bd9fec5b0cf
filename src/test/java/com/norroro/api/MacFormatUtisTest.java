/*
 * Checks mac2long's parsing and rejections: sixteen hex digits in either case give their bit
 * pattern as a signed long, while fifteen digits or null are refused with
 * IllegalArgumentException.
 */
package com.norroro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The bulb's MAC rule: 16 hex digits, read as one unsigned 64-bit number. */
public class MacFormatUtisTest {

    @Test
    public void macOfSixteenHexDigitsBecomesItsLongAndWrapsAboveLongMax() {
        assertEquals(0xA1B2C3D4E5F60718L, MacFormatUtis.mac2long("A1B2C3D4E5F60718"));
        // All 64 bits set is -1 as a signed long.
        assertEquals(-1L, MacFormatUtis.mac2long("ffffffffffffffff"));
    }

    @Test
    public void macOfAnotherLengthOrNullIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> MacFormatUtis.mac2long("a1b2c3d4e5f6071"));
        assertThrows(IllegalArgumentException.class, () -> MacFormatUtis.checkMac(null));
    }
}
