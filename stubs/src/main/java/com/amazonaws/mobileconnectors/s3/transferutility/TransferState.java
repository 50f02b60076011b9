// Stand-in for the AWS S3 TransferState (end states only).
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    COMPLETED, FAILED
}
