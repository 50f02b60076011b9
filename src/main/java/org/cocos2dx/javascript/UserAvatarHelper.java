/*
 * Lets the script pick a gallery image, which is decoded, resized if asked and written as a JPEG
 * in the app's files directory. UserCustomAvatarCall stores the request in a static field and
 * starts the picker. The host activity must forward its result to onActivityResult, which reads
 * the stored size and calls save.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Picks an image from the gallery, scales it when width and height are given: userCustomAvatarCallBack with its path or error. */
public class UserAvatarHelper {
    /**
     * Tells this picker's result apart from other activity results that are routed through
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 7301;
    /**
     * Holds only the latest request, so a second call made before the result arrives replaces the
     * size that will be used.
     */
    private static JSONObject request;

    public static void UserCustomAvatarCall(String json) throws JSONException {
        request = new JSONObject(json);
        pick(REQUEST_CODE);
    }

    /**
     * Package-visible like save, so the picker and the saving step can run with another request
     * code and command name.
     */
    static void pick(int requestCode) {
        BridgeJS.appActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // A missing width or height reads as 0, which save treats as keeping the original
            // size.
            save("userCustomAvatarCallBack", resultCode, data, request.optInt("width"), request.optInt("height"));
        }
    }

    static void save(String cmd, int resultCode, Intent data, int width, int height) {
        AppActivity activity = BridgeJS.appActivity;
        Uri uri = data != null ? data.getData() : null;
        // A cancelled picker comes back without RESULT_OK or without data, and both cases are
        // reported as cancel.
        if (resultCode != AppActivity.RESULT_OK || uri == null) {
            Helpers.report(cmd, "error", "cancel");
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            // Both sides must be positive, and the given size is used exactly, so the aspect ratio
            // is not kept.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            // The millisecond timestamp gives each pick its own file name under the command's
            // name.
            File file = new File(activity.getFilesDir(), cmd + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Helpers.report(cmd, "path", file.getAbsolutePath());
        } catch (IOException e) {
            Helpers.report(cmd, "error", e.getMessage());
        }
    }
}
