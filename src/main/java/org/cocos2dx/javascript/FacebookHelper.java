/*
 * Wraps Facebook login and sharing, and a Messenger send, for the script. Login and the share
 * dialog finish in AppActivity.onActivityResult, which passes every result here. This class picks
 * out the LoginManager and ShareDialog request codes and reports under facebookCallBack, except
 * that a successful share is sent as shareSuccessCallBack. The static entry points use
 * BridgeJS.appActivity, while the instance uses the activity it was built with.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareDialog;

/** Facebook login, share, Messenger: facebookCallBack; shareSuccessCallBack for a share. */
public class FacebookHelper {
    private static final String CMD = "facebookCallBack";
    private static final String MESSENGER = "com.facebook.orca";
    private final AppActivity activity;

    public FacebookHelper(AppActivity activity) {
        this.activity = activity;
    }

    public static void facebookLogin() {
        facebookLoginRn(BridgeJS.appActivity);
    }

    public static void facebookLoginRn(Activity activity) {
        // Asks for the public_profile and email permissions.
        LoginManager.logIn(activity, "public_profile", "email");
    }

    public static void signOut() {
        LoginManager.logOut();
    }

    /** Type 0 shares a link, other types text. */
    public static void facebookShare(int type, String content) {
        // Type 0 passes content as the link with no text; any other type passes no link and
        // content as the text.
        ShareDialog.show(BridgeJS.appActivity, type == 0 ? content : null, type == 0 ? null : content);
    }

    public void sendMessenger(String link) {
        // Success is reported as soon as Messenger is opened, not when the user sends. When
        // Messenger is missing, its store page opens and an error is reported.
        if (Helpers.isInstalled(MESSENGER)) {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(MESSENGER)
                    .putExtra(Intent.EXTRA_TEXT, link));
            Helpers.report("shareSuccessCallBack", "type", "MESSENGER");
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MESSENGER)));
            Helpers.report(CMD, "error", "Messenger not installed");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginManager.REQUEST_CODE) {
            AccessToken token = LoginManager.onActivityResult(resultCode, data);
            // A null token is always reported as "login cancelled".
            if (token == null) {
                Helpers.report(CMD, "error", "login cancelled");
            } else {
                Helpers.report(CMD, "userId", token.userId, "token", token.token);
            }
        } else if (requestCode == ShareDialog.REQUEST_CODE) {
            // Only RESULT_OK counts as a share; any other result code reports "share cancelled".
            if (resultCode == Activity.RESULT_OK) {
                Helpers.report("shareSuccessCallBack", "type", "FACEBOOK");
            } else {
                Helpers.report(CMD, "error", "share cancelled");
            }
        }
    }
}
