// Stand-in for the callback interface of the PayWithMyBank (Trustly) SDK (not available here).
package com.paywithmybank.android.sdk.interfaces;

public interface PayWithMyBankCallback<T, D> {
    void handle(T view, D data);
}
