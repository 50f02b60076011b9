package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

// SKELETON: to be written
public class GoogleSignInHelper {
    public GoogleSignInHelper(AppActivity activity) {
    }

    public void signIn() {
    }

    public void signInRn(Activity activity) {
    }

    public void signOut() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
