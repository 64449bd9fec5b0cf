/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package com.tellevan.stellarWiFi.eventsbugbean;

public final class ShortcutListReloadBean {
}
