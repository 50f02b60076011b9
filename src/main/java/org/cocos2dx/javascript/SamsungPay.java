/*
 * Wraps Samsung Pay's PaymentManager for one activity. initiatePayment builds a manager from the
 * script's serviceId and then either fails at once or opens the sheet, and both outcomes go
 * through CreditCardPay.postNonce.
 */
package org.cocos2dx.javascript;

import com.samsung.android.sdk.samsungpay.PaymentManager;

import org.json.JSONObject;

// Samsung Pay: checks that it is available, then opens its payment sheet for the script's amount and merchant.
public class SamsungPay {
    private final AppActivity activity;

    public SamsungPay(AppActivity activity) {
        this.activity = activity;
    }

    public void initiatePayment(JSONObject object) {
        PaymentManager manager = new PaymentManager(activity, object.optString("serviceId"));
        if (!manager.isReady()) {
            // Unavailability goes through the same postNonce path as a payment result, so the
            // script gets one kind of callback either way.
            CreditCardPay.postNonce(null, new Exception("Samsung Pay not available"));
            return;
        }
        manager.startPaymentSheet(object.optString("merchantName"), object.optString("orderNumber"),
                object.optString("amount"), object.optString("currency", "USD"), CreditCardPay::postNonce);
    }
}
