// Stand-in for Google Sign-In's account (not available here).
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Public fields here, not the library's getters.
 */
public class GoogleSignInAccount implements Serializable {
    public final String id;
    public final String email;
    public final String idToken;

    public GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }
}
