/*
 * Starts Google sign-in from the game activity, or from a given activity, under request code 9001.
 * AppActivity forwards the result, which this class turns into a googleCallBack carrying the
 * account's id, email and ID token, or an error message.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/** Google sign-in: googleCallBack. */
public class GoogleSignInHelper {
    private static final String CMD = "googleCallBack";
    private static final int RC_SIGN_IN = 9001;
    private final AppActivity activity;

    public GoogleSignInHelper(AppActivity activity) {
        this.activity = activity;
    }

    public void signIn() {
        signInRn(activity);
    }

    public void signInRn(Activity activity) {
        activity.startActivityForResult(GoogleSignIn.getSignInIntent(activity), RC_SIGN_IN);
    }

    public void signOut() {
        GoogleSignIn.signOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes pass through untouched, since AppActivity sends every result here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                Helpers.report(CMD, "id", account.id, "email", account.email, "idToken", account.idToken);
            } else {
                // On failure the task's exception carries the message that is sent to the script.
                Helpers.report(CMD, "error", task.getException().getMessage());
            }
        }
    }
}
