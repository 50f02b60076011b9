/*
 * Lazily created singleton whose two methods each return a fixed string constant.
 */
package org.cocos2dx.javascript;

public class AviaPackageManager {
    public static String TAG = "AviaPackageManager";

    private static AviaPackageManager mInstace = null;
    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static AviaPackageManager Get()
    {
        if(mInstace == null) {
            mInstace = new AviaPackageManager();
        }
        return mInstace;
    }

    public String Avia_getZendeskFAQListID(){
        return "360002291239";
    }

    public String Avia_getZendeskVIPSupportSection(){
        return "bingobattleandroidapp";
    }

}
