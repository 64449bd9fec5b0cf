package com.tellevan.stellarWiFi.util;

/**
 * The name most screens use for TellevanToastUtils; showShort is TellevanToastUtils'.
 */
public class ToastUtils extends TellevanToastUtils {
}
