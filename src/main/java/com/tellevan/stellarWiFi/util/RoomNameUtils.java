/*
 * Turns room ids into display names by using the id as an index into the room_name string array.
 * The id mAllRoomId maps to the all string when it lies past the end of the array.
 */
package com.tellevan.stellarWiFi.util;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;

public class RoomNameUtils {
    //房间id
    public static final int mAllRoomId = 100;


    /**
     * 根据房间id，设备别名获取房间名称
     */
    public static String findById(Integer roomId, String deviceAlias) {
        String[] roomName = StellarApplication.getInstance().getResources().getStringArray(R.array.room_name);
        // A null id or one past the end of the array gives the alias alone; otherwise the room
        // name and the alias are joined by a tab.
        if (roomId == null || roomId >= roomName.length) {
            return deviceAlias;
        }
        return roomName[roomId] + "\t" + deviceAlias;
    }

    /**
     * 根据房间id获取房间名称
     */
    public static String findById(Integer roomId) {
        String[] roomName = StellarApplication.getInstance().getResources().getStringArray(R.array.room_name);
        if (roomId != null && roomId <roomName.length){
            return roomName[roomId];
        }else if (roomId == null || roomId == mAllRoomId){//全屋
            return StellarApplication.getInstance().getResources().getString(R.string.all);
        }else {
            return "";
        }
    }
}
