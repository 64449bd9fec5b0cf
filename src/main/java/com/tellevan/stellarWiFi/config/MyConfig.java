/*
 * Groups the app's fixed settings and a few small lookups: device type codes mapped to display
 * names by array position, the mode list asset chosen by language, a tag derived from a device
 * status, alpha levels, cloud storage settings, scene values and storage paths. The Scene and Path
 * classes read resources or the files directory through StellarApplication.getInstance in their
 * static initialisers, so they must not be first touched before the application's onCreate has
 * run.
 */
package com.tellevan.stellarWiFi.config;

import android.os.Environment;

import com.amazonaws.regions.Regions;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.vo.DevicesStatus;

import java.io.File;

public class MyConfig {

    public static class PhotoType {
        public static final String PNG = ".png";
    }

    /**
     * Scans mDeviceType for the code and returns the string at the same index in
     * R.array.deviceType, so both arrays must stay in the same order; for example 0x1003 sits at
     * index 2 and gives the third string. It returns null when no entry matches.
     */
    public static String getdDeviceType(int deviseType){
        String[]deviceTypeName = StellarApplication.getInstance().getResources().getStringArray(R.array.deviceType);
        for (int i=0;i<DeviceType.mDeviceType.length;i++){
            if (deviseType==DeviceType.mDeviceType[i]){
              return   deviceTypeName[i];
            }
        }
        return null;
    }

    public static class Mode {
        /**
         * Returns a relative asset path, choosing the Chinese list when LanguageUtils.isChina is
         * true and the English list otherwise.
         */
        public static String getModeKey() {
            if (LanguageUtils.isChina()) {
                return "stellar_mode/stellar_mode_list_zhs.json";
            } else {
                return "stellar_mode/stellar_mode_list_en.json";
            }
        }

    }

    public static class TaskType {
        /**
         * 普通任务
         */
        public static final int ORDINARY = 1;
        /**
         * 定时任务
         */
        public static final int TIMING = 2;
        /**
         * 延时任务
         */
        public static final int DELAYED = 3;

    }

    public static class ColourShortcuntType {
        public static final int OPEN = 0;
        public static final int CLOSE = 1;
        public static final int OPEN_STATE = 2;
    }

    public static class Tag {

        public static final int TAG_NUKNOW = 0;
        public static final int TAG_COLOUR = 1;
        public static final int TAG_TEMPERATURE = 2;
        public static final int TAG_SCENE = 3;
        public static final int TAG_MODE = 4;

        /**
         * Checks run in a fixed order, so a status that has both a scene and a CCT value gives
         * TAG_SCENE. Colour needs all three of R, G and B to be non-null, and TAG_MODE is never
         * returned here.
         */
        public static int getTagByShortcutTask(DevicesStatus devicesStatus) {
            if (devicesStatus == null) {
                return TAG_NUKNOW;
            }
            if (devicesStatus.getScene() != null) {
                return TAG_SCENE;
            }
            if (devicesStatus.getCct() != null) {
                return TAG_TEMPERATURE;
            }
            if (devicesStatus.getB() != null
                    && devicesStatus.getR() != null
                    && devicesStatus.getG() != null) {
                return TAG_COLOUR;
            }
            //未知
            return TAG_NUKNOW;
        }

    }


    public static class Alpha {
        /**
         * Text views take a float alpha from 0 to 1, while image views take an int from 0 to 255,
         * where 128 is about half of 255, matching 0.5f.
         */
        public static final float NORMAL_TEXTVIEW = 1f;
        public static final float OFF_LINE_TEXTVIEW = 0.5f;
        public static final int NORMAL_IMAGEVIEW = 255;
        public static final int OFF_LINE_IMAGEVIEW = 128;


    }

    public static class AWSConstants{
        public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
        //Bucket Name名称
        public static final String BUCKET_NAME = "stellar-wifi";

        /**
         * The same region serves both the identity pool and the bucket.
         */
        public static final Regions COGNITO_POOL_REGION = Regions.CN_NORTH_1;

        public static final Regions BUCKET_REGION = Regions.CN_NORTH_1;


    }
    /**
     * Holds the same values as AWSConstants.
     */
    public static class Aws {
        public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
        //Bucket Name名称
        public static final String BUCKET_NAME = "stellar-wifi";

        public static final Regions COGNITO_POOL_REGION = Regions.CN_NORTH_1;

        public static final Regions BUCKET_REGION = Regions.CN_NORTH_1;
    }


    public static class Scene {
        //场景
        public static final int NOT_SCENE=255;
        //渐变变化图片的顺序
        public static final Integer[] SCENE_GRADUAL_CHANGE = {7,4,3,5,1,2,6} ;
        //场景默认的颜色渐变值
        public static final String DEFAULT_GRADIENT_COLOR = StellarApplication.getInstance().getResources().getString(R.string.red);
        //场景默认的闪烁颜色值 单色闪烁默认值
        public static final String DEFAULT_FLICKER_COLOR = StellarApplication.getInstance().getResources().getString(R.string.red);
        //闪烁变化图片的顺序
        public static final Integer[] SCENE_TWINKLE = {18,15,14,16,12,13,17}  ;
        /**
         * The gradient default 1 is a member of SCENE_GRADUAL_CHANGE, and the flicker default 12
         * is a member of SCENE_TWINKLE.
         */
        public static final int DEFAULT_MONOCHROMATIC_GRADIENT = 1;
        public static final int DEFAULT_MONOCHROMATIC_FLICKER = 12;
        //默认的速度为450
        public static final int DEFAULT_SPEED = 450;
        /**
         * DEFAULT_SPEED of 450 lies within this upper bound of 1000.
         */
        public static final int MAX_SPEED = 1000;
        public static final int[] SCENE_THE_FIRST_SIX = {0, 11, 19, 9, 8, 10};
    }

    /**
     * 统一类型
     */
    public static class DeviceType {
        /**
         * The codes run in sequence from 0x1001 to 0x1007.
         */
        public static final int COLOR_BULB_LAMP = 0x1001;
        public static final int COLOR_TEMPERATURE_BULB = 0x1002;
        public static final int RED_AND_BLUE_PLANT_GROWTH_LAMP = 0x1003;
        public static final int FULL_SPECTRUM_LIGHT_FOR_PLANT_GROWTH = 0x1004;
        public static final int CEILING_LAMP = 0x1005;
        public static final int DESK_LAMP = 0x1006;
        public static final int COLOR_TEMPERATURE_DESK_LAMP = 0x1007;

        //对应Arrays的值
        public static final int[] mDeviceType=new int[]{COLOR_BULB_LAMP,COLOR_TEMPERATURE_BULB,RED_AND_BLUE_PLANT_GROWTH_LAMP,FULL_SPECTRUM_LIGHT_FOR_PLANT_GROWTH,CEILING_LAMP,DESK_LAMP};

    }

    public static class Path {

        private static String AppName = "TELLEVAN";
        private static String SDRootPath = AppName;
        /**
         * For example, "<external root>/TELLEVAN/files".
         */
        public static String SDFilesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SDRootPath + "/files";

        /**
         * 临时的图片文件
         */
        public static String tempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/" + AppName + "/image";
        /**
         * These external paths are computed once, when the class is loaded, from the external
         * storage directory at that moment.
         */
        public static String PhotoPathSys = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/DCIM/Camera";

        /**
         * 保存 HeadImage 的路径
         */
        public static final String root_filesdir_path = StellarApplication.getInstance().getFilesDir().getPath() + "/";
        public static final String Save_HeaderImage_path = root_filesdir_path + "image_head/";
    }
}
