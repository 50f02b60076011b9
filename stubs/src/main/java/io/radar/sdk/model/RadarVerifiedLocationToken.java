// Stand-in for the Radar SDK's verified-location token (not available here): whether the check
// passed, and the user it was made for.
package io.radar.sdk.model;

/**
 * Holds no token string or expiry, unlike Radar's.
 */
public class RadarVerifiedLocationToken {
    private final boolean passed;
    private final RadarUser user;

    public RadarVerifiedLocationToken(boolean passed, RadarUser user) {
        this.passed = passed;
        this.user = user;
    }

    public boolean getPassed() {
        return passed;
    }

    public RadarUser getUser() {
        return user;
    }
}
