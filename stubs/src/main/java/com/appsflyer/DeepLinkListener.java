// Stand-in for the AppsFlyer SDK (not available here): gets the parameters of the deep link that
// opened the app (its query parameters plus "link", the whole link).
package com.appsflyer;

import java.util.Map;

public interface DeepLinkListener {
    /**
     * Gets a plain map here; AppsFlyer's own listener receives a DeepLinkResult.
     */
    void onDeepLinking(Map<String, String> deepLink);
}
