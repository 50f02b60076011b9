// Stand-in for the AppLovin MAX SDK (not available here): the reward of a watched rewarded ad.
package com.applovin.mediation;

/**
 * Has no label or amount here, unlike the MAX SDK's MaxReward.
 */
public class MaxReward {
}
