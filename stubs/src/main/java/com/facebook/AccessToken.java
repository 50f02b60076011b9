// Stand-in for the Facebook SDK's access token (not available here).
package com.facebook;

import java.io.Serializable;

public class AccessToken implements Serializable {
    public final String token;
    public final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
