/*
 * Drives one AppLovin MAX rewarded ad and reports its life cycle to the script side through
 * appActivity.bridgeJS. init gets the rewarded ad for unitId, registers this object as its ad and
 * revenue listener and starts the first load. showAd works out a scene from the request JSON and
 * either shows the ad or reports that none is ready. The SDK callbacks then send two kinds of
 * bridge message: "advertisingShownComplete", which carries a status and the current scene, and
 * "advertisingEventTrack", which carries named analytics events. getInstance must first be called
 * with the activity, and init must run before showAd, because both rely on the static fields those
 * calls set.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinHelper extends Activity implements MaxRewardedAdListener, MaxAdRevenueListener{

    private String TAG = "AppLovinHelper";
    /**
     * Set only on the first getInstance call; every bridge message goes through its bridgeJS.
     */
    private static AppActivity appActivity = null;
    private static AppLovinHelper mInstace = null;
    /**
     * Stays null until init; preLoadAd returns early while it is null.
     */
    private static MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures to size the retry delay; onAdLoaded resets it to 0.
     */
    private int retryAttempt;
    /**
     * Passed to MaxRewardedAd.getInstance and reported as "domainId" in display, click and hide
     * events.
     */
    private String unitId = "YOUR_APPLOVIN_AD_UNIT_ID";
    /**
     * Written by each showAd and read by later callbacks, so their reports carry the scene of the
     * most recent show request.
     */
    private String scene = "";

    /**
     * Values for the "status" field of advertisingShownComplete messages.
     */
    private String AviaAdertisementStatus_Unknown = "Unknown";
    private String AviaAdertisementStatus_FailLoad = "FailLoad";
    private String AviaAdertisementStatus_DidLoad = "DidLoad";
    private String AviaAdertisementStatus_Ready = "Ready";
    private String AviaAdertisementStatus_Display = "Display";
    private String AviaAdertisementStatus_Click = "Click";
    private String AviaAdertisementStatus_Hide = "Hide";
    private String AviaAdertisementStatus_FailDisplay = "FailDisplay";
    private String AviaAdertisementStatus_StartRewardAD = "StartRewardAD";
    private String AviaAdertisementStatus_CompleteRewardAD = "CompleteRewardAD";


    /**
     * Creates the single helper lazily and keeps the activity from the first call only; later
     * calls ignore their argument, so the first caller must pass the activity whose bridge should
     * receive messages.
     */
    public static AppLovinHelper getInstance(AppActivity Instance){
        if (mInstace==null){
            mInstace=new AppLovinHelper();
            appActivity=Instance;
        }
        return mInstace;
    }

    //广告数据上报
    public void adEventTrack(JSONObject data) throws JSONException{
        //广告数据上报
        appActivity.bridgeJS.customerCallBack("advertisingEventTrack", data);
    }

    //广告状态返回
    public void callBackWithStatus(String status) throws JSONException{
        // Builds {"status": status, "scene": scene} from the scene field as it is now, not as it
        // was when the ad was requested.
        JSONObject jObject = new JSONObject();
        jObject.put("status", status);
        jObject.put("scene", scene);
        appActivity.bridgeJS.customerCallBack("advertisingShownComplete", jObject); //通知完成状态
    }

    /**
     * The listeners are registered before loadAd so that this object receives the result of the
     * first load.
     */
    public void init(){
        rewardedAd = MaxRewardedAd.getInstance( unitId);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
        Log.d(TAG, "loadAd");

    }

    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        Log.d(TAG, "onAdLoaded");

        // Reset retry attempt
        retryAttempt = 0;

        JSONObject adLoadedEvent = new JSONObject();
        try {
            // Reports a filled request as "app_ads_fill".
            adLoadedEvent.put("name", "app_ads_fill" );
            adEventTrack(adLoadedEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Log.d(TAG, "onAdLoadFailed");
        // Rewarded ad failed to load 
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds. For example, the first failure waits 2 s,
        // the third waits 8 s, and the sixth and every later failure wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // Handler() binds to the Looper of the thread running this callback, and the retry load
        // runs there after the delay.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        Log.d(TAG, "onAdDisplayFailed");
        // Rewarded ad failed to display. We recommend loading the next ad
        try {
            // Reports FailDisplay, then starts loading a new ad so that a later showAd can find
            // one ready.
            callBackWithStatus(AviaAdertisementStatus_FailDisplay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd)
    {
        Log.d(TAG, "onAdDisplayed");

        try {
            // The Display status goes out before the "app_ads_imp" analytics event.
            callBackWithStatus(AviaAdertisementStatus_Display);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //广告数据上报
        JSONObject adDisplayEvent = new JSONObject();
        try {
            String networkName = maxAd.getNetworkName();
            // Despite its name, this local holds the network placement and is reported as
            // "networkPlacement"; unitId is reported as "domainId".
            String adUnitId  = maxAd.getNetworkPlacement();
            String cId = maxAd.getAdReviewCreativeId();

            adDisplayEvent.put("name", "app_ads_imp" );
            adDisplayEvent.put("scene", scene);
            adDisplayEvent.put("domainId",unitId);
            adDisplayEvent.put( "networkName", networkName);
            adDisplayEvent.put("networkPlacement", adUnitId);
            adDisplayEvent.put("creativeIdentifier", cId);
            adEventTrack(adDisplayEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(final MaxAd maxAd)
    {
        Log.d(TAG, "onAdClicked");

        try {
            callBackWithStatus(AviaAdertisementStatus_Click);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject adClickEvent = new JSONObject();
        try {
            String networkName = maxAd.getNetworkName();
            String adUnitId  = maxAd.getNetworkPlacement();
            String cId = maxAd.getAdReviewCreativeId();
            // adid, adurl and adtype come from static BridgeJS fields. adtype is the enum ordinal,
            // so its number depends on the order in which the constants are declared.
            String adid = BridgeJS.adId;
            String adurl = BridgeJS.adURL;
            int adtype = BridgeJS.adType.ordinal();

            adClickEvent.put("name", "app_ads_click" );
            adClickEvent.put("scene", scene);
            adClickEvent.put("domainId",unitId);
            adClickEvent.put( "networkName", networkName);
            adClickEvent.put("networkPlacement", adUnitId);
            adClickEvent.put("creativeIdentifier", cId);
            adClickEvent.put("adid", adid);
            adClickEvent.put("adurl", adurl);
            adClickEvent.put("adtype", adtype);
            adEventTrack(adClickEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        Log.d(TAG, "onAdHidden");

        try {
            // The reload and the Hide status share one try block, so if preLoadAd throws, the Hide
            // status is not sent.
            preLoadAd(); //重新加载广告
            callBackWithStatus(AviaAdertisementStatus_Hide);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //广告上报
        JSONObject adHiddentEvent = new JSONObject();
        try {
            String networkName = maxAd.getNetworkName();
            String adUnitId  = maxAd.getNetworkPlacement();
            String cId = maxAd.getAdReviewCreativeId();
            String adid = BridgeJS.adId;
            String adurl = BridgeJS.adURL;
            int adtype = BridgeJS.adType.ordinal();

            adHiddentEvent.put("name", "app_ads_hide" );
            adHiddentEvent.put("scene", scene);
            adHiddentEvent.put("domainId",unitId);
            adHiddentEvent.put( "networkName", networkName);
            adHiddentEvent.put("networkPlacement", adUnitId);
            adHiddentEvent.put("creativeIdentifier", cId);
            adHiddentEvent.put("adid", adid);
            adHiddentEvent.put("adurl", adurl);
            adHiddentEvent.put("adtype", adtype);
            adEventTrack(adHiddentEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
        // Only logs; no status or analytics event is sent for the reward.
        Log.d(TAG, "onUserRewarded");
        // Rewarded ad was displayed and user should receive the reward
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad)
    {
        // Ad revenue paid. Use this callback to track user revenue.
        Log.d(TAG, "onAdRevenuePaid");
    }

    //主动先加载广告
    public void preLoadAd() throws JSONException {

        // Does nothing before init. Otherwise it starts a load and reports "app_ads_req".
        if (rewardedAd == null){
            return;
        }
        rewardedAd.loadAd();

        //请求广告
        JSONObject adLoadRequestEvent = new JSONObject();
        adLoadRequestEvent.put("name", "app_ads_req" );
        adEventTrack(adLoadRequestEvent);
    }


    //播放广告
    public void showAd(JSONObject data) throws JSONException {
        //接受广告场景提供上报
        String adScene = "";
        // "ad_scene" is preferred and "scene" is the fallback. For example,
        // {"ad_scene":"","scene":"shop"} gives "shop", {"ad_scene":"bonus","scene":"shop"} gives
        // "bonus", and neither key gives "".
        if (data.has("ad_scene")){
            adScene = data.getString("ad_scene");
        }
        scene = adScene;

        //如果广告场景是空
        if (scene == null || scene.isEmpty()){
            String s = "";
            if (data.has("scene")){
                s = data.getString("scene");
            }
            scene = s;
        }

        //主流程功能
        if (rewardedAd.isReady())
        {
            // Ready is reported before showing. The scene is passed as the placement and the whole
            // request JSON as custom data.
            callBackWithStatus(AviaAdertisementStatus_Ready); //准备好了
            rewardedAd.showAd(scene, data.toString());
        }else{
            // When no ad is ready, only Unknown is reported; no new load is started here.
            callBackWithStatus(AviaAdertisementStatus_Unknown);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is passed to SafeDK's touch detection with this package string before normal
        // dispatch.
        DetectTouchUtils.activityOnTouch(this, "org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

}
