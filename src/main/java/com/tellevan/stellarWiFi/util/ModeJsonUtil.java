/*
 * Keeps a locally cached JSON list of ModeVo entries. getMode() reads and parses the cache file,
 * and getMode(int) filters that list by device type. When no list can be loaded, getMode(int)
 * starts a download through AWSUtil and returns null, so callers have to try again after the
 * transfer finishes. The download listener only logs; it neither reloads the list nor notifies
 * anyone.
 */
package com.tellevan.stellarWiFi.util;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.gcssloop.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.vo.ModeVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModeJsonUtil {

    public static void downloadMode(){
        AWSUtil.getAWSUtil().downloadMode().setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED.equals(state)){
                    Logger.i("下载mode成功 id = "+id);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                Logger.i("下载mode成功 id = "+id+ex.getMessage());
            }
        });
    }

    /**
     * Returns an empty list, not null, when the cache loads but no entry has the given devType.
     */
    public static List<ModeVo> getMode(int devType){
        List<ModeVo> mode = ModeJsonUtil.getMode();
        if (null==mode){
            downloadMode();
            return null;
        }
        List<ModeVo> new_mode = new ArrayList<>();
        for (ModeVo d: mode){
            if (d.getDevType() == devType){
                new_mode.add(d);
            }
        }
        return new_mode;
    }

    public static List<ModeVo> getMode(){
        // The path is MyConfig's root path and the mode key joined directly, with no separator
        // added here.
        File file = new File(MyConfig.Path.root_filesdir_path + MyConfig.Mode.getModeKey());
        if (!file.exists()) return null;
        // The anonymous TypeToken subclass keeps the generic List<ModeVo> type that erasure would
        // otherwise lose, so Gson builds ModeVo elements rather than maps.
        Type listType = new TypeToken<List<ModeVo>>(){}.getType();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // Lines are joined without newlines, which JSON tolerates because whitespace between
            // tokens is optional.
            String modeString = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) modeString += line;
            Logger.i("modeString  = " + modeString);
            List<ModeVo> mode = new Gson().fromJson(modeString,listType);
            return mode;
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            if (bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a read error or a JSON syntax error; the finally block has already
        // closed the reader by then.
        return  null;
    }
}
