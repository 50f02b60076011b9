// Stand-in for Google Sign-In (no service here): the intent opens the stand-in screen; results as real Tasks.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A cancelled sign-in fails with a plain Exception, unlike Google's ApiException with status
 * 12501, and signOut clears nothing.
 */
public class GoogleSignIn {
    public static Intent getSignInIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Object account = data == null ? null : data.getSerializableExtra("account");
        return account == null ? Tasks.forException(new Exception("12501: sign-in cancelled"))
                : Tasks.forResult((GoogleSignInAccount) account);
    }

    public static Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
