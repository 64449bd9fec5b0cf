/*
 * Maps numeric server result codes to localized messages. The lookup table is built once from the
 * net_code_message string array, paired by index with a fixed code list. getInstance creates the
 * single shared instance lazily under the class lock, so the application instance must already
 * exist on first call.
 */
package com.tellevan.stellarWiFi.util;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;

import java.util.HashMap;
import java.util.Map;

public class NetCodeUtil {


    private Map<Integer,String> mapData = new HashMap<>();
    private static NetCodeUtil instance;

    private NetCodeUtil(){
        // Each code pairs with the message at the same index, so 10000 takes the second array
        // entry; the string array needs at least as many entries as this list.
        int[] code = new int[]{0, 10000, 10001, 10002, 10003, 10008, 10010, 10011, 10012, 10013, 10014, 10015, 10016, 10020, 30001, 40001, 50001, 60001, 60002, 60003};
        String[] message = StellarApplication.getInstance().getResources().getStringArray(R.array.net_code_message);

        for (int i = 0; i < code.length; i++) {
            mapData.put(code[i], message[i]);
        }
    }

    public static synchronized NetCodeUtil getInstance(){
        if (instance == null){
            instance = new NetCodeUtil();
        }
        return instance;
    }

    public String getNetMessage(int code){
        // A code that is not in the list gives null, both in the log and as the result.
        Logger.e(mapData.get(code));
        return mapData.get(code);
    }

}
