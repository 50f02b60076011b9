/*
 * Reuses UserAvatarHelper's image picker under its own request code, and AppActivity forwards
 * every result here. The result is handed to save with a zero width and height and reported as
 * kycUploadCallBack.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import org.json.JSONException;

/** Picks a document image, saved unscaled: kycUploadCallBack with its path or an error. */
public class AviaKYCVerificationHelper {
    private static final int REQUEST_CODE = 7302;

    public static void Kyc_CustomAddUploadCall(String json) throws JSONException {
        UserAvatarHelper.pick(REQUEST_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Other request codes are ignored, since AppActivity sends every result here.
            UserAvatarHelper.save("kycUploadCallBack", resultCode, data, 0, 0);
        }
    }
}
