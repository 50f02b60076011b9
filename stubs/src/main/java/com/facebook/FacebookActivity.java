// Stand-in for the Facebook SDK's login/share screen (no service here): cancelled unless a test set an account.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static AccessToken testAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(testAccount == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("token", testAccount));
        finish();
    }
}
