/*
 * Checks that a MAC is exactly 16 hex digits, in either case, and parses it as base 16 into a
 * long.
 */
package com.norroro.api;

import java.math.BigInteger;

public class MacFormatUtis {
  public static long mac2long(String mac) {
    checkMac(mac);
    // Values above Long.MAX_VALUE wrap negative through longValue.
    return new BigInteger(mac, 16).longValue();
  }

  public static void checkMac(String mac) {
    if (mac == null || !mac.toLowerCase().matches("[0-9a-f]{16}")) throw new IllegalArgumentException("mac 地址非法");
  }
}
