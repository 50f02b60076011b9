/*
 * Collects payment fields from the script side, opens a full-screen activity hosting the
 * PayWithMyBank widget, and reports the outcome as postNonceToServer callbacks.
 * startTrustlyActivity flattens the JSON, including nested customer and address objects, into
 * dotted keys, then starts the activity. onCreate either establishes at once, for Verification
 * payments or when callEstablish is present, or first shows bank selection; the map returned by
 * bank selection replaces establishData before establishing. The return and cancel handlers set
 * the activity result, send a callback and finish. payWithMyBank, establishData and my_instance
 * are static, so only one flow is tracked at a time.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import co.aviagames.bingobliss.R;

import com.paywithmybank.android.sdk.interfaces.PayWithMyBank;
import com.paywithmybank.android.sdk.interfaces.PayWithMyBankCallback;
import com.paywithmybank.android.sdk.views.PayWithMyBankView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the payment widget. The request parameters are handed over in the static establishData
 * field, which must be set before the activity starts; the intent carries a copy for when the
 * system recreates the screen in a new process.
 */
public class TrustlyLightboxActivity extends AppCompatActivity {
    private String TAG = "TrustlyLightboxActivity";
    /**
     * Widget view taken from the current activity's layout; it is replaced on each onCreate.
     */
    private static PayWithMyBank payWithMyBank;
    private static Map<String, String> establishData;
    /**
     * Points at the live activity. onDestroy clears it only if it still refers to the destroyed
     * instance, so an older instance's teardown cannot clear a newer one.
     */
    public static TrustlyLightboxActivity my_instance;

    /**
     * Every value is read with getString, so numbers and booleans become text. The nine base
     * fields are always put, with null values when missing from the input; optional fields are
     * added only when present. env is passed only when isApkInDebug reports a debug build.
     */
    public static void startTrustlyActivity(AppActivity appActivity, JSONObject jsonObject) throws JSONException {
        Map<String, String> data = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, jsonObject.getString(key));
        }
        Map<String, String> establishDatas = new HashMap<>();
        establishDatas.put("amount", data.get("amount"));
        establishDatas.put("requestSignature", data.get("requestSignature"));
        establishDatas.put("accessId", data.get("accessId"));
        establishDatas.put("merchantId", data.get("merchantId"));
        establishDatas.put("paymentType", data.get("paymentType"));
        establishDatas.put("description", data.get("description"));
        establishDatas.put("currency", data.get("currency"));
        establishDatas.put("metadata.urlScheme", data.get("metadata.urlScheme"));
        establishDatas.put("merchantReference", data.get("merchantReference"));
        if (AppActivity.isApkInDebug(appActivity)) {
            establishDatas.put("env", data.get("env"));
        }
        if (data.get("authToken") != null)
            establishDatas.put("authToken", data.get("authToken"));
        if (data.get("transactionId") != null)
            establishDatas.put("transactionId", data.get("transactionId"));
        if (data.get("callEstablish") != null)
            establishDatas.put("callEstablish", data.get("callEstablish"));           
        if (data.get("customer") != null) {
            // customer arrives as a JSON string and is parsed again. Each known field becomes
            // customer.<name>, so {"taxId":"123"} yields customer.taxId=123; unknown keys are
            // dropped.
            JSONObject customerObject = BridgeJS.convertToJSONObjectWithJSONString(data.get("customer"));
            Map<String, String> customerData = new HashMap<>();
            Iterator<String> customerKeys = customerObject.keys();
            while (customerKeys.hasNext()) {
                String key = customerKeys.next();
                customerData.put(key, customerObject.getString(key));
            }
            if (customerData.get("customerId") != null)
                establishDatas.put("customer.customerId", customerData.get("customerId"));
            if (customerData.get("externalId") != null)
                establishDatas.put("customer.externalId", customerData.get("externalId"));
            if (customerData.get("name") != null)
                establishDatas.put("customer.name", customerData.get("name"));
            if (customerData.get("taxId") != null)
                establishDatas.put("customer.taxId", customerData.get("taxId"));
            if (customerData.get("phone") != null)
                establishDatas.put("customer.phone", customerData.get("phone"));
            if (customerData.get("email") != null)
                establishDatas.put("customer.email", customerData.get("email"));
            if (customerData.get("dateOfBirth") != null)
                establishDatas.put("customer.dateOfBirth", customerData.get("dateOfBirth"));
            if (customerData.get("enrollDate") != null)
                establishDatas.put("customer.enrollDate", customerData.get("enrollDate"));
            if (customerData.get("address") != null) {
                // The same pattern one level deeper: address fields become
                // customer.address.<name>, and other keys are dropped.
                JSONObject addressObject = BridgeJS.convertToJSONObjectWithJSONString(customerData.get("address"));
                Map<String, String> addressData = new HashMap<>();
                Iterator<String> addressKeys = addressObject.keys();
                while (addressKeys.hasNext()) {
                    String key = addressKeys.next();
                    addressData.put(key, addressObject.getString(key));
                }
                if (addressData.get("address1") != null)
                    establishDatas.put("customer.address.address1", addressData.get("address1"));
                if (addressData.get("address2") != null)
                    establishDatas.put("customer.address.address2", addressData.get("address2"));
                if (addressData.get("city") != null)
                    establishDatas.put("customer.address.city", addressData.get("city"));
				if (addressData.get("state") != null)
                    establishDatas.put("customer.address.state", addressData.get("state"));
                if (addressData.get("zip") != null)
                    establishDatas.put("customer.address.zip", addressData.get("zip"));  
                if (addressData.get("country") != null)
                    establishDatas.put("customer.address.country", addressData.get("country"));
                
            }
        }
        establishData = establishDatas;
        Intent intent = new Intent(appActivity, TrustlyLightboxActivity.class);
        // HashMap is Serializable, so the cast for the extra holds.
        intent.putExtra("establishData", (Serializable) establishDatas);
        safedk_Activity_startActivity(appActivity, intent);
    }
    /**
     * Runs establish with the current establishData and registers both outcome handlers. Each
     * handler finishes the activity.
     */
    public void establish() {
		final Activity trustlyActivity = this;
        payWithMyBank.establish(establishData).onReturn(new PayWithMyBankCallback<PayWithMyBank, Map<String, String>>() {
            public void handle(PayWithMyBank v, Map<String, String> r) {
                Intent intent = new Intent();
                intent.putExtra("paywithmybank:return",(Serializable) r);
                // The result carries the widget's return map under paywithmybank:return for the
                // activity that started this one.
                setResult(Activity.RESULT_OK, intent);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("openType", "trustly");
					jsonObject.put("trustlyData", new JSONObject(r));
					// The script side receives {"openType":"trustly","trustlyData":{...}}, built
					// from the returned map.
					BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jsonObject);
					TrustlyLightboxActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
                trustlyActivity.finish();
            }

        }).onCancel(new PayWithMyBankCallback<PayWithMyBank, Map<String, String>>() {
            public void handle(PayWithMyBank v, Map<String, String> r) {
                Intent intent = new Intent();
                intent.putExtra("paywithmybank:cancel",(Serializable) r);
                // Cancel is reported with error "cancel" and code "-100", together with the
                // widget's cancel map under trustlyCancelData.
                setResult(Activity.RESULT_CANCELED, intent);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("openType", "trustly");
					jsonObject.put("error", "cancel");
					jsonObject.put("code", "-100");
					jsonObject.put("trustlyCancelData", new JSONObject(r));
					BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
                trustlyActivity.finish();
            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my_instance = this;
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_trustly);
        // The cast requires the layout's trustlyWidgetView to be a PayWithMyBankView.
        payWithMyBank = (PayWithMyBankView) findViewById(R.id.trustlyWidgetView);
        // Static data from startTrustlyActivity takes priority. The intent extra is used only when
        // the static field is null, for example in a recreated process.
        if (establishData == null)
            establishData = (Map<String, String>) getIntent().getSerializableExtra("establishData");

		// paymentType must be present. Verification, in any letter case, or a callEstablish entry
		// skips bank selection.
		if(establishData.get("paymentType").equalsIgnoreCase("Verification")){
			establish();
		}else if (establishData.get("callEstablish") != null) {
			establish();
		}else{
		    selectBankPage(this);
		}
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (my_instance == this)
            my_instance = null;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press reports {"error":"cancel"} without openType, then the key goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JSONObject jsonObject = new JSONObject();
            try {
				jsonObject.put("error", "cancel");
				BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows bank selection with the current data. The selected-bank callback hands back a map that
     * replaces the static establishData, so establish runs with the widget's map rather than the
     * original.
     */
    public void selectBankPage(Activity activity) {
        payWithMyBank.selectBankWidget(establishData).onBankSelected(new PayWithMyBankCallback<PayWithMyBank, Map<String, String>>() {
            @Override
            public void handle(PayWithMyBank e, Map<String, String> establishData) {
                TrustlyLightboxActivity.establishData = establishData;
                establish();
            }
        });
    }
	
	/**
	 * Wraps startActivity: it logs the call, runs SafeDK ad-click detection on the intent and
	 * ignores a null intent.
	 */
	public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent,"org.coco2dx");
        activity.startActivity(intent);
    }



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every touch is passed to SafeDK touch detection before normal dispatch.
		DetectTouchUtils.activityOnTouch(this, "org.coco2dx", ev);
		return super.dispatchTouchEvent(ev);
	}
}
