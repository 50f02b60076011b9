/*
 * Turns a raw recording into a replay video in two calls that share the replay folder under the
 * app's files directory. pxFileToBitMap splits a file of RGBA frames into numbered PNGs there, and
 * bitMapToMP4 later encodes those PNGs into an MP4 with jcodec and hands it to UploadTool. Each
 * step reports its outcome to the script through Helpers.report, with a path on success or an
 * error string. The second call works only if the first one left PNGs behind.
 */
package org.cocos2dx.javascript.Replay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.cocos2dx.javascript.BridgeJS;
import org.cocos2dx.javascript.Helpers;
import org.cocos2dx.javascript.s3transferutility.UploadTool;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class PngToMP4 {
    private static final String TAG = "PngToMP4";
    private static final int FRAME_RATE = 30;

    private static File replayDir() {
        return new File(BridgeJS.appActivity.getFilesDir(), "replay");
    }

    // raw RGBA frames (width * height * 4 bytes each) -> one PNG a frame, scaled by videoQuality
    public static void pxFileToBitMap(String filePath, int width, int height, double videoQuality) {
        // Old frames are cleared first, so a shorter recording leaves no earlier, higher-numbered
        // PNGs for bitMapToMP4 to append.
        File dir = replayDir();
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.mkdirs();
        // H.264 wants even sizes
        int w = Math.max(2, (int) (width * videoQuality)) & ~1;
        int h = Math.max(2, (int) (height * videoQuality)) & ~1;
        int count = 0;
        try (InputStream in = new FileInputStream(filePath)) {
            // The buffers match the source size, not the scaled size, because each frame is scaled
            // only when its PNG is written.
            byte[] frame = new byte[width * height * 4];
            int[] pixels = new int[width * height];
            // A trailing partial frame ends the loop and is dropped.
            while (readFrame(in, frame)) {
                for (int i = 0; i < pixels.length; i++) {
                    // Input bytes are R, G, B, A, and they are packed into Android's ARGB int with
                    // alpha in the top byte.
                    pixels[i] = (frame[i * 4 + 3] & 0xff) << 24 | (frame[i * 4] & 0xff) << 16
                            | (frame[i * 4 + 1] & 0xff) << 8 | (frame[i * 4 + 2] & 0xff);
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                // Names are zero-padded to five digits so that the name sort in bitMapToMP4
                // follows frame order.
                try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%05d.png", count++)))) {
                    Bitmap.createScaledBitmap(bitmap, w, h, true).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // An empty file, or one shorter than a frame, produces no PNG and is reported as an
            // error instead of a path.
            if (count == 0) {
                throw new Exception("no frames");
            }
            // The callback carries the folder, not a single file.
            Helpers.report("pxFileToBitMapCallBack", "filePath", dir.getPath());
        } catch (Exception e) {
            Log.e(TAG, "pxFileToBitMap", e);
            Helpers.report("pxFileToBitMapCallBack", "error", e.toString());
        }
    }

    /**
     * Loops over short reads until the frame is full, and returns true only for a complete frame,
     * so end of stream or a partial tail returns false.
     */
    private static boolean readFrame(InputStream in, byte[] frame) throws IOException {
        int read = 0;
        for (int n; read < frame.length && (n = in.read(frame, read, frame.length - read)) > 0; ) {
            read += n;
        }
        return read == frame.length;
    }

    // the replay folder's PNGs in order -> an H.264 MP4, uploaded as a video
    public static void bitMapToMP4(String accessKey, String secretKey) {
        // Only .png entries are taken. A missing folder gives null and an empty one gives zero
        // entries, and both are reported as no frames.
        File[] pngs = replayDir().listFiles((d, name) -> name.endsWith(".png"));
        try {
            if (pngs == null || pngs.length == 0) {
                throw new Exception("no frames");
            }
            // File sorts by path, so the zero-padded names come back in capture order.
            Arrays.sort(pngs);
            File mp4 = new File(BridgeJS.appActivity.getFilesDir(), "replay.mp4");
            // Frames play at FRAME_RATE, so 90 PNGs make a 3-second video.
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(mp4, FRAME_RATE);
            for (File png : pngs) {
                Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
                // Each picture takes its size from its PNG, and all PNGs written by one
                // pxFileToBitMap call share a size.
                Picture picture = Picture.create(bitmap.getWidth(), bitmap.getHeight(), ColorSpace.RGB);
                byte[] rgb = picture.getPlaneData(0);
                // The RGB plane holds 3 bytes a pixel, so its length / 3 is the pixel count.
                int[] pixels = new int[rgb.length / 3];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Sample i is channel i % 3 of pixel i / 3: shift 16 gives red, 8 gives green and
                // 0 gives blue. Example: pixel 0xFF336699 gives red 0x33 = 51, stored as 51 - 128
                // = -77.
                for (int i = 0; i < rgb.length; i++) {
                    // jcodec keeps a sample as value - 128
                    rgb[i] = (byte) ((pixels[i / 3] >> (16 - i % 3 * 8) & 0xff) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            // finish must follow the last frame, and the path is reported only after it has run.
            encoder.finish();
            Helpers.report("pngToMP4CallBack", "filePath", mp4.getPath());
            // The local path is reported before the upload starts, and the upload's result arrives
            // separately as uploadFileCallBack under a video/ key.
            UploadTool.upLoadFile(accessKey, secretKey, mp4.getPath(), true);
        } catch (Exception e) {
            Log.e(TAG, "bitMapToMP4", e);
            Helpers.report("pngToMP4CallBack", "error", e.toString());
        }
    }
}
