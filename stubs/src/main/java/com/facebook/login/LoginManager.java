// Stand-in for the Facebook login SDK (no service here): logIn starts the stand-in screen for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    public static void logIn(Activity activity, String... permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("permissions", permissions), REQUEST_CODE);
    }

    public static AccessToken onActivityResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? (AccessToken) data.getSerializableExtra("token") : null;
    }

    /**
     * Clears nothing; the Facebook SDK's logOut clears the current access token and profile.
     */
    public static void logOut() {
        // no session is kept here
    }
}
