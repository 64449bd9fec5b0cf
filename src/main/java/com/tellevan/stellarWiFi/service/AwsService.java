package com.tellevan.stellarWiFi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.tellevan.stellarWiFi.util.AWSUtil;

import java.io.File;

/**
 * Runs the S3 transfers that AWSUtil hands to the background: the intent names the object key,
 * the transferOperation ("upload" or "download") and the local file.
 */
public class AwsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the transfer through AWSUtil's TransferUtility and stops the service once that
     * transfer has ended, whatever its outcome.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String key = intent.getStringExtra("key");
        File file = (File) intent.getSerializableExtra("file");
        TransferUtility transferUtility = AWSUtil.getAWSUtil().getTransferUtility();
        TransferObserver observer = "upload".equals(intent.getStringExtra("transferOperation"))
                ? transferUtility.upload("stellar-wifi", key, file)
                : transferUtility.download("stellar-wifi", key, file);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED || state == TransferState.FAILED
                        || state == TransferState.CANCELED) {
                    stopSelf(startId);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });
        return START_NOT_STICKY;
    }
}
