package org.cocos2dx.javascript.Replay;

// SKELETON: to be written
public class PngToMP4 {
    public static void bitMapToMP4(String accessKey, String secretKey) {
    }

    public static void pxFileToBitMap(String filePath, int width, int height, double videoQuality) {
    }
}
