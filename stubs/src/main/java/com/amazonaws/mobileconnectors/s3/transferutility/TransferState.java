// Stand-in for the AWS S3 TransferState (the states its transfers pass through).
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    /**
     * This stub has only three states; the AWS enum also has others, such as WAITING, PAUSED and
     * CANCELED.
     */
    IN_PROGRESS, COMPLETED, FAILED
}
