/*
 * Shows the connect-to-device screen by setting its layout after the base activity's onCreate, and
 * has no other behaviour.
 */
package com.tellevan.stellarWiFi.activity;

import android.os.Bundle;

import com.tellevan.stellarWiFi.R;

/**
 * 连接到设备
 */
class ConnectionDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_device);
    }
}
