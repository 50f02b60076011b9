/*
 * Shares text through WhatsApp. When the app is installed it gets a plain-text send intent aimed
 * at its package; otherwise a wa.me link opens with the text URL-encoded.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;

/** Sends text with WhatsApp, or opens its web link when it is missing: shareSuccessCallBack. */
public class WhatsAppHelper {
    private static final String PACKAGE = "com.whatsapp";

    public void startCurActivity(AppActivity activity, String text) {
        boolean app = Helpers.isInstalled(PACKAGE);
        activity.startActivity(app ? new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text) : new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/?text=" + Uri.encode(text))));
        // Reported right after either intent starts, and no result is waited for.
        Helpers.report("shareSuccessCallBack", "type", "WHATSAPP");
    }
}
