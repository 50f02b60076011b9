// Stand-in for Google Sign-In's screen (no service here): cancelled unless a test set an account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes at once with no account picker, unlike Google's.
 */
public class SignInActivity extends Activity {
    public static GoogleSignInAccount testAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(testAccount == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("account", testAccount));
        finish();
    }
}
