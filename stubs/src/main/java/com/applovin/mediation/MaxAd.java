// Stand-in for the AppLovin MAX SDK (not available here): the ad a MaxRewardedAd loaded.
package com.applovin.mediation;

public class MaxAd {
    private final String networkName;
    private final String creativeId;
    private String placement;

    public MaxAd(String networkName, String creativeId) {
        this.networkName = networkName;
        this.creativeId = creativeId;
    }

    public String getNetworkName() {
        return networkName;
    }

    // The placement given to showAd (null until the ad is shown).
    public String getNetworkPlacement() {
        // The MAX SDK gives the network's placement id here, not showAd's placement.
        return placement;
    }

    public void setNetworkPlacement(String placement) {
        this.placement = placement;
    }

    public String getAdReviewCreativeId() {
        return creativeId;
    }
}
