// Stand-in for the AWS S3 TransferUtility (no cloud here): an upload is copied to <cacheDir>/s3/<bucket>/<key>
// and reported to its TransferListener on the main looper: IN_PROGRESS, then COMPLETED or FAILED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferUtility {
    private static int nextId = 1;
    private final Context context;

    /**
     * Both keys are ignored in this stub; nothing is authenticated or sent.
     */
    public TransferUtility(Context context, String accessKey, String secretKey) {
        this.context = context;
    }

    public TransferObserver upload(String bucket, String key, File file) {
        int id = nextId++;
        TransferObserver observer = new TransferObserver();
        new Handler(Looper.getMainLooper()).post(() -> {
            TransferListener listener = observer.listener;
            listener.onStateChanged(id, TransferState.IN_PROGRESS);
            try {
                File target = new File(context.getCacheDir(), "s3/" + bucket + "/" + key);
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                listener.onProgressChanged(id, file.length(), file.length());
                listener.onStateChanged(id, TransferState.COMPLETED);
            } catch (Exception e) {
                listener.onError(id, e);
                listener.onStateChanged(id, TransferState.FAILED);
            }
        });
        return observer;
    }
}
