// Stand-in for the bank-checkout widget interface of the PayWithMyBank (Trustly) SDK (not available here).
package com.paywithmybank.android.sdk.interfaces;

import java.util.Map;

public interface PayWithMyBank {
    PayWithMyBank establish(Map<String, String> establishData);
    PayWithMyBank selectBankWidget(Map<String, String> establishData);
    PayWithMyBank onReturn(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> onReturn);
    PayWithMyBank onBankSelected(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> onBankSelected);
    PayWithMyBank onCancel(PayWithMyBankCallback<PayWithMyBank, Map<String, String>> onCancel);
}
