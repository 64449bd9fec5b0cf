/*
 * Carries no data; an instance only marks the footer slot that both share lists register with
 * EmptyFooterProvider.
 */
package com.tellevan.stellarWiFi.activity.share_device.bean;

public class FooterObj {
}
