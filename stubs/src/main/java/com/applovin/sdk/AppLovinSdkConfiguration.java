// Stand-in for the AppLovin SDK (not available here): what onSdkInitialized receives.
package com.applovin.sdk;

/**
 * Empty here; the SDK's configuration reports details such as the country code.
 */
public class AppLovinSdkConfiguration {
}
