/*
 * Persists the last room id in its own cache file through one shared instance, storing the id as
 * text and parsing it back on read.
 */
package com.tellevan.stellarWiFi.data;

import com.google.gson.Gson;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.ACache;

public class OperationLog {
    private static OperationLog instance;
    private final String K_RoomId = "K_RoomId";

    public OperationLog() {
        mGson = mGson;
        mACache = ACache.get(StellarApplication.getInstance(), "operation_log.cache");
    }

    public static OperationLog getInstance() {
        if (instance == null) {
            synchronized (OperationLog.class) {
                if (instance == null) {
                    instance = new OperationLog();
                }
            }
        }
        return instance;
    }

    private Gson mGson;
    private ACache mACache;

    public void saveRoomId(int id) {
        mACache.put(K_RoomId, String.valueOf(id));
    }

    public int getRoomId() {
        // The default of 100 stays when nothing is cached or the cached text is not a number,
        // since parseInt throws in both cases.
        int id = 100;
        try {
            id = Integer.parseInt(mACache.getAsString(K_RoomId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
