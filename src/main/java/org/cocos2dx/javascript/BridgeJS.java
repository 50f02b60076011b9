/*
 * Exposes native Android features to the game's JavaScript through one reflective entry point. JS
 * sends a JSON string such as {"cmd":"name","param":{...}}; callNativeFunction then runs the
 * public static method of that name that takes a JSONObject, or no argument, and returns its
 * result as text. Results that arrive later, such as logins, card tokens, location checks and
 * Firebase IDs, go back through customerCallBack, which runs them on the GL thread as calls to a
 * global JS handler. All state is static and shared, so appActivity must be set through
 * getInstance before most methods run. Attribution, deep-link and shortcut data wait in fields
 * until JS reads or clears them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.avia.aviaunifiedevent.core.publics.AviaUnifiedEventManager;
import com.avia.aviaunifiedevent.core.publics.constant.AviaUnifiedEventConstant;
import com.avia.rn.account.AccountModule;
import com.avia.rn.payment.api.AviaPaymentExtensionRiskFiedKt;
import com.avia.rn.payment.api.AviaPaymentManager;
import com.aviagames.onedata.android.OneAnalyticsSDK;
import com.checkout.android_sdk.CheckoutAPIClient;
import com.checkout.android_sdk.Request.CardTokenisationRequest;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.CardUtils;
import com.checkout.android_sdk.network.NetworkError;
import com.facebook.appevents.AppEventsLogger;
import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.integrationkit.ForterIntegrationUtils;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.playquick.cerpin.CertificatePinning;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import io.radar.sdk.Radar;
import io.radar.sdk.model.RadarFraud;
import io.radar.sdk.model.RadarVerifiedLocationToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.Replay.PngToMP4;
import org.cocos2dx.javascript.aviaunifiedeventmanager.AviaUnifiedManager;
import org.cocos2dx.javascript.s3transferutility.UploadTool;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is webAccPath; the singleton exists so that callbacks can reach
 * customerCallBack and url2Path.
 */
public class BridgeJS {
    /**
     * Created by the first getInstance call. Static helpers that call mInstace.customerCallBack
     * directly hit a NullPointerException until then, and several of them catch it and drop the
     * event.
     */
    private static BridgeJS mInstace;

    public static String TAG = "BridgeJS";

    /**
     * Shared result slot for callNativeFunction. It is reset to "" at the start of every dispatch,
     * so a failed reflective call returns "" rather than the previous command's result.
     */
    private static String callResult = "";

    public static AviaAdType adType = AviaAdType.AviaAd_Other;

    /**
     * Categories an ad destination can fall into; adType holds the current one and starts as
     * AviaAd_Other.
     */
    public enum AviaAdType {
        AviaAd_Other,
        AviaAd_Web,
        AviaAd_Store,
        AviaAd_DownloadPackage
    }

    public static String adURL = "";
    /**
     * Filled asynchronously by getExistFcmToken. It stays "" until that Firebase task succeeds, so
     * an early getFCMTokenData call returns an empty token.
     */
    public static String FcmToken = "";
    /**
     * Set only by the first getInstance call. Nearly every bridge method dereferences it, so it
     * must be non-null before JS starts calling in.
     */
    public static AppActivity appActivity;
    /**
     * Returned verbatim by getClientVersion, apart from the package versionName that
     * getClientVersionName reads.
     */
    public static String INT_VERSION = "11037";

    /**
     * Created when the class loads; initAppsFlyer initializes it at most once, guarded by
     * isInitialized.
     */
    public static AppsFlyerHelper appsFlyerHelper = new AppsFlyerHelper();

    /**
     * File paths probed by iseXYuYuAK; if any one of them exists, that check returns "true".
     */
    private static final String[] rootRelatedDirs = {
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb",
    };

    /**
     * Native entry points. The wrappers near the end of the class read JSON fields and pass them
     * straight through, returning any string result unchanged.
     */
    public static native void nativeGetAceReportData();

    public static native void nativeInitAce(int accountType, String openId);
    public static native void nativeSetAceUserInfo(int accountType, String openId);

    public static native void nativeAceIoctl(int request, String cmd);

    public static native String nativeGetAceReportDataString();

    public static native String nativeGetAceReportData2String();

    public static native String nativeGetAceReportData4String(int request);


    public static String convertToJSONStringWithJSONObject(JSONObject jsonObject){
        return jsonObject.toString();
    }

    /**
     * Malformed text throws JSONException; callNativeFunction lets that propagate to its own
     * caller.
     */
    public static JSONObject convertToJSONObjectWithJSONString(String jsonObjectString) throws JSONException {
        return new JSONObject(jsonObjectString);
    }

    /**
     * Creates the singleton on the first call only, and stores the activity argument only then.
     * Later calls such as getInstance(null) return the existing instance and leave appActivity
     * untouched. If the very first call passes null, appActivity stays null and every method that
     * uses it fails.
     */
    public static BridgeJS getInstance(AppActivity activity) {
        if (mInstace == null) {
            mInstace = new BridgeJS();
            BridgeJS.appActivity = activity;
        }
        return mInstace;
    }

    //反射调用函数,传入参数method,param   param是jsonobject格式字符串
    public static String callNativeFunction(String message) throws JSONException {
        // A malformed message throws JSONException out of this method before any dispatch happens.
        JSONObject jsonObj = BridgeJS.convertToJSONObjectWithJSONString(message);
        callResult = "";
        // Without a "cmd" key nothing is invoked and "" is returned.
        if(jsonObj.has("cmd")){
            String method=jsonObj.getString("cmd");
            Log.d(BridgeJS.TAG, "method: " + method);
            try {
                JSONObject paramObj;
                if (jsonObj.has("param")) {
                    // getJSONObject requires "param" to be a JSON object. A string or number there
                    // throws JSONException, which is not among the caught exceptions and
                    // propagates to the caller.
                    paramObj = jsonObj.getJSONObject("param");
                    // 参数可能包含密钥或卡号，不写入日志
                    Log.d(BridgeJS.TAG, "invoke: 222 " + method + " with param");
                    // Looks up a public static BridgeJS method named cmd with exactly one
                    // JSONObject parameter; invoke(null, ...) needs the method to be static. For
                    // example, {"cmd":"getLocalValueByKey","param":{"key":"k"}} runs
                    // getLocalValueByKey(param) and returns the stored value. Exceptions thrown
                    // inside the target arrive wrapped in InvocationTargetException and leave
                    // callResult as "".
                    callResult = BridgeJS.class.getMethod(method, JSONObject.class).invoke(null,paramObj).toString();

                } else {
                    // 如果没有参数，则直接调用对应的无参数方法
                    Log.d(BridgeJS.TAG, "invoke:" + method);
                    // Without "param" only a zero-argument method is looked up.
                    // {"cmd":"getBundleId"} therefore returns the package name, while a command
                    // whose method takes a JSONObject fails with NoSuchMethodException. JS must
                    // send at least an empty "param" object for such commands.
                    callResult = BridgeJS.class.getMethod(method).invoke(null).toString();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return callResult;
    }

    //通过反射调用OneAnalyticsSDK的方法,params中的元素作为参数
    public static String callOneDataMethod(JSONObject jsonObj) throws JSONException {
        // Acts only when "method" is present, and always returns "", so the result of the invoked
        // SDK method never reaches JS.
        if (jsonObj.has("method")) {
            String method = jsonObj.getString("method");
            Log.d(BridgeJS.TAG, "method: " + method);
            try {
                OneAnalyticsSDK sdk = OneAnalyticsSDK.sharedInstance();
                // With no "params" array nothing is invoked, not even methods that take no
                // arguments.
                if (jsonObj.has("params")) {
                    JSONArray params = jsonObj.getJSONArray("params");
                    // Builds the parameter signature from the runtime types of the JSON values so
                    // that getDeclaredMethod finds one exact overload. Strings map to String,
                    // Integer to primitive int, Double to primitive double and nested objects to
                    // JSONObject. For params ["id",5] the lookup is method(String, int).
                    Class<?>[] paramTypes = new Class<?>[params.length()];
                    Object[] args = new Object[params.length()];
                    for (int i = 0; i < params.length(); i++) {
                        Object param = params.get(i);
                        if (param instanceof String) {
                            paramTypes[i] = String.class;
                        } else if (param instanceof Integer) {
                            paramTypes[i] = int.class;
                        } else if (param instanceof Double) {
                            paramTypes[i] = double.class;
                        } else if (param instanceof JSONObject) {
                            paramTypes[i] = JSONObject.class;
                        } else {
                            // Any other type, such as a boolean or a nested array, aborts the
                            // call. The outer catch logs it and the method still returns "".
                            throw new IllegalArgumentException("callOneDataMethod:不支持类型");
                        }
                        args[i] = param;
                    }
                    // startWithAppId is called directly because it also needs the activity as its
                    // first argument, which JSON cannot carry. It expects at least five params
                    // with the fifth an integer; otherwise the index or the cast throws and the
                    // exception is swallowed.
                    if (method.equals("startWithAppId")) {
                        OneAnalyticsSDK.sharedInstance().startWithAppId(appActivity, args[0].toString(),
                                args[1].toString(), args[2].toString(), args[3].toString(), (Integer) args[4]);
                    } else {
                        // getDeclaredMethod matches the exact signature and finds only methods
                        // declared on OneAnalyticsSDK itself. A method declared with Integer or
                        // long parameters is not found for these primitive types, and the
                        // NoSuchMethodException is swallowed below.
                        OneAnalyticsSDK.class.getDeclaredMethod(method, paramTypes).invoke(sdk, args);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // 获取包名
    public static String getBundleId(){
        // Reads the package name through the Cocos2dx activity context rather than through
        // appActivity.
        return ""+Cocos2dxActivity.getContext().getPackageName();
    }

    /**
     * Maps the package name to a suffix by prefix match, checked in order. A package that matches
     * none of the three prefixes gets "".
     */
    public static String firebaseEmbedSuffix() {
        String bundleId = getBundleId();
        if (bundleId.startsWith("co.aviagames.solitaire")) {
            return "_sc_samsung";
        }
        if (bundleId.startsWith("co.aviagames.bingobattle")) {
            return "_bt_samsung";
        }
        if (bundleId.startsWith("co.aviagames.block")) {
            return "_bk_samsung";
        }
        return "";
    }

    /**
     * Fixed identifiers that are returned verbatim to JS.
     */
    public static String getProjectID(){
        return "project_63";
    }
    public static String getAppID(){
        return "YOUR_APP_ID";
    }

    //获取deviceUUID
    public static String getDeviceUUID() {
        // Delegates to DeviceIDHelper; setDeviceUUID below writes through the same helper.
        return DeviceIDHelper.getDeviceUUID();
    }
    public static String setDeviceUUID(JSONObject jsonObj) {
        // A missing "deviceID" key leaves the stored UUID unchanged.
        if(jsonObj.has("deviceID")){
            try {
                DeviceIDHelper.setDeviceUUID(jsonObj.getString("deviceID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    //获取客户端版本号
    public static String getClientVersion() {
        return INT_VERSION;
    }

    //获取安卓的version name，例如5.4.0
    public static String getClientVersionName() {
        //获取packagemanager的实例
        String version = "1.7.22";
        // Falls back to the hard-coded default when the package lookup throws, for example while
        // appActivity is still null.
        try {
            PackageManager packageManager = appActivity.getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(appActivity.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    //获取deviceModel
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //获取设备brand
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    //获取AndroidID
    public static String getAndroidID() {
        // Tries the Android ID first. If that is null or empty it tries
        // DeviceIDHelper.getUniqueDeviceID, and it finally substitutes "" so that JS never
        // receives null. Each helper failure is only logged.
        String andoid_id = null;
        try {
            andoid_id = DeviceIDHelper.getAndroidID(appActivity);
        } catch (Exception e) {
            Log.w(TAG, "getAndroidID failed", e);
        }
        if(TextUtils.isEmpty(andoid_id)){
            try {
                andoid_id = DeviceIDHelper.getUniqueDeviceID();
            } catch (Exception e) {
                Log.w(TAG, "getIMIEStatus failed", e);
            }
        }
        if(andoid_id == null){
            andoid_id = "";
        }
        return andoid_id;
    }
    //获取gaid
    public static String getDeviceGAID() {
        return DeviceIDHelper.getGAID();
    }

    //获取运营商编码
    public static String getCarrierCode() {
        // Reads the static carrierCode field and substitutes "00000" when it is null or empty.
        String carrierCode = BridgeJS.carrierCode;
        if(carrierCode == null || carrierCode.isEmpty()){
            carrierCode = "00000";
        }
        return carrierCode;
    }

    //退出app
    public static String exitApp() {
        // finishAffinity closes this task's activities before System.exit ends the process, so the
        // return statement is never reached.
        appActivity.finishAffinity();
        System.exit(0);
        return "";
    }

    //展示loading
    public static String showProgressDialog(JSONObject jsonObj) throws JSONException {
        // The JSON argument is ignored. It exists only so that callNativeFunction's lookup, which
        // requires a "param" object for this signature, can match.
        AviaTool.Get().showProgressDialog();
        return "";
    }

    //关闭loading
    public static String dismissLoadingDialog(JSONObject jsonObj) throws JSONException {
        AviaTool.Get().dismissLoadingDialog();
        return "";
    }

    //重启应用
    public static String restartByAlarm() {
        // Posted to the UI thread; Cocos2dxActivity.restartByAlarm performs the actual restart
        // scheduling, with Cocos2dxActivity as the target class.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxActivity.restartByAlarm(Cocos2dxActivity.getContext(), Cocos2dxActivity.class);
            }
        });
        return "";
    }

    //打开设置
    public static String openSettings() throws JSONException {
        // Opens the wireless settings screen through safedk_Activity_startActivity, like every
        // activity launch in this class.
        safedk_Activity_startActivity(appActivity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        return "";
    }

    //请求安装apk包
    public static String requestInstall(JSONObject jsonObj) {
        // Runs on the UI thread, and the method returns "" before the install request is made. A
        // missing "filePath" makes the request a silent no-op.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (jsonObj.has("filePath")) {
                    try {
                        String filePath = jsonObj.getString("filePath");
                        AviaTool.Get().requestInstall(filePath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return "";
    }

    //打开应用商店
    public static String openApplicationMarket(JSONObject json){
        // Same pattern as requestInstall: the store is opened later on the UI thread, and a
        // missing "app_url" does nothing.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (json.has("app_url")) {
                    try {
                        String app_url = json.getString("app_url");
                        AviaTool.Get().openApplicationMarket(app_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return "";
    }

    //本地存储写入
    public static String setLocalValueByKey(JSONObject jsobj) {
        // Stores the pair in Cocos2dx local storage. If "key" is present but "value" is missing,
        // getString throws; the exception is printed and nothing is written.
        if (jsobj.has("key")) {
            if (jsobj.has("key")) {
                try {
                    Cocos2dxLocalStorage.setItem(jsobj.getString("key"), jsobj.getString("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    //本地存储读取
    public static String getLocalValueByKey(JSONObject jsobj) {
        // Returns "" for a missing key argument, an absent stored item or a parse error, so JS
        // cannot tell these cases apart.
        if (jsobj.has("key")) {
            try {
                String ret = Cocos2dxLocalStorage.getItem(jsobj.getString("key"));
                if(ret == null || ret.equals("")){
                    return "";
                }
                return ret;
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    // 设置SSL校验
    public static String setVerifySSL(JSONObject jsobj) {
        // Sets the global Cocos2dxHelper.verify_SSL flag for all later requests. getBoolean
        // accepts a JSON boolean or the strings "true"/"false"; anything else throws and leaves
        // the flag as it was.
        if (jsobj.has("cer_verify")) {
            try {
                boolean cer_verify = jsobj.getBoolean("cer_verify");
                Cocos2dxHelper.verify_SSL = cer_verify;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    //判断手机是否是模拟器
    public static String isSimulator()
    {
        // Converts the helper's boolean to the text "true" or "false".
        String val = "" + DeviceIDHelper.isSimulator(appActivity);
        return val;
    }

    public static String WriteClipboard(JSONObject jsob) throws JSONException {
        Log.d(TAG, "invoke: BridgeJS WriteClipboard...");
        // Requires "boardStr" and uses the same text as both the clip label and the clip content.
        String boardStr = jsob.getString("boardStr");
        ClipData clipData = ClipData.newPlainText(boardStr, boardStr);
        ClipboardManager clipboardManager = ((ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE));
        clipboardManager.setPrimaryClip(clipData);
        return "";
    }

    public static String ZDKCall(JSONObject jsob) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Log.d(TAG, "ZDKCall ...... ");
        // Serializes the object back to text because the helper takes a JSON string; the whole
        // payload is written to the debug log.
        String jsonObjTemp = convertToJSONStringWithJSONObject(jsob);
        Log.d(TAG, "ZDKCall ...... jsonObjTemp  " + jsonObjTemp);
        ZendeskHelper.ZDKcall(jsonObjTemp);
        return "";
    }

    /**
     * Same pattern as ZDKCall: the payload is serialized, logged and handed to UserAvatarHelper as
     * a string.
     */
    public static String UserCustomAvatarCall(JSONObject jsob) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Log.d(TAG, "UserCustomAvatarCall ...... ");
        String jsonObjTemp = convertToJSONStringWithJSONObject(jsob);
        Log.d(TAG, "UserCustomAvatarCall ...... jsonObjTemp  " + jsonObjTemp);
        UserAvatarHelper.UserCustomAvatarCall(jsonObjTemp);
        return "";
    }

    /**
     * Same pattern again, handing the serialized payload to the KYC helper.
     */
    public static String Kyc_CustomAddUploadCall(JSONObject jsob) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Log.d(TAG, "Kyc_CustomAddUploadCall ...... ");
        String jsonObjTemp = convertToJSONStringWithJSONObject(jsob);
        Log.d(TAG, "Kyc_CustomAddUploadCall ...... jsonObjTemp  " + jsonObjTemp);
        AviaKYCVerificationHelper.Kyc_CustomAddUploadCall(jsonObjTemp);
        return "";
    }
    /*JS交互回调*/
    public void customerCallBack(String cmd, JSONObject param) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("cmd", cmd);
        obj.put("param", param);
        callJSMethod(obj.toString());
    }
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    //    AppLovin 广告
    public static String showAdvertising(JSONObject jsobj) throws JSONException {
        // Hands the whole object to the activity's appLovinHelper, whose init runs in the
        // completion callback of initAdvertisingAndPreloadVideo.
        appActivity.appLovinHelper.showAd(jsobj);
        return "";
    }

    public static String initRadar(JSONObject object) {
        // Initialization runs on the UI thread and every Throwable is swallowed, so JS receives ""
        // at once with no sign of success. "publicKey" is required and "userId" is optional.
        appActivity.runOnUiThread(() -> {
            try {
                final String radarPublicKey = object.getString("publicKey");
                Radar.initialize(appActivity, radarPublicKey, null, Radar.RadarLocationServicesProvider.GOOGLE, true);
                if (object.has("userId")) {
                    final String radarUserId = object.getString("userId");
                    Radar.setUserId(radarUserId);
                }
                Log.d(TAG,"radar 初始化: " + radarPublicKey);
            }catch (Throwable ignore) {}
        });


        return "";
    }

    public static String requestRadarData(JSONObject object) {


        // Verification runs asynchronously. The result reaches JS only as the "radarDataCallback"
        // event carrying the caller's "id", so JS has to match replies to requests by that id.
        appActivity.runOnUiThread(() -> {
            String id = "";
            try {
                id = object.getString("id");
                Log.d(TAG,"radar 请求数据: " + id);
                final String requestId = id;
                Radar.trackVerified(false, new Radar.RadarTrackVerifiedCallback() {
                    @Override
                    public void onComplete(Radar.RadarStatus status, RadarVerifiedLocationToken result) {
                        Log.d(TAG,"radar 回调函数被调用: " + status);
                        JSONObject radarObject = new JSONObject();
                        try {
                            // errorCode is the ordinal of RadarStatus, so its meaning follows that
                            // enum's declaration order. The remaining fields are added one by one;
                            // if one of them throws, the event is still sent with whatever fields
                            // were already put.
                            radarObject.put("errorCode", status.ordinal());
                            radarObject.put("id", requestId);
                            radarObject.put("passed", result.getPassed());
                            radarObject.put("radarId", result.getUser().get_id());
                            RadarFraud fraud = result.getUser().getFraud();
                            if (fraud != null) {
                                radarObject.put("fraud",fraud);
                            }
                            Log.d(TAG,"radar 回调函数被调用: " + requestId + " passed " + result.getPassed());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            appActivity.bridgeJS.customerCallBack("radarDataCallback", radarObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Throwable ignore1) {
                // A missing "id", or a failure while starting the request, reports errorCode 101
                // with the id read so far, which is "" if reading it failed.
                try {
                    JSONObject radarObject = new JSONObject();
                    radarObject.put("errorCode", 101);
                    radarObject.put("id", id);
                    appActivity.bridgeJS.customerCallBack("radarDataCallback", radarObject);
                }catch (Throwable ignore2) {}
            }
        });
        return "";
    }

    /**
     * Runs the script on the GL thread, where the JS engine lives. jsonStr is inserted unquoted as
     * an object literal, so it must be valid JSON text. The optional-chaining call does nothing if
     * the global handler is not yet defined, and the message is dropped when appActivity is null.
     */
    public void callJSMethod(String jsonStr) {
        Log.d(TAG, "jsonStr === " + jsonStr);

        if (BridgeJS.appActivity != null) {
            BridgeJS.appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("window.AviaNativeCallBack?.acceptanceMessage(" + jsonStr + ");");
                }
            });
        }
    }

    public static String getDeviceSid() {
        // Returns whatever is stored under "publicKey" in Cocos2dx local storage.
        return Cocos2dxLocalStorage.getItem("publicKey");
    }

    public static String clearAllKeyChainData(JSONObject jsobj) {
        // Clears both LocalStoreHelper data and all Cocos2dx local storage, including the
        // "pushToken" saved by getExistFcmToken.
        LocalStoreHelper.getInstance().cleanAllData();
        Cocos2dxLocalStorage.clear();
        return "";
    }

    //获取解密密钥
    public static String getDecryptKey() {
        return DECRYPT_KEY;
    }

    //游戏隐藏splash
    public static String hideSplash(JSONObject json) throws JSONException {
        AppActivity.hideSplash();
        return "";
    }

    //游戏展示splash
    public static String showSplash(JSONObject json) throws JSONException {
        // "file_path" is required. A missing key throws JSONException, which callNativeFunction
        // receives wrapped as InvocationTargetException.
        AppActivity.showSplash(json.getString("file_path"));
        return "";
    }

    //读取剪切版
    private static String clipboardText = null;

    public static String ReadClipboard() {
        // Returns the text of the first clip item. An absent clipboard service, an empty clip, a
        // missing item or an item without text all yield "".
        clipboardText = null;
        ClipboardManager clipboardManager = ((ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE));
        if (clipboardManager == null || clipboardManager.getPrimaryClip() == null || clipboardManager.getPrimaryClip().getItemCount() == 0) {
            clipboardText = "";
        } else if (clipboardManager.getPrimaryClip().getItemAt(0) != null && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
            clipboardText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
        } else {
            clipboardText = "";
        }
        long startTime = System.currentTimeMillis();
        while (clipboardText == null && System.currentTimeMillis() - startTime <= 1000) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (clipboardText == null) {
            clipboardText = "";
        }
        return clipboardText;
    }
    /**
     * Formats each byte as two lowercase hex digits. Masking with 0xFF turns a signed byte into
     * 0..255: -1 becomes 255, giving "ff", and 10 gives "a", which is padded to "0a". A null or
     * empty array returns null, not "".
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0)
            return null;
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /*getFileMD5*/
    public static String getFileMD5(File file) {
        // Returns null for a directory or a missing file, and for any read or digest error.
        // Otherwise it returns the 32-character lowercase MD5 hex from bytesToHexString. The file
        // is read in 1024-byte chunks, so it is never held in memory whole.
        if (!file.isFile())
            return null;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Read by getCarrierCode, which substitutes "00000" when this is null or empty.
     */
    public static String carrierCode;
    public static String adParams;

    public static String forwardTaDistinctAccountId(JSONObject object) throws JSONException {
        // Both "distinctId" and "accountId" are required. They are sent to AppsFlyer as additional
        // data together with the device ID and the device UUID.
        String distinctId = object.getString("distinctId");
        String accountId = object.getString("accountId");

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("ta_distinct_id", distinctId);
        dataMap.put("ta_account_id", accountId);
        dataMap.put("unique_device_id", getDeviceID());
        dataMap.put("app_device_id", getDeviceUUID());

        AppsFlyerLib.getInstance().setAdditionalData(dataMap);
        return "";
    }

    private static String DECRYPT_KEY = "YOUR_DECRYPT_KEY";

    public static String getAdParams(JSONObject jsonObj) throws Exception {
        String fileName = null;
        // Reads only the first line of the named file, resolved against the external storage root.
        // A missing "fileName" or any open or read failure returns "".
        if (jsonObj.has("fileName")) {
            fileName = jsonObj.get("fileName").toString();
        }
        if(fileName == null){
            return "";
        }
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, fileName);
        Log.e("hyp -- dir == ", dir.toString());
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dir)))) {
            String line = br.readLine();
            Log.e("hyp -- content", line);
            return line;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 推送所需代码
     * */
    //获取推送token
    public static String getFCMTokenData() {
        // Returns the cached token, which is "" until getExistFcmToken has succeeded.
        Log.d(BridgeJS.TAG,FcmToken);
        return FcmToken;
    }

    public static String pushTrackInfo = "";
    public static String getPushTrackInfo() {
        return pushTrackInfo;
    }

    public static String getDeviceID() {
        // Also the value that getRiskifiedDeviceUID returns, and one of the fields forwarded to
        // AppsFlyer.
        return DeviceIDHelper.getDeviceId(appActivity);
    }

    public static void getExistFcmToken() {
        // Fetches the current Firebase messaging token asynchronously and caches it both in
        // FcmToken and in local storage under "pushToken". On failure both keep their old values.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(BridgeJS.TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        //获取token
                        String token = task.getResult();
                        FcmToken = token;
                        Cocos2dxLocalStorage.setItem("pushToken",token);
                        Log.d(BridgeJS.TAG," "+token);
                    }
                });
    }

    public static void subscribeToTopic() {
        Log.d(TAG, "subscribeToTopic");
        // Subscribes to the "news" topic. The outcome is only logged, and the second log line runs
        // on success and failure alike.
        FirebaseMessaging
                .getInstance().subscribeToTopic("news")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.d(BridgeJS.TAG, "subscribeToTopic failed");
                        }

                        Log.d(BridgeJS.TAG, task.toString());
                    }
                });
    }

    public static String adId = "";


    public static String ratingInStore(JSONObject jsonObj) throws JSONException {
        // Both keys are read first, so a missing "holderUrl" fails even when urlScheme would open.
        // If no activity handles urlScheme, holderUrl is opened instead; a failure of that second
        // launch propagates.
        String urlScheme = jsonObj.getString("urlScheme");
        String holderUrl = jsonObj.getString("holderUrl");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Activity_startActivity(appActivity, intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holderUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Activity_startActivity(appActivity, intent);
        }
        return "";
    }

    public static String getDeviceSystemInfo() {
        // Returns "" at once. The checks run on the UI thread and arrive later as the
        // "deviceSystemInfo" event, each value a "true"/"false" string. Any check that throws
        // drops the whole event.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("isMockLocationEnabled", "" + AviaTool.Get().isMockLocationEnabled());
                    obj.put("isMockLocationEnabledbylocationManager", "" + AviaTool.Get().isMockLocationEnabledbylocationManager());
                    obj.put("isOpenMenmoryChange", "" + AviaTool.Get().isOpenMenmoryChange());
                    obj.put("isGameAcceleratorEnabled", "" + AviaTool.Get().isGameAcceleratorEnabled());
                    obj.put("isVirtualMachine", "" + DeviceIDHelper.isVirtualMachine());
                    obj.put("isAcceleratorEnabled", "" + AviaTool.Get().isAcceleratorEnabled());
                    obj.put("isDeviceProxy", "" + AviaTool.Get().isDeviceProxy());
                    obj.put("isVPNConnected", "" + AviaTool.Get().isVPNConnected());
                    BridgeJS.getInstance(null).customerCallBack("deviceSystemInfo", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    //归因数据
    public static JSONObject attributionData = null;
    /**
     * Returns the stored attribution JSON as text, or "" when there is none. The field keeps its
     * value until clearAttributionData, so repeated reads return the same data.
     */
    public static String getAttributionData() {
        String attributionDataStr = "";
        if (attributionData == null) {
            attributionDataStr = "";
        } else {
            attributionDataStr = convertToJSONStringWithJSONObject(attributionData);
        }
        Log.d(TAG, "getAttributionData return ==" + attributionDataStr);
        return attributionDataStr;
    }
    public static String clearAttributionData() {
        attributionData = null;
        Log.d(TAG, "clearAttributionData");
        return "";
    }

    @RequiresApi
    public static String pngToMP4(JSONObject jsobj){
        Log.d(TAG, "pngToMP4");
        try {
              // A missing "accessKey" or "secretKey" becomes a RuntimeException, which reflection
              // delivers to callNativeFunction as InvocationTargetException.
              PngToMP4.bitMapToMP4(jsobj.getString("accessKey"),jsobj.getString("secretKey"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return "";
    }

    @RequiresApi
    public static String pxFileToBitMap(JSONObject jsobj){
        Log.d(TAG, "pxToMP4");

        // Needs "filePath", "width", "height" and "videoQuality". If any is missing or has the
        // wrong type, the error is printed and nothing is converted.
        if (jsobj.has("filePath")) {
            try {
                PngToMP4.pxFileToBitMap(jsobj.getString("filePath"),jsobj.getInt("width"),jsobj.getInt("height"),jsobj.getDouble("videoQuality"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return "";
    }


    /**
     * Returns the local cache path immediately while the download continues on a background
     * thread, so the file may not exist yet when JS receives the path. The path comes from
     * url2Path and therefore depends on the webAccPath set through setWebViewAccPath.
     */
    public static String cacheHtml(JSONObject jsobj) {
        try {
            String cacheUrl = jsobj.getString("url");
            String cachePath = getInstance(null).url2Path(cacheUrl);
            File file = new File(cachePath);
            String dir = file.getParent();
            String name = file.getName();
            Log.d("播放器加速", "cache html " + cacheUrl);
            downloadFile(cacheUrl, dir, name);
            return cachePath;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void parseHtml(String path, String hostUrl) {
        try {
            Log.d("播放器加速", "解析html ");
            // 下载index.html的引用资源
            String base = hostUrl.replace("index.html", "");
            File f = new File(path);
            FileInputStream fis = new FileInputStream(f);
            // Sizes the buffer from available(), which for a local file is its remaining length;
            // an empty file ends parsing early.
            int len = fis.available();
            if (len == 0) {
                fis.close();
                return;
            }
            byte[] buff = new byte[len];
            fis.read(buff);
            fis.close();
            String content = new String(buff, StandardCharsets.UTF_8);
            List<String> list = new ArrayList<>();
            // Captures the value of each src="..." attribute. Because "." does not match newlines
            // and ".*" is greedy, only the first src on each line is captured.
            String regex = "(src=\")([^\"]+).*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                list.add(matcher.group(2));
            }
            // Also collects file names that start with cocos2d-js and end in .js wherever they
            // appear, stopping at a single quote.
            regex = "(cocos2d-js)([^\']+)(.js)";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(content);
            while (matcher.find()) {
                list.add(matcher.group(1) + matcher.group(2) + matcher.group(3));
            }
            // Downloads each reference to the path url2Path gives for its absolute URL.
            // downloadFile calls parseHtml again for any .html reference, so nested pages are
            // fetched too.
            for (int i = 0; i < list.size(); i++) {
                String url = base + list.get(i);
                File file_tmp = new File(getInstance(null).url2Path(url));
                String dir = file_tmp.getParent();
                String name = file_tmp.getName();
                Log.d("播放器加速", "下载html引用资源 " + list.get(i));
                downloadFile(url, dir, name);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void downloadFile(String httpUrl, String savePath, String fileName) {
        // Each call starts its own thread and returns immediately. The parent directories are
        // created first and the body is copied in 8 KB chunks; an .html file is then parsed for
        // its own resources. Errors are only printed and can leave a partial or missing file.
        new Thread(() -> {
            File file = new File(savePath, fileName);
            try {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(httpUrl).openStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (fileName.endsWith(".html")) {
                    parseHtml(file.getPath(), httpUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public String webAccPath = "";
    /**
     * Maps a URL to writablePath/webAccPath/host/path. For example, host h with path /g/index.html
     * and webAccPath "web" gives <writable>/web/h/g/index.html. Query strings are dropped, and a
     * malformed URL yields "".
     */
    public String url2Path(String urlStr) {
        String path = "";
        try {
            URL url = new URL(urlStr);
            String host = url.getHost();
            String pathname = url.getPath();
            path = Cocos2dxHelper.getWritablePath() + "/" + getInstance(null).webAccPath + "/"
                    + host + pathname;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }


    public static void sendFCMTokenToServer(JSONObject object) throws JSONException {
        // Requires "token", then forwards the whole object to JS as the "fcmTokenCallBack" event.
        String token = object.getString("token");
        Log.d(BridgeJS.TAG,token);
        appActivity.bridgeJS.customerCallBack("fcmTokenCallBack", object);
    }

    /**
     * Passes the message object to JS unchanged as the "fcmMessageCallBack" event.
     */
    public static void sendFCMMessageToServer(JSONObject object) throws JSONException {
        //将message传递给js
        appActivity.bridgeJS.customerCallBack("fcmMessageCallBack", object);
    }

    public static String loginByThirdSDK(JSONObject object) {
        // Starts the chosen login on the UI thread. "type" must be "loginByFacebook" or
        // "loginByGoogle"; other values do nothing, and a missing "type" is printed and ignored.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(object.getString("type").equals("loginByFacebook")) {
                        FacebookHelper.facebookLogin();
                    }
                    else if(object.getString("type").equals("loginByGoogle")) {
                        appActivity.googleHelper.signIn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    public static String loginByThirdSDKRn(JSONObject object) {
        // Same as loginByThirdSDK, but passes the activity obtained from AccountModule to the
        // login helpers.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(object.getString("type").equals("loginByFacebook")) {
                        FacebookHelper.facebookLoginRn(AccountModule.get().getActivity());
                    }
                    else if(object.getString("type").equals("loginByGoogle")) {
                        appActivity.googleHelper.signInRn(AccountModule.get().getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }


    public static String signOutThirdSDK(JSONObject object) {
        // Signs out of the provider named by "type", using the same two values as the login
        // methods.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(object.getString("type").equals("loginByFacebook")) {
                        FacebookHelper.signOut();
                    }
                    else if(object.getString("type").equals("loginByGoogle")) {
                        appActivity.googleHelper.signOut();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    public static String getPPDeviceData(JSONObject object) throws JSONException {
        CreditCardPay.getInstance(appActivity).getBraintreeDeviceData(object);
        return "";
    }

    public static String openCreditCard(JSONObject object) throws JSONException {
        // clientToken is read only to require it: without it, getString throws before tokenizeCard
        // runs.
        String clientToken = object.getString("clientToken");
        CreditCardPay.getInstance(appActivity).tokenizeCard(object);
        return "";
    }

    public static void uploadAttribution(JSONObject object){
        try {
            // If the singleton does not exist yet, the NullPointerException is caught and the
            // event is dropped.
            mInstace.customerCallBack("uploadAttribution", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getConversionInfo() {
        String conversionInfoStr = "";
        // Same pattern as getAttributionData: stored conversion JSON as text, or "" when none.
        if (conversionInfo == null) {
            conversionInfoStr = "";
        } else {
            conversionInfoStr = convertToJSONStringWithJSONObject(conversionInfo);
        }
        Log.d(TAG, "getConversionInfo return ==" + conversionInfoStr);
        return conversionInfoStr;

    }
    public static JSONObject conversionInfo  = null;
    public static void uploadConversionInfo(JSONObject object) {
        try {
            // Like uploadAttribution, the event is dropped when no singleton exists.
            mInstace.customerCallBack("uploadConversionInfo", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String aviaFirebaseLog(String logStr){
        try{
            // Empty strings are not logged, any Crashlytics failure is ignored, and "" is always
            // returned.
            if(logStr.length() > 0){
                FirebaseCrashlytics.getInstance().log(logStr);
            }

        }catch (Exception e){

        }
        return "";
    }
    public static String setFirebaseUID(JSONObject object) throws JSONException {
        // getString throws when "UserID" is missing, so the length check only filters out an empty
        // ID.
        String firebaseid = object.getString("UserID");
        if(firebaseid != null && firebaseid.length() > 0){
            FirebaseCrashlytics.getInstance().setUserId(firebaseid);
        }

        return "";
    }

    public static String getFireBaseInstanceID() {
        // Returns "" at once. On success the ID arrives as the "firebaseInfoCallBack" event under
        // the key "instanceID"; a failed task sends nothing.
        FirebaseAnalytics.getInstance(appActivity).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                } else {
                    String iid = task.getResult();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("instanceID", iid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mInstace.customerCallBack("firebaseInfoCallBack", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return "";
    }

    public static String setSdkUID(JSONObject object) throws JSONException {
        String userid = object.getString("UserID");
        return "";
    }

    public static String getAppsFlyerUID() {
        return AppActivity.appsflyerUID;
    }

    //按渠道上报埋点事件
    public static String logEventWithParams(JSONObject jsonObj) throws Exception {
        Log.d(TAG, "called logEventWithParams");
        // "eventName", "channel" and "param" are all required. param is re-parsed from its string
        // form, so it may arrive either as a JSON object or as a JSON string.
        String eventName = jsonObj.get("eventName").toString();
        String channel = jsonObj.get("channel").toString();
        JSONObject params = convertToJSONObjectWithJSONString(jsonObj.get("param").toString());
        // The email and phone are set as Facebook user data before the channel branch, so this
        // happens for every channel.
        if (params.has("email") || params.has("phone")) {
            AppEventsLogger.setUserData(params.optString("email", ""), "", "", params.optString("phone", ""),
                    "", "", "", "", "", "");
        }
        Log.d(TAG, "facebook=" + channel);
        // Facebook events go through the unified event manager once it reports a successful init;
        // otherwise they go directly through AppEventsLogger.
        if (channel.equals("FACEBOOK")) {
            AppEventsLogger logger = AppEventsLogger.newLogger(appActivity);
            Bundle bundle = new Bundle();
            // A "Purchase" sub-object is logged as a purchase in USD, with its "amount" taken out
            // as the value. {"amount":4.99,"sku":"x"} logs 4.99 USD; a missing amount logs 0.
            if (params.has("Purchase")) {
                JSONObject purchase = convertToJSONObjectWithJSONString(params.get("Purchase").toString());
                Log.d(TAG, "facebook" + purchase.toString());
                double amount = 0.0;
                Iterator<String> keys = purchase.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("amount")) {
                        amount = purchase.getDouble("amount");
                        continue;
                    }
                    bundle.putString(key, purchase.getString(key));
                }
                Log.d(TAG, "FACEBOOK puchase = " + purchase.toString());
                if (AviaUnifiedManager.getIsInitSuccess()) {
                    Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走SDK");
                    AviaUnifiedEventManager.trackPurchase(null, null, purchase, String.valueOf(amount),
                            Currency.getInstance(Locale.US).getCurrencyCode(),
                            AviaUnifiedEventConstant.AviaUnifiedEventPlatform.Facebook);
                } else {
                    Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走项目");
                    logger.logPurchase(new BigDecimal(amount), Currency.getInstance(Locale.US));
                    logger.flush();
                }
            } else if (AviaUnifiedManager.getIsInitSuccess()) {
                Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走SDK");
                AviaUnifiedEventManager.track(eventName, null, params,
                        AviaUnifiedEventConstant.AviaUnifiedEventPlatform.Facebook);
            } else {
                Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走项目");
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, params.getString(key));
                }
                logger.logEvent(eventName, bundle);
            }
        } else if (channel.equals("FIREBASE")) {
            // Firebase receives every param as a string bundle value, because getString turns
            // numbers into text: {"level":3} becomes level="3".
            Bundle bundle = new Bundle();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, params.getString(key));
            }
            AppActivity.fireInstance.logEvent(eventName, bundle);
        } else if (channel.equals("APPSFLYER")) {
            // AppsFlyer follows the same choice between the unified manager and the direct SDK,
            // with string values. A channel other than these three does nothing.
            if (AviaUnifiedManager.getIsInitSuccess()) {
                Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走SDK");
                AviaUnifiedEventManager.track(eventName, null, params,
                        AviaUnifiedEventConstant.AviaUnifiedEventPlatform.AppsFlyer);
            } else {
                Log.d("AviaUnifiedEvent项目", "logEventWithParams: 走项目");
                Map<String, Object> eventValues = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventValues.put(key, params.getString(key));
                }
                AppsFlyerLib.getInstance().logEvent(appActivity, eventName, eventValues);
            }
        }
        return "";
    }


    public static JSONObject deepLinkInfo  = null;
    public static String getDeepLinkData() {
        String params = "";
        // Same pattern as attribution: the stored deep link as text, or "", kept until
        // clearDeepLinkData.
        if (deepLinkInfo == null) {
            params = "";
        } else {
            params = convertToJSONStringWithJSONObject(deepLinkInfo);
        }
        Log.d(TAG, "getDeepLinkData return ==" + params);
        return params;
    }
    public static String clearDeepLinkData() {
        deepLinkInfo = null;
        Log.d(TAG, "clearDeepLinkData");
        return "";
    }
    public static void uploadDeepLink(JSONObject object) {
        // Dropped when no singleton exists, as with the other upload events.
        try {
            mInstace.customerCallBack("uploadDeepLink", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String shortcutActionInfo = null;
    public static String getShortcutData() {
        String params = "";
        // Returns the JSON text stored by handleShortcutAction, or "" when none is stored.
        if (shortcutActionInfo == null) {
            params = "";
        } else {
            params = shortcutActionInfo;
        }
        Log.d(TAG, "getShortcutData return ==" + shortcutActionInfo);
        return params;
    }
    
    public static String clearShortcutData() {
        shortcutActionInfo = null;
        Log.d(TAG, "clearShortcutData");
        return "";
    }
    
    public static void handleShortcutAction(String action) {
        try {
            // A null or empty action is ignored and nothing is stored.
            if (action == null || action.isEmpty()) {
                return;
            }
            
            Log.d(TAG, "handleShortcutAction: " + action);
            
            // 创建JSON对象存储快捷方式信息
            JSONObject shortcutInfo = new JSONObject();
            shortcutInfo.put("action", action);
            shortcutInfo.put("source", "app_shortcut");
            shortcutInfo.put("timestamp", System.currentTimeMillis());
            
            // 保存到静态变量
            shortcutActionInfo = shortcutInfo.toString();
            
            // 通知JS层，如果回调已设置
            if (mInstace != null) {
                mInstace.customerCallBack("onShortcutAction", shortcutInfo);
                Log.d(TAG, "Shortcut action notified to JS: " + action);
            }
        } catch (Exception e) {
            Log.e(TAG, "handleShortcutAction error: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 判断当前设备是平板还是手机
     */
    public static String checkDeviceTypeIsPadOrPhone() {
        String result = "Device_Phone";
        try {
            // Counts the screen as a tablet when its size class is LARGE or XLARGE. NORMAL and
            // SMALL stay "Device_Phone", as does any failure.
            boolean tabletSize = (appActivity.getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (tabletSize) {
                result = "Device_Pad";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String checkAddress(JSONObject object) throws JSONException {
        StaticCredentialsHelper.checkAddress(object);
        return "";
    }

    public static String sendWhatsApp(JSONObject object) throws JSONException {
        // Requires "text"; a new WhatsAppHelper is created for each call.
        String textStr = object.getString("text");

        WhatsAppHelper whatsAppHelper = new WhatsAppHelper();
        whatsAppHelper.startCurActivity(appActivity,textStr);

        return "";
    }

    public static String openPaypal(JSONObject object) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Needs "clientToken"; without it nothing opens. The whole object is passed to the
                // PayPal activity.
                if(!object.has("clientToken"))
                    return;
                PayPalActivity.startCurActivity(appActivity,object);
            }
        });

        return "";
    }

    public static String openThreeDSecure(JSONObject object) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(!object.has("clientToken"))
                    return;
                try {
                    // clientToken and amount are required. cardInfo and paymentMethodNonce are
                    // optional, and optString gives "" when the nonce is absent.
                    String clientToken = object.getString("clientToken");
                    String amount = object.getString("amount");
                    JSONObject cardInfo = object.optJSONObject("cardInfo"); // Use optJSONObject for optional fields
                    String paymentMethodNonce = object.optString("paymentMethodNonce"); // Use optString for optional fields
                    BTThreeDSPaymentActivity.startCurActivity(appActivity, clientToken, amount, cardInfo,paymentMethodNonce);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return "";
    }

    public static String openTrustly(JSONObject object) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    if(!object.has("establishData"))
                        return;
                    // "establishData" is a JSON string, not an object, and is parsed before the
                    // lightbox is launched.
                    String json = object.getString("establishData");
                    JSONObject trustlyjson = convertToJSONObjectWithJSONString(json);
                    TrustlyLightboxActivity.startTrustlyActivity(appActivity, trustlyjson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return "";
    }

    //Checkout卡片支付,校验卡信息后生成token回传给JS
    public static String openCheckoutPayment(JSONObject object) throws JSONException {
        // Returns "" immediately. Validation and tokenization run on the UI thread, and every
        // outcome, success or error, is delivered as the "postNonceToServer" event.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!object.has("pubKey"))
                    return;
                try {
                    String pubKey = object.getString("pubKey");
                    String env = object.getString("env");
                    JSONObject fixParam = object.getJSONObject("fixParam");
                    com.checkout.android_sdk.Utils.Environment environment = com.checkout.android_sdk.Utils.Environment.LIVE;
                    // "1" selects SANDBOX; every other value keeps LIVE.
                    if (env.equals("1")) {
                        environment = com.checkout.android_sdk.Utils.Environment.SANDBOX;
                    }
                    String cardNum = fixParam.getString("cardNum");
                    String month = fixParam.getString("month");
                    // The expiry year arrives as two digits and is prefixed with "20", so "27"
                    // becomes "2027" for both date validation and the request.
                    String year = "20" + fixParam.getString("year");
                    String securityCode = fixParam.getString("securityCode");
                    String formattedCardNumber = CardUtils.getFormattedCardNumber(cardNum);
                    CardUtils.Cards cardType = CardUtils.getType(formattedCardNumber);
                    boolean validCard = CardUtils.isValidCard(formattedCardNumber);
                    boolean validDate = CardUtils.isValidDate(month, year);
                    boolean validCvv = CardUtils.isValidCvv(securityCode, cardType);
                    // Only the first failing check is reported, in the order card, date, cvv; a
                    // bad card with a bad cvv reports only "invalid card".
                    if (!validCard || !validDate || !validCvv) {
                        JSONObject errorObj = new JSONObject();
                        if (!validCard) {
                            errorObj.put("error", "invalid card");
                        } else if (!validDate) {
                            errorObj.put("error", "invalid date");
                        } else if (!validCvv) {
                            errorObj.put("error", "invalid cvv");
                        }
                        BridgeJS.getInstance(null).customerCallBack("postNonceToServer", errorObj);
                        return;
                    }
                    CardTokenisationRequest request = new CardTokenisationRequest(cardNum, "", month, year, securityCode);
                    Context context = Cocos2dxActivity.getContext();
                    CheckoutAPIClient client = new CheckoutAPIClient(context, pubKey, environment);
                    client.setTokenListener(new CheckoutAPIClient.OnTokenGenerated() {
                        @Override
                        public void onError(CardTokenisationFail fail) {
                            JSONObject obj = new JSONObject();
                            // The error text combines the SDK error type and the request ID.
                            String error = "errorType:" + fail.getErrorType() + "  requestId:" + fail.getRequestId();
                            try {
                                obj.put("error", error);
                                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNetworkError(NetworkError error) {
                            JSONObject obj = new JSONObject();
                            String message = error.getMessage();
                            try {
                                obj.put("error", message);
                                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTokenGenerated(CardTokenisationResponse response) {
                            JSONObject obj = new JSONObject();
                            String token = response.getToken();
                            // A response without a token sends no event.
                            if (token != null) {
                                try {
                                    JSONObject responseAP = new JSONObject();
                                    responseAP.put("type", response.getType());
                                    responseAP.put("token", response.getToken());
                                    responseAP.put("expiryMonth", response.getCardExpiryMonth());
                                    responseAP.put("expiryYear", response.getCardExpiryYear());
                                    responseAP.put("scheme", response.getScheme());
                                    responseAP.put("last4", response.getLast4());
                                    responseAP.put("bin", response.getBin());
                                    responseAP.put("issuerCountry", response.getIssuerCountry());
                                    // The reply carries the token as "nonce" plus card metadata
                                    // under "responseAP".
                                    obj.put("nonce", token);
                                    obj.put("merchanKind", "CHECKOUT");
                                    obj.put("responseAP", responseAP);
                                    BridgeJS.getInstance(null).customerCallBack("postNonceToServer", obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    client.generateToken(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    // Checkout.com card screen; env "1" selects SANDBOX
    public static String openCheckoutActivity(JSONObject object) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!object.has("pubKey"))
                    return;
                // env "1" becomes a true flag passed as the last argument; a missing pubKey does
                // nothing.
                CheckoutPaymentActivity.startCheckoutActivity(appActivity, object.optString("pubKey"), "1".equals(object.optString("env")));
            }
        });
        return "";
    }

    public static String openFacebookCommunit(JSONObject jsonObj) throws JSONException {
        // Both keys are read before posting to the UI thread, so a missing key throws here, back
        // to the caller.
        String link = jsonObj.getString("link");
        String pageID = jsonObj.getString("pageId");

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Check if Facebook App is Installed or not
                    appActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);

                    String Url = "fb://page/" + pageID;

                    // App versions at or above this version code get the facewebmodal form that
                    // wraps the full link; older ones get the page-ID form.
                    if (appActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                        Url = "fb://facewebmodal/f?href=" + link;
                    }
                    if (appActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                        safedk_Activity_startActivity(appActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
                    } else {
                        safedk_Activity_startActivity(appActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                } catch (Exception e) {
                    // When the app is not installed, getApplicationInfo throws and control lands
                    // here, which opens the plain link in any handler that accepts it.
                    e.printStackTrace();
                    safedk_Activity_startActivity(appActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(link))); //catches and opens a url to the desired page
                }
            }
        });

        return "";
    }

    public static String sendFacebookMessenger(JSONObject jsonObj) throws JSONException {
        String link = jsonObj.getString("link");
        appActivity.fbHelper.sendMessenger(link);

        return "";
    }

    public static String facebookShare(JSONObject jsonObj) throws JSONException {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    int shareType = jsonObj.getInt("type");
                    String content = jsonObj.getString("content");
                    FacebookHelper.facebookShare(shareType,content);
                    Log.d(BridgeJS.TAG,"facebook share test");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return "";
    }

    public static String systemShare(JSONObject jsonObj) throws JSONException {
        String content = jsonObj.getString("text");
        String title = jsonObj.getString("title");

        // The success event with type "MORE" is sent as soon as the chooser starts, not after the
        // user actually shares.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        safedk_Activity_startActivity(appActivity, Intent.createChooser(shareIntent, title));
        Log.d(BridgeJS.TAG,"more share success");
        JSONObject obj = new JSONObject();
        obj.put("type","MORE");
        appActivity.bridgeJS.customerCallBack("shareSuccessCallBack",obj);

        return "";
    }

    public static String sendMessage(JSONObject jsonObj) throws JSONException {
        String msgStr = jsonObj.getString("msgStr");

        // Opens the SMS composer with an empty recipient; the "SMS" success event is likewise sent
        // once the composer starts.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("address", ""); // the phone number is empty
        smsIntent.putExtra("sms_body", msgStr);
        safedk_Activity_startActivity(appActivity, smsIntent);

        Log.d(BridgeJS.TAG,"sms share success");
        JSONObject obj = new JSONObject();
        obj.put("type","SMS");
        appActivity.bridgeJS.customerCallBack("shareSuccessCallBack",obj);

        return "";
    }

    public static String getDeviceInfo() throws Exception {
        JSONObject obj = new JSONObject();

        String kernelVersion = AviaTool.Get().getUname();
        String networkType = AviaTool.Get().getNetworkType(appActivity);

        obj.put("deviceClass",kernelVersion);
        obj.put("networkType",networkType);
        // Wi-Fi fields are added only when the network type is exactly "WIFI". getDns must return
        // at least two entries to fill wifiDns1 and wifiDns2.
        if (networkType.equals("WIFI")) {
            String wifiName = AviaTool.Get().getWifiName(appActivity);
            String wifiGateWay = AviaTool.Get().getGateWay();
            String wifiNetmask = AviaTool.Get().getSubnetMask();
            String[] wifiDNS = AviaTool.Get().getDns(appActivity);
            String wifiServerAddress = AviaTool.Get().getWifiServerIp(appActivity);

            obj.put("wifiName",wifiName);
            obj.put("wifiNetmask",wifiNetmask);
            obj.put("wifiGateway",wifiGateWay);
            obj.put("wifiDns1",wifiDNS[0]);
            obj.put("wifiDns2",wifiDNS[1]);
            obj.put("wifiServerAddress",wifiServerAddress);
        }

        return obj.toString();
    }

    public static String getAllDeviceInfo() throws Exception {
        JSONObject obj = new JSONObject();
        // Build fields plus the default locale's country; Build.TIME is a long millisecond
        // timestamp.
        obj.put("RELEASE", Build.VERSION.RELEASE);
        obj.put("BOARD", Build.BOARD);
        obj.put("BOOTLOADER", Build.BOOTLOADER);
        obj.put("BRAND", Build.BRAND);
        obj.put("DEVICE", Build.DEVICE);
        obj.put("DISPLAY", Build.DISPLAY);
        obj.put("getRadioVersion", Build.getRadioVersion());
        obj.put("FINGERPRINT", Build.FINGERPRINT);
        obj.put("HARDWARE", Build.HARDWARE);
        obj.put("HOST", Build.HOST);
        obj.put("ID", Build.ID);
        obj.put("MANUFACTURER", Build.MANUFACTURER);
        obj.put("MODEL", Build.MODEL);
        obj.put("SERIAL", Build.SERIAL);
        obj.put("PRODUCT", Build.PRODUCT);
        obj.put("TAGS", Build.TAGS);
        obj.put("TIME", Build.TIME);
        obj.put("TYPE", Build.TYPE);
        obj.put("USER", Build.USER);
        obj.put("attributionCountryCode", Locale.getDefault().getCountry());
        return obj.toString();
    }

    public static String getDeviceBuildInfo() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("release", Build.VERSION.RELEASE);
        // The keys differ from the Build names: "version" holds the model and "build" holds the
        // tags.
        obj.put("version", Build.MODEL);
        obj.put("brand", Build.BRAND);
        obj.put("build", Build.TAGS);
        return obj.toString();
    }

    public static String uploadToS3(JSONObject jsonObj) {
        Log.d(TAG, "uploadToS3");
        // Runs on the GL thread. "filePath" triggers the upload, after which bucket, id, s3Path,
        // accessKey and secretKey are all required.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (jsonObj.has("filePath")) {
                    try {
                        String filePath = jsonObj.getString("filePath");
                        String bucket = jsonObj.getString("bucket");
                        String fileID = jsonObj.getString("id");
                        String s3Path = jsonObj.getString("s3Path");
                        UploadTool.uploadToS3(jsonObj.getString("accessKey"),jsonObj.getString("secretKey"),filePath,bucket,fileID,s3Path);
                    } catch (JSONException e) {
                        Log.d(BridgeJS.TAG, "uploadToS3 err");
                        e.printStackTrace();
                    }
                }
            }
        });
        return "";
    }

    public static String uploadFile(JSONObject jsonObj) {
        Log.d(TAG, "uploadFile");
        // Runs on the GL thread like uploadToS3; it needs accessKey, secretKey and a boolean
        // "isVideo" along with filePath.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (jsonObj.has("filePath")) {
                    try {
                        String filePath = jsonObj.getString("filePath");
                        UploadTool.upLoadFile(jsonObj.getString("accessKey"),jsonObj.getString("secretKey"),filePath,jsonObj.getBoolean("isVideo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return "";
    }

    /**
     * 震动方法
     */
    public static String vibrate(JSONObject jsob) throws JSONException {
        Log.d(BridgeJS.TAG, "BridgeJS appActivity");
        LocationHelper.vibrate(appActivity, jsob);
        return "";
    }


    public static String dealLocation(JSONObject jsob) throws JSONException {
        Log.d(BridgeJS.TAG, "BridgeJS dealLocation");
        // The location lookup runs on the UI thread; every exception is printed, and JS gets ""
        // immediately.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LocationHelper.getLocation(appActivity, jsob);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }


    public static String openVenmo(JSONObject jsonObject) throws JSONException {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Once clientToken is present, amount and profileID are also required, or the
                // launch is skipped with a printed error.
                if (jsonObject.has("clientToken")) {
                    try {
                        String clientToken = jsonObject.getString("clientToken");
                        String amount = jsonObject.getString("amount");
                        String profileID = jsonObject.getString("profileID");
                        VenmoActivity.startVenmoActivity(appActivity, clientToken, amount, profileID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return "";
    }

    public static String openWithPaymentWallSDK(JSONObject jsonObject) throws JSONException {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
        return "";
    }

    public static String riskifiedLogRequest(JSONObject jsonObj)
    {
        try {
            String requestUrl = jsonObj.getString("requestUrl");
            // A missing "requestUrl" is silently ignored.
            AviaPaymentExtensionRiskFiedKt.syncLogRequest(AviaPaymentManager.INSTANCE,requestUrl);
        } catch (JSONException e) {

        }
        return "";
    }

    public static String getRiskifiedDeviceUID() {

        return getDeviceID();
    }

    public static String getForterDeviceUID()
    {
        // Reads the device UID through ForterIntegrationUtils with the application context.
        return ForterIntegrationUtils.getDeviceUID(appActivity.getApplicationContext());
    }

    public static String setForterAccountUID(JSONObject jsobj) {
        try {
            // Registers "UserID" as the merchant account ID; a missing key is ignored.
            String userID = jsobj.getString("UserID");
            ForterSDK.getInstance().setAccountUID(ForterAccountIDType.MERCHANT_ACCOUNT_ID, userID);
        } catch (JSONException e) {

        }
        return "";
    }


    public static String forterTrackAction(JSONObject jsonObject) {
        try {
            // "trackType" is the ordinal of the TrackType value to send, and the loop finds the
            // index equal to it. 0 means the first declared value, and an out-of-range number
            // sends nothing.
            Integer intAction = jsonObject.getInt("trackType");
            TrackType[] types = TrackType.values();
            for (int i = 0; i < types.length; i++) {
                if (i == intAction) {
                    ForterSDK.getInstance().trackAction(types[i]);
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    public static String forterTrackActionWithData(JSONObject jsonObject) {
        try {
            // Same ordinal lookup, with the whole input object, trackType included, attached as
            // data.
            Integer intAction = jsonObject.getInt("trackType");
            TrackType[] types = TrackType.values();
            for (int i = 0; i < types.length; i++) {
                if (i == intAction) {

                    ForterSDK.getInstance().trackAction(types[i], jsonObject);
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    public static String setWebViewAccPath(JSONObject jsobj) {
        try {
            // Sets the directory segment that url2Path inserts, so it should be set before
            // cacheHtml. When it is left "", the path contains an empty segment.
            String path = jsobj.getString("path");
            getInstance(null).webAccPath = path;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String openSamsungPay(JSONObject jsonObject) {

        // Builds a new payment helper for each call and gives it the whole object.
        SamsungPay samsungPay = new SamsungPay(appActivity);
        samsungPay.initiatePayment(jsonObject);
        return "";

    }


    public static String getAceReportData() {
            return nativeGetAceReportDataString();
     }
    public static String getAceReportData2() {
        return nativeGetAceReportData2String();
    }
    public static String getAceReportData4(JSONObject object) throws JSONException {
        // The JSON key "token" supplies the integer request for the native call; its result string
        // is returned as is.
        int request = object.getInt("token");
        return nativeGetAceReportData4String(request);
    }

    public static String aceIoctl(JSONObject object) throws JSONException {
        // Both "request" and "cmd" are required and are passed to the native call unchanged.
        int request = object.getInt("request");
        String cmd = object.getString("cmd");
        nativeAceIoctl(request,cmd);
        return "";
    }

    public static String setAceUserInfo(JSONObject object) throws JSONException {
        // "accountType" must be an integer and "openId" a string; both go straight to the native
        // call.
        int accountType = object.getInt("accountType");
        String openId = object.getString("openId");
        nativeSetAceUserInfo(accountType,openId);
        return "";
    }

    public static String setCustomerUserId(JSONObject object) throws JSONException {
        // The AppsFlyer customer user ID defaults to the device UUID when "customerUserId" is
        // absent.
        String deviceUUID = getDeviceUUID();
        String customerUserId = deviceUUID;
        if (object.has("customerUserId")) {
            customerUserId = object.getString("customerUserId");
        }

        AFApplication.setCustomerUserId(customerUserId);
        return "";
    }

    public static String initAppsFlyer() {
        // The isInitialized guard keeps repeated calls from initializing twice.
        if (!appsFlyerHelper.isInitialized()) {
            appsFlyerHelper.init(appActivity.getApplication());
        }
        return "";
    }

    // 检测root相关文件或test-keys签名
    public static String iseXYuYuAK(){
        // Returns "true" as soon as one path in rootRelatedDirs exists, or when Build.TAGS
        // contains "test-keys"; otherwise "false". The result is text because callNativeFunction
        // returns strings.
        String rv = "false";

        for (String filename : rootRelatedDirs) {
            boolean exists = false;
            File f = new File(filename);
            exists = f.exists();
            if (exists) {
                return "true";
            }
        }

        String tags = Build.TAGS;

        if (tags != null && tags.contains("test-keys")) {
            return "true";
        }
        return rv;
    }

    public static String initAdvertisingAndPreloadVideo(JSONObject jsonObject) {
        try {
           // "distinctId" is required. The SDK key is read from the manifest meta-data
           // "applovin.sdk.key", and a missing meta-data bundle throws; the error is logged and
           // the SDK stays uninitialized.
           String distinctId = jsonObject.getString("distinctId");
            ApplicationInfo indoInfo = appActivity.getPackageManager().getApplicationInfo(appActivity.getPackageName(), PackageManager.GET_META_DATA);
            String appLovinKey = indoInfo.metaData.getString("applovin.sdk.key");
            AppLovinSdkInitializationConfiguration sdkConfiguration =
                    AppLovinSdkInitializationConfiguration.builder(appLovinKey, appActivity)
                            .setMediationProvider("max")
                            .setSegmentCollection(MaxSegmentCollection.builder()
                                    .addSegment(new MaxSegment(849,
                                            Arrays.asList(1, 3)))
                                    .build())
                            .build();
            // The user identifier is set before initialize, and the activity's appLovinHelper is
            // initialized only in the completion callback.
            AppLovinSdk.getInstance(appActivity).getSettings().setUserIdentifier(distinctId);
            AppLovinSdk.getInstance(appActivity).initialize(sdkConfiguration, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfiguration) {
                    appActivity.appLovinHelper.init();
                }
            });
        } catch (Exception e) {
            Log.e("AdManager", "Error getting metadata: " + e.getMessage());
        }
        return "";
    }

    public static String showMediationDebugger() {
        AppLovinSdk.getInstance(appActivity).showMediationDebugger();
        return "";
    }

    public static String permissionHelper(JSONObject jsonObject) throws JSONException {
        return PermissionsHelper.permissionsHelperCall(appActivity,jsonObject);
    }
    public static String loadAd() throws JSONException {
        appActivity.appLovinHelper.preLoadAd();
        return "";
    }

    public static String setPinningEnabled(JSONObject jsonObject) {
        // Changes pinning only when "enable" is present, reading it with optBoolean.
        if(jsonObject != null && jsonObject.has("enable")) {
            CertificatePinning.setPinningEnabled(jsonObject.optBoolean("enable"));
        }
        return "";
    }

    public static String getTotalROM() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getBlockCountLong();
        // Reports total external storage in decimal gigabytes. The first two divisions are integer
        // and the last is floating point: 64,123,456,789 bytes → 64123456 → 64123 → 64.123.
        return String.valueOf((blockCount * blockSize) / 1000 / 1000 / 1000.0);
    }

    public static String getFreeROM() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Same arithmetic, counting only the blocks available to the app.
        return String.valueOf((availableBlocks * blockSize) / 1000 / 1000 / 1000.0);
    }

    public static String getTotalRAM() {
        ActivityManager am = (ActivityManager) appActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Divides by 1E9 to report decimal gigabytes: 3,900,000,000 bytes gives "3.9".
        return String.valueOf(mi.totalMem / 1E9);
    }

    public static String getFreeRAM() {
        ActivityManager am = (ActivityManager) appActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Reports available memory in the same decimal-gigabyte units as getTotalRAM.
        return String.valueOf(mi.availMem / 1E9);
    }

    public static String getUploadDeviceInfo() throws Exception {
        JSONObject obj = new JSONObject();

        String Os_version = android.os.Build.VERSION.RELEASE;
        String deviceType = android.os.Build.MODEL;
        String deviceManufacturer = android.os.Build.MANUFACTURER;

        obj.put("osVersion", Os_version);
        obj.put("deviceType", deviceType);
        obj.put("manufacturer", deviceManufacturer);
        try {
            String bundleId = BridgeJS.getBundleId();
            obj.put("bundleId", bundleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the object as the "uploadDeviceInfoCallBack" event and also returns it. This
        // throws when the singleton does not exist yet.
        mInstace.customerCallBack("uploadDeviceInfoCallBack", obj);

        return obj.toString();
    }

    /**
     * 删除所有应用快捷方式
     * @return 删除是否成功 "true" 或 "false"
     */
    public static String removeAllAppShortcuts() {
        try {
            // Reports "false" instead of throwing when appActivity is missing or removal fails.
            if (appActivity == null) {
                Log.e(TAG, "removeAllAppShortcuts: appActivity is null");
                return "false";
            }

            boolean result = AppShortcutsManager.removeAllShortcuts(appActivity);
            Log.d(TAG, "removeAllAppShortcuts result: " + result);
            return result ? "true" : "false";
        } catch (Exception e) {
            Log.e(TAG, "removeAllAppShortcuts error: " + e.getMessage());
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * 动态更新应用快捷方式列表
     * @param jsonObj 包含快捷方式配置的JSON对象
     * @return 更新是否成功 "true" 或 "false"
     */
    public static String updateAppShortcuts(JSONObject jsonObj) {
        try {
            if (appActivity == null) {
                Log.e(TAG, "updateAppShortcuts: appActivity is null");
                return "false";
            }

            // Only the "shortcuts" array is passed on, serialized back to JSON text; a missing
            // array returns "false".
            if (jsonObj.has("shortcuts")) {
                JSONArray shortcutsArray = jsonObj.getJSONArray("shortcuts");
                String shortcutsJson = shortcutsArray.toString();
                Log.d(TAG, "updateAppShortcuts with: " + shortcutsJson);
                
                boolean result = AppShortcutsManager.updateAppShortcuts(appActivity, shortcutsJson);
                Log.d(TAG, "updateAppShortcuts result: " + result);
                return result ? "true" : "false";
            } else {
                Log.e(TAG, "updateAppShortcuts: missing 'shortcuts' field");
                return "false";
            }
        } catch (Exception e) {
            Log.e(TAG, "updateAppShortcuts error: " + e.getMessage());
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Every activity launch in this class goes through here. A null intent is ignored; otherwise
     * BrandSafetyUtils.detectAdClick sees the intent before startActivity runs.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

}
