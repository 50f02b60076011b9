// Stand-in for the PayWithMyBank (Trustly) SDK's checkout view (not available here). Without its service an
// establish ends in the cancel callback; only a test's own setNextReturn makes it end in the return callback.
package com.paywithmybank.android.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.paywithmybank.android.sdk.interfaces.PayWithMyBank;
import com.paywithmybank.android.sdk.interfaces.PayWithMyBankCallback;

/**
 * No bank web flow is loaded. establish shows only a line of text and a Cancel button, then on the
 * next main-loop turn calls onCancel with status 2 and payment.errorCode service_unavailable. The
 * exception is a map set beforehand through setNextReturn, which goes to onReturn instead and is
 * used by one establish only. selectBankWidget offers one demo bank, returned as
 * paymentProviderId.
 */
public class PayWithMyBankView extends LinearLayout implements PayWithMyBank {
    private static final String TAG = "PayWithMyBankView";
    private static final String BANK_ID = "demo_bank_1";
    private static Map<String, String> nextReturn;

    private Map<String, String> data = new HashMap<>();
    private PayWithMyBankCallback<PayWithMyBank, Map<String, String>> onReturn, onBankSelected, onCancel;
    private boolean pending;

    public PayWithMyBankView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PayWithMyBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Test hook: the next establish (of any view) ends in the return callback with this map. */
    public static void setNextReturn(Map<String, String> result) {
        nextReturn = result;
    }

    @Override
    public PayWithMyBank establish(Map<String, String> establishData) {
        data = establishData == null ? new HashMap<String, String>() : new HashMap<>(establishData);
        removeAllViews();
        text(orEmpty(data.get("description")) + " " + orEmpty(data.get("amount")) + " " + orEmpty(data.get("currency")));
        button("cancel", "Cancel").setOnClickListener(new OnClickListener() {
            public void onClick(View v) { finishEstablish(null, "cancel"); }
        });
        pending = true;
        final Map<String, String> result = nextReturn;
        nextReturn = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { finishEstablish(result, "service_unavailable"); }
        });
        return this;
    }

    @Override
    public PayWithMyBank selectBankWidget(Map<String, String> establishData) {
        data = establishData == null ? new HashMap<String, String>() : new HashMap<>(establishData);
        removeAllViews();
        text("Select your bank");
        button("bank", "Demo Bank").setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> selected = new HashMap<>(data);
                selected.put("paymentProviderId", BANK_ID);
                if (onBankSelected != null)
                    onBankSelected.handle(PayWithMyBankView.this, selected);
            }
        });
        return this;
    }

    @Override
    public PayWithMyBank onReturn(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> callback) { onReturn = callback; return this; }

    @Override
    public PayWithMyBank onBankSelected(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> callback) { onBankSelected = callback; return this; }

    @Override
    public PayWithMyBank onCancel(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> callback) { onCancel = callback; return this; }

    private void finishEstablish(Map<String, String> result, String errorCode) {
        if (!pending)
            return;
        pending = false;
        if (result != null) {
            Log.d(TAG, "establish returned");
            if (onReturn != null)
                onReturn.handle(this, result);
            return;
        }
        Log.d(TAG, "establish cancelled: " + errorCode);
        Map<String, String> cancel = new HashMap<>();
        cancel.put("status", "2");
        cancel.put("payment.errorCode", errorCode);
        cancel.put("merchantReference", data.get("merchantReference"));
        if (onCancel != null)
            onCancel.handle(this, cancel);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void text(String s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        addView(view);
    }

    private Button button(String tag, String label) {
        Button view = new Button(getContext());
        view.setTag(tag);
        view.setText(label);
        addView(view);
        return view;
    }
}
