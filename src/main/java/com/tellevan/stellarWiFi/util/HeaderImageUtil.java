/*
 * Loads the current user's avatar into an ImageView as a circle, taking the image name from the
 * user info store. If a file with that name exists under the header image save directory, it is
 * shown straight away. Otherwise a download is started through AWSUtil. When that transfer reports
 * COMPLETED, the name is saved back to the user data and the same local file is shown. Both paths
 * end in setPicToView, which builds the path from the same directory prefix that haveHeaderImage
 * checks, so the two must stay in step.
 */
package com.tellevan.stellarWiFi.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;

import java.io.File;

public class HeaderImageUtil {


    /**
     * 设置头像
     */
    public static void setHeaderImage(ImageView iv) {
        String headerImage = UserInfoDataCenter.getInstance().getUserInfo().getHeaderImage();
        // An empty or null name returns here, so nothing is loaded and the view keeps whatever it
        // already showed.
        if (TextUtils.isEmpty(headerImage)) {
            return;
        }

        if (headerImage == null) {
            UserInfoDataCenter.getInstance().getUserInfoNet().subscribe(vo -> {
                if (vo.getHeaderImage() != null) {
                    checkLocalheaderImage(headerImage, iv);
                }
            });
        } else {
            checkLocalheaderImage(headerImage, iv);
        }
    }



    /**
     * 检查本地是否有应用头像
     * @param headerImage 头像名称
     */
    private static void checkLocalheaderImage(String headerImage, ImageView iv){
        // The image name doubles as the local file name, so a file that is already present skips
        // the network entirely.
        if (haveHeaderImage(headerImage)) {
            setPicToView(headerImage, iv);
        } else {
            AWSUtil.getAWSUtil().beginDownloadPhoto(headerImage).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED is acted on, and other states are ignored. A failure only
                    // logs in onError, leaving the view unchanged.
                    if (TransferState.COMPLETED.equals(state)) {
                        UserInfoDataCenter.getInstance().setHeaderImage(headerImage);

                        //	下载图片成功，设置头像
                        setPicToView(headerImage, iv);
                        Logger.i("下载数据成功 id = " + id);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    Logger.i("下载数据失败 id = " + id + ex.getMessage());
                }
            });
        }
    }


    /**
     * 设置本地头像
     */
    private static void setPicToView(String fileName, ImageView iv){
        // The path is plain concatenation, so the directory constant must end with a separator:
        // prefix "dir/" and name "a.jpg" give "dir/a.jpg".
        String filePath = MyConfig.Path.Save_HeaderImage_path+fileName;
        //	裁剪为圆形
        Glide.with(StellarApplication.getInstance()).load(filePath)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv);
    }



    /**
     * 检查头像是否已经存在本地
     * @param fileName 头像名称
     */
    public static boolean haveHeaderImage(String fileName) {
        // Only existence is checked, using the same path rule as setPicToView.
        File file=new File(MyConfig.Path.Save_HeaderImage_path+fileName);
        if(file.exists()){
            return true;
        }else{
            return false;
        }
    }


}
