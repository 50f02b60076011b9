/*
 * Collects card details with the Checkout.com PaymentForm and returns the outcome to the script
 * side. startCheckoutActivity passes the public key and the sandbox flag as Intent extras,
 * remembers the launching activity and starts this screen. onCreate sets up the form for the
 * sandbox or live environment, accepting Visa and Mastercard only. The token, tokenisation-error,
 * network-error and back callbacks each build a "postNonceToServer" message with either a "nonce"
 * or an "error" key, send it through BridgeJS.getInstance(null) and finish the activity; if
 * building the message fails, they just finish. A spinner is shown on submit and dismissed when a
 * token or error result arrives.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.checkout.android_sdk.PaymentForm;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.CardUtils;
import com.checkout.android_sdk.Utils.Environment;
import com.checkout.android_sdk.network.NetworkError;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import co.aviagames.bingobliss.R;

//Checkout.com API
public class CheckoutPaymentActivity extends AppCompatActivity {

    /**
     * Static and set by startCheckoutActivity before the activity starts; cleared at onDestroy.
     */
    private static AppActivity curActivity = null;
    /**
     * Taken from the layout in onCreate and used by the form callbacks.
     */
    private PaymentForm mPaymentForm;
    /**
     * Spinner shown during form submission.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The static curActivity is set before the activity starts, and the launch goes through the
     * SafeDK wrapper below.
     */
    public static void startCheckoutActivity(AppActivity activity, String pubKey, Boolean isSandbox){
        Intent myIntent = new Intent(activity, CheckoutPaymentActivity.class);
        myIntent.putExtra("pubKey", pubKey);
        myIntent.putExtra("isSandbox", isSandbox);

        curActivity = activity;
        safedk_Activity_startActivity(activity, myIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Without a public key the screen closes at once; the return skips form setup.
        if (getIntent().getStringExtra("pubKey") == null) {
            //移掉它直接关闭
            finish();
            return;
        }

        String pubKey = getIntent().getStringExtra("pubKey");
        // A missing flag defaults to false, so only an explicit true selects SANDBOX; false or
        // absent selects LIVE.
        Boolean isSandbox = getIntent().getBooleanExtra("isSandbox", false);

        Environment env = Environment.SANDBOX;
        if (!isSandbox)
            env = Environment.LIVE;

        mPaymentForm = findViewById(R.id.checkout_card_form);
        // Each setter returns the form, which allows the configuration to be chained in one
        // statement.
        mPaymentForm
                .setFormListener(mFormListener)
                .setEnvironment(env)
                .setKey(pubKey)
                .setAcceptedCard(new CardUtils.Cards[]{CardUtils.Cards.VISA, CardUtils.Cards.MASTERCARD})
                .setAcceptedCardsLabel("We accept this card types")
                .setCardHolderLabel("Name on Card")
                .setCardLabel("Card Number")
                .setDateLabel("Expiration Date")
                .setCvvLabel("Security Code")
                .setPayButtonText("Pay Now");
    }

    /**
     * A field initializer, so it already exists when onCreate passes it to setFormListener.
     */
    PaymentForm.PaymentFormCallback mFormListener = new PaymentForm.PaymentFormCallback() {
        @Override
        public void onTokenGenerated(CardTokenisationResponse cardTokenisationResponse) {
            // Hides the spinner and clears the entered card data before the token is forwarded.
            mProgressDialog.dismiss();
            mPaymentForm.clearForm();

            //Success
            JSONObject jObject = new JSONObject();
            try {
                // The card token is sent under the key "nonce".
                jObject.put("nonce", cardTokenisationResponse.getToken());

                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jObject);

                finish();
            } catch (JSONException e) { finish(); }
        }

        @Override
        public void onError(final CardTokenisationFail cardTokenisationFail) {
            mProgressDialog.dismiss();

            JSONObject jObject = new JSONObject();
            try {
                // The SDK's error type is sent as "error" on the same bridge message that carries
                // success.
                jObject.put("error", cardTokenisationFail.getErrorType());

                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jObject);

                finish();
            } catch (JSONException e) { finish(); }
        }

        @Override
        public void onFormSubmit() {
            // The spinner stays up until a token or error callback dismisses it.
            mProgressDialog.show();

        }

        @Override
        public void onNetworkError(NetworkError networkError) {
            mProgressDialog.dismiss();

            JSONObject jObject = new JSONObject();
            try {
                // A fixed "network error" text, with no detail from networkError.
                jObject.put("error", "network error");

                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jObject);

                finish();
            } catch (JSONException e) { finish(); }

        }

        @Override
        public void onBackPressed() {
            // Clears the form and reports "User Cancelled" as an error.
            mPaymentForm.clearForm();

            JSONObject jObject = new JSONObject();
            try {
                jObject.put("error", "User Cancelled");

                BridgeJS.getInstance(null).customerCallBack("postNonceToServer", jObject);

                finish();
            } catch (JSONException e) { finish(); }

        }
    };

    // Start an activity, logging the call and reporting it for ad click detection
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        // Logs the call first; a null intent then returns without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Reports the intent to SafeDK's ad-click detection before starting it.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so that the launching activity is not held after this screen
        // is gone.
        curActivity = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is passed to SafeDK's touch detection before normal dispatch.
        DetectTouchUtils.activityOnTouch(this, "org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
