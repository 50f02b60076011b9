// Stand-in for the fraud-prevention SDK's tracked actions (not available here). The script sends an
// index into values(), so the order is fixed.
package p3;

public enum d_2 {
    TAP,
    ACCOUNT_LOGIN,
    ACCOUNT_LOGOUT,
    ACCOUNT_ID_ADDED,
    PAYMENT_INFO,
    HAS_ITEM_IN_CART,
    BUY,
    OTHER
}
