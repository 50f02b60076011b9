// Stand-in for the AWS S3 TransferObserver: holds an upload's listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    TransferListener listener;

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }
}
