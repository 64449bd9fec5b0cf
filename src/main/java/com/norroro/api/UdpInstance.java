package com.norroro.api;

import android.content.Context;
import android.util.Log;

import udp.core.Connection;
import udp.core.NbaException;

/**
 * Holds the app's one UDP Connection to the bulbs.
 */
public class UdpInstance {
    private static final UdpInstance instance = new UdpInstance();
    private final Connection connection = new Connection();

    public static UdpInstance getInstance() {
        return instance;
    }

    /**
     * Opens the connection at the app's start; when it is open already it stays as it is.
     */
    public void init(Context context) {
        try {
            connection.connect();
        } catch (NbaException.AlreadyConnectedException e) {
            // opened by an earlier start
        } catch (NbaException e) {
            Log.e("UdpInstance", "no UDP connection", e);
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
