// Stand-in for the Avia unified-event SDK's constants (not available here).
package com.avia.aviaunifiedevent.core.publics.constant;

public class AviaUnifiedEventConstant {
    public enum AviaUnifiedEventPlatform {
        Facebook,
        AppsFlyer
    }
}
