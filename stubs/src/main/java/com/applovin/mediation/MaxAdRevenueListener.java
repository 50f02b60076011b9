// Stand-in for the AppLovin MAX SDK (not available here): revenue callback of a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
