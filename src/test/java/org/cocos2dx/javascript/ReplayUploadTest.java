/*
 * Runs the replay pipeline end to end. pxFileToBitMap splits a raw RGBA dump into numbered PNGs,
 * pngToMP4 encodes those PNGs and uploads the video, and uploadToS3 and uploadFile store single
 * files; results arrive as JSON on per-command callbacks. pngToMP4 takes only keys and works on
 * the frames from the last pxFileToBitMap call, so an empty frame set surfaces as the same error
 * in both steps. Uploaded files land under the cache directory at s3/<bucket>/<key>, where the
 * assertions read them back.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.cocos2dx.javascript.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReplayUploadTest {
    /**
     * The exception's toString form, as the callbacks carry it.
     */
    private static final String NO_FRAMES = "java.lang.Exception: no frames";
    private static final String KEYS = "{accessKey:'k',secretKey:'s'}";

    private static File write(AppActivity a, String name, byte[] data) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static String frames(File f) {
        // Describes 32x32 frames to be scaled by videoQuality 0.5.
        return "{filePath:'" + f + "',width:32,height:32,videoQuality:0.5}";
    }

    @Test
    public void twoRawFramesBecomePngsThenAnUploadedMp4() throws Exception {
        AppActivity a = startApp();
        // Two 32x32 frames at four bytes per pixel come to 8192 bytes.
        byte[] raw = new byte[2 * 32 * 32 * 4];
        // The first frame is all 0xFF: white with full alpha.
        Arrays.fill(raw, 0, raw.length / 2, (byte) -1);
        for (int i = raw.length / 2; i < raw.length; i += 4) {
            // The second frame sets byte 0 to 200 and byte 3 to 255 in each pixel; read as R, G,
            // B, A this is opaque rgb(200,0,0).
            raw[i] = (byte) 200;
            raw[i + 3] = (byte) 255;
        }
        call("pxFileToBitMap", frames(write(a, "f.raw", raw)));
        File dir = new File(lastCallback("pxFileToBitMapCallBack").getString("filePath"));
        String[] pngs = dir.list();
        Arrays.sort(pngs);
        // Five-digit zero-padded names keep the frames in order when sorted.
        assertEquals("[00000.png, 00001.png]", Arrays.toString(pngs));
        Bitmap first = BitmapFactory.decodeFile(dir + "/00000.png");
        // Width 16 is the 32-pixel frame scaled by videoQuality 0.5.
        assertEquals(16, first.getWidth());
        assertEquals(Color.WHITE, first.getPixel(1, 1));
        assertEquals(Color.rgb(200, 0, 0), BitmapFactory.decodeFile(dir + "/00001.png").getPixel(1, 1));

        call("pngToMP4", KEYS);
        File mp4 = new File(lastCallback("pngToMP4CallBack").getString("filePath"));
        // Bytes 4 to 7 of an MP4 file hold the type of its first box, ftyp.
        assertEquals("ftyp", new String(Files.readAllBytes(mp4.toPath()), 4, 4));
        assertEquals("completed", lastCallback("uploadFileCallBack").getString("state"));
        // The uploaded copy must match the encoded file byte for byte.
        assertArrayEquals(Files.readAllBytes(mp4.toPath()),
                Files.readAllBytes(new File(a.getCacheDir(), "s3/YOUR_S3_BUCKET/video/replay.mp4").toPath()));
    }

    @Test
    public void noFramesIsAnError() throws Exception {
        AppActivity a = startApp();
        // Ten bytes are fewer than one 4096-byte frame, so no frames are produced.
        call("pxFileToBitMap", frames(write(a, "e.raw", new byte[10])));
        assertEquals(NO_FRAMES, lastCallback("pxFileToBitMapCallBack").getString("error"));
        call("pngToMP4", KEYS);
        assertEquals(NO_FRAMES, lastCallback("pngToMP4CallBack").getString("error"));
    }

    @Test
    public void uploadToS3StoresTheFileAndAMissingFileFails() throws Exception {
        AppActivity a = startApp();
        File f = write(a, "shot.png", new byte[] {1, 2, 3});
        call("uploadToS3", "{filePath:'" + f + "',bucket:'b',id:'7',s3Path:'p/shot.png',accessKey:'k',secretKey:'s'}");
        // Exactly one callback is expected, for completion only.
        assertEquals(1, callbacks("uploadToS3CallBack").size());
        JSONObject cb = lastCallback("uploadToS3CallBack");
        assertEquals("7 p/shot.png completed", cb.get("id") + " " + cb.get("key") + " " + cb.get("state"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(a.getCacheDir(), "s3/b/p/shot.png").toPath()));

        // Appending x points at a file that does not exist. With isVideo false the key is image/
        // plus the file name, and the state is failed.
        call("uploadFile", "{filePath:'" + f + "x',accessKey:'k',secretKey:'s',isVideo:false}");
        cb = lastCallback("uploadFileCallBack");
        assertEquals("image/shot.pngx failed", cb.get("key") + " " + cb.get("state"));
    }
}
