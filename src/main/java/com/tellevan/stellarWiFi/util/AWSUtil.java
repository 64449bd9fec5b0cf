/*
 * Lazily builds and caches one chain of AWS objects on the shared instance: a Cognito credentials
 * provider, an S3 client signed by it, and a TransferUtility that runs on that client, each made
 * on first request and then reused. Download and upload helpers hand an S3 key and a local File to
 * the TransferUtility against the "stellar-wifi" bucket. The background variants start no transfer
 * themselves; they pack the key, operation name and File into an Intent for AwsService.
 * Single-upload management looks transfers up by their position in the UPLOAD list fetched at call
 * time.
 */
package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.service.AwsService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AWSUtil {

    private CognitoCachingCredentialsProvider sCredProvider;
    private AmazonS3Client sS3Client;
    private TransferUtility sTransferUtility;
    /**
     * The one instance handed out by getAWSUtil; the cached provider, client and TransferUtility
     * all live on it, so they are shared app-wide.
     */
    static AWSUtil aws;

    private AWSUtil() {
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AWSUtil getAWSUtil() {
        if (aws == null) {
            aws = new AWSUtil();
        }
        return aws;
    }


    /**
     * Built only on the first call; later calls ignore the context. The application context is
     * stored so this long-lived provider does not keep a shorter-lived context alive. The Cognito
     * client that fetches identity credentials uses anonymous credentials and COGNITO_POOL_REGION,
     * and goes through endpoint() so an override applies to it too.
     */
    private CognitoCachingCredentialsProvider getCredProvider(Context context) {
        if (sCredProvider == null) {
            AmazonCognitoIdentityClient cognito = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
            cognito.setRegion(Region.getRegion(MyConfig.AWSConstants.COGNITO_POOL_REGION));
            sCredProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(), null,
                    "YOUR_COGNITO_IDENTITY_POOL_ID", null, null, endpoint(cognito), null);
        }
        return sCredProvider;
    }

    /**
     * Points the client at the endpoint that the system property stellar.aws.endpoint names (a
     * stand-in); without it the client keeps its region's endpoint.
     */
    private static <T extends AmazonWebServiceClient> T endpoint(T client) {
        String endpoint = System.getProperty("stellar.aws.endpoint");
        if (endpoint != null) {
            client.setEndpoint(endpoint);
        }
        return client;
    }

    /**
     * The context is used only on the first call; every later call returns the cached client,
     * whatever context is passed.
     */
    public AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()));
            sS3Client.setRegion(Region.getRegion(MyConfig.AWSConstants.BUCKET_REGION));
            // Must stay after setRegion, because setting a region replaces the endpoint; in the
            // other order an override from endpoint() would be lost.
            endpoint(sS3Client);
        }
        return sS3Client;
    }


    /**
     * Uses the application instance rather than a caller's context, so it can be called without
     * one. Every method here still names the bucket explicitly.
     */
    public TransferUtility getTransferUtility() {
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .context(StellarApplication.getInstance())
                    .s3Client(getS3Client(StellarApplication.getInstance()))
                    .defaultBucket("stellar-wifi")
                    .build();
        }
        return sTransferUtility;
    }


    /**
     * 下载的大小
     * @param bytes
     * @return
     */
    public String getBytesString(long bytes) {
        // The first division runs before any check, so the smallest unit is always KB. The first
        // unit whose value drops below 512 is used. For example, 300 bytes gives "0.29 KB", 614400
        // bytes (600 KB) gives "0.59 MB", and 1048576 gives "1.00 MB". Values still at 512 or more
        // after TB return "". String.format uses the default locale, so the decimal separator can
        // differ.
        String[] quantifiers = new String[] {
                "KB", "MB", "GB", "TB"
        };
        double speedNum = bytes;
        for (int i = 0;; i++) {
            speedNum /= 1024;
            if (i >= quantifiers.length) {
                return "";
            }
            if (speedNum < 512) {
                return String.format("%.2f", speedNum) + " " + quantifiers[i];
            }
        }
    }

    /**
     * Copies whatever the content URI points to into a new file with a random UUID name in the
     * app-private "SampleImagesDir" directory. Try-with-resources closes both streams. If the copy
     * throws, the exception propagates and the partly written file stays in that directory.
     */
    public File copyContentUriToFile(Context context, Uri uri) throws IOException {

        try (InputStream fileInputStream = context.getContentResolver().openInputStream(uri)) {
            File file = new File(context.getDir("SampleImagesDir", Context.MODE_PRIVATE), UUID.randomUUID().toString());
            file.createNewFile();

            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                int nRead;
                byte[] data = new byte[2046];
                // read returns -1 only at end of stream; each chunk writes just the nRead bytes
                // actually filled.
                while ((nRead = fileInputStream.read(data)) != -1) {
                    fileOutputStream.write(data, 0, nRead);
                }
                fileOutputStream.flush();
            }
            return file;
        }
    }

    public void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {
        // Computed in double and truncated, so 999 of 1000 bytes gives 99. For 512 of 2048 bytes,
        // progress is 25, "percentage" is "25%" and "bytes" is "0.50 KB/2.00 KB".
        int progress = (int)((double)observer.getBytesTransferred() * 100/ observer.getBytesTotal());
        map.put("id", observer.getId());
        map.put("checked", isChecked);
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", progress);
        map.put("bytes", getBytesString(observer.getBytesTransferred()) + "/" + getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", progress + "%");
    }


    /**
     * 下载头像
     * @param filename 文件名
     */
    public TransferObserver beginDownloadPhoto(String filename){
        //头像存放地址
        DataCleanManager.deleteDir(new File(MyConfig.Path.Save_HeaderImage_path));//清除缓存
        // The file name is appended directly, so Save_HeaderImage_path must end with a separator.
        // Because the directory is cleared just before, only the newest avatar download is kept
        // there.
        File file = new File(MyConfig.Path.Save_HeaderImage_path + filename);
        return getTransferUtility().download("stellar-wifi", filename, file);

    }

    /**
     * 下载模式文件
     * @return
     */
    public TransferObserver downloadMode(){
        // The S3 key and the local file name are both getModeKey(); the file lands under
        // root_filesdir_path.
        File file = new File(MyConfig.Path.root_filesdir_path + MyConfig.Mode.getModeKey());
        return getTransferUtility().download("stellar-wifi", MyConfig.Mode.getModeKey(), file);

    }



    /**
     * Begins to download the file specified by the key into external storage.
     *
     * @param filePath
     */
    public TransferObserver beginDownload(String filePath) {

        // The key doubles as a path relative to the external storage root, so key "a/b.txt" is
        // saved to <external>/a/b.txt.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + filePath);

        return getTransferUtility().download(
                "stellar-wifi",
                filePath,
                file);

    }

    /**
     * Begins to download the file specified by the key. This is done in a
     * background service.
     *
     * @param filePath
     */
    private void beginDownloadInBackground(String filePath) {

        // Only builds and sends the Intent; the transfer itself is left to AwsService. The File
        // can travel as an extra because File is Serializable.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + filePath);

        Context context = StellarApplication.getInstance();
        Intent intent = new Intent(context, AwsService.class);
        intent.putExtra("key", filePath);
        intent.putExtra("transferOperation", "download");
        intent.putExtra("file", file);
        context.startService(intent);
    }

    /**
     * 上传指定路径的文件
     *
     * @param uri
     */
    public TransferObserver beginUpload(String uri) {
        // A null path yields null instead of an observer, so callers must check the result.
        if (uri == null) {
            return null;
        }
        File file = new File(uri);
        // The S3 key is only the file's name, so same-named files from different folders go to the
        // same key.
        return getTransferUtility().upload("stellar-wifi", file.getName(), file);
    }

    /**
     * Begins to upload the File specified by its path. This is done in a
     * background service.
     *
     * @param uri File path in the storage.
     */
    public void beginUploadInBackground(String uri) {
        if (uri == null) {
            return;
        }

        File file = new File(uri);
        Context context = StellarApplication.getInstance();
        Intent intent = new Intent(context, AwsService.class);
        // Same key rule as beginUpload: the file name alone, without its folder.
        intent.putExtra("key", file.getName());
        intent.putExtra("transferOperation", "upload");
        intent.putExtra("file", file);
        context.startService(intent);
    }

    /**
     * 上传时取消所有上传
     *
     * @param context
     */
    public void cancelAllWitUpload(Context context) {

        // Cancels every UPLOAD-type transfer the TransferUtility knows of; the context argument
        // plays no part.
        getTransferUtility().cancelAllWithType(TransferType.UPLOAD);
    }

    /**
     * Cancels all uploads.
     *
     * @param context
     */
    public void pauseAllUpload(Context context) {
        // Issues the same cancelAllWithType(UPLOAD) call as cancelAllWitUpload, so the two methods
        // have the same effect.
        getTransferUtility().cancelAllWithType(TransferType.UPLOAD);
    }

    /**
     * Resumes an upload given its position in the upload list.
     *
     * @param id
     */
    public void resumeUpload(int id) {
        // The position indexes a list fetched just now; a position outside it is ignored silently.
        // After resuming, a new UploadListener is attached to that transfer.
        List<TransferObserver> transformerList = getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
        if (id < 0 || id >= transformerList.size()) {
            return;
        }
        getTransferUtility().resume(transformerList.get(id).getId());
        transformerList.get(id).setTransferListener(new UploadListener());
    }

    /**
     * Pauses an upload given its position in the upload list.
     *
     * @param id
     */
    public void pauseUpload(int id) {
        // Positions outside the freshly fetched UPLOAD list are ignored.
        List<TransferObserver> transformerList = getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
        if (id < 0 || id >= transformerList.size()) {
            return;
        }
        getTransferUtility().pause(transformerList.get(id).getId());
    }


    /**
     * Cancels an upload given its position in the upload list.
     *
     * @param id
     */
    public void cancelUpload(int id) {
        // Positions outside the freshly fetched UPLOAD list are ignored.
        List<TransferObserver> transformerList = getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
        if (id < 0 || id >= transformerList.size()) {
            return;
        }
        getTransferUtility().cancel(transformerList.get(id).getId());
    }

    /**
     * Returns -1 after deleting the record for that transfer's id. For an out-of-range position it
     * returns the position unchanged, so -1 is the only success signal.
     */
    public int deleteUpload(int id) {
        List<TransferObserver> transformerList = getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
        if (id < 0 || id >= transformerList.size()) {
            return id;
        }
        getTransferUtility().deleteTransferRecord(transformerList.get(id).getId());
        transformerList.remove(id);
        return -1;
    }

    public static void updata(int id) {


    }

    /**
     * A TransferListener class that can listen to a download task and be
     * notified when the status changes.
     */
    private static class DownloadListener implements TransferListener, Serializable {

        @Override
        public void onError(int id, Exception e) {
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
        }
    }

    /**
     * Attached by resumeUpload; every callback body is empty, so progress, state and error events
     * are received and dropped.
     */
    static class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {


        }
    }

}
