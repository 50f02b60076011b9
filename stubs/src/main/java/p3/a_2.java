// Stand-in for the fraud-prevention SDK's account id types (not available here).
package p3;

public enum a_2 {
    MERCHANT_ACCOUNT_ID
}
