// Stand-in for the Facebook share dialog (no service here): starts the stand-in screen for a result.
package com.facebook.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;

    public static void show(Activity activity, String link, String text) {
        Intent intent = new Intent(activity, FacebookActivity.class).putExtra("link", link).putExtra("text", text);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
