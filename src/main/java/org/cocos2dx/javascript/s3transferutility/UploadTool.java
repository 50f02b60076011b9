/*
 * Uploads files to S3 with TransferUtility and reports each upload's final state to the script.
 * uploadToS3 takes the bucket, key and id from the caller and reports uploadToS3CallBack.
 * upLoadFile uses the fixed BUCKET with a video/ or image/ key prefix and reports
 * uploadFileCallBack with a null id. Both go through upload, which attaches one listener per
 * transfer.
 */
package org.cocos2dx.javascript.s3transferutility;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import org.cocos2dx.javascript.BridgeJS;
import org.cocos2dx.javascript.Helpers;

import java.io.File;

public class UploadTool {
    private static final String TAG = "UploadTool";
    /**
     * Bucket used only by upLoadFile; uploadToS3 names its own.
     */
    private static final String BUCKET = "YOUR_S3_BUCKET";

    public static void uploadToS3(String accessKey, String secretKey, String filePath, String bucket, String id, String s3Path) {
        upload("uploadToS3CallBack", accessKey, secretKey, new File(filePath), bucket, s3Path, id);
    }

    public static void upLoadFile(String accessKey, String secretKey, String filePath, boolean isVideo) {
        File file = new File(filePath);
        // Example: replay.mp4 uploaded as a video gets the key video/replay.mp4, so the same file
        // name always maps to the same key.
        String key = (isVideo ? "video/" : "image/") + file.getName();
        upload("uploadFileCallBack", accessKey, secretKey, file, BUCKET, key, null);
    }

    private static void upload(String cmd, String accessKey, String secretKey, File file, String bucket, String key, String id) {
        // A new TransferUtility is built for every upload with the keys passed in.
        TransferUtility transferUtility = new TransferUtility(BridgeJS.appActivity, accessKey, secretKey);
        transferUtility.upload(bucket, key, file).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int transferId, TransferState state) {
                // Only the two end states are reported, and the states in between are ignored.
                if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                    // The id and key are echoed back so the script can match the callback to its
                    // request.
                    Helpers.report(cmd, "id", id, "key", key, "state", state == TransferState.COMPLETED ? "completed" : "failed");
                }
            }

            @Override
            public void onProgressChanged(int transferId, long bytesCurrent, long bytesTotal) {
                Log.d(TAG, key + " " + bytesCurrent + "/" + bytesTotal);
            }

            @Override
            public void onError(int transferId, Exception ex) {
                // Errors are only logged, so the script hears of a failure only when the state
                // also changes to FAILED.
                Log.e(TAG, "upload error " + key, ex);
            }
        });
    }
}
