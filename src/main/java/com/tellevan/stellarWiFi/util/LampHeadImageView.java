package com.tellevan.stellarWiFi.util;

import android.widget.ImageView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.config.MyConfig;

public class LampHeadImageView {
    /**
     * The picture of each device type, in the order of MyConfig.DeviceType.mDeviceType.
     */
    private static final int[] IMAGES = {R.drawable.add_device_img_1, R.drawable.add_device_img_2,
            R.drawable.add_device_img_3, R.drawable.add_device_img_4, R.drawable.add_device_img_5,
            R.drawable.add_device_img_6};

    /**
     * Shows the picture of devType (0x1001..0x1006); other types get the first one.
     */
    public static void setHeadImageView(ImageView imageView, int devType) {
        int index = 0;
        for (int i = 0; i < MyConfig.DeviceType.mDeviceType.length; i++) {
            if (MyConfig.DeviceType.mDeviceType[i] == devType) {
                index = i;
            }
        }
        imageView.setImageResource(IMAGES[index]);
    }
}
