package org.cocos2dx.javascript.s3transferutility;

// SKELETON: to be written
public class UploadTool {
    public static void uploadToS3(String accessKey, String secretKey, String filePath, String bucket, String id, String s3Path) {
    }

    public static void upLoadFile(String accessKey, String secretKey, String filePath, boolean isVideo) {
    }
}
