// Stand-in for the Forter SDK's tracked actions (not available here). The script sends an
// index into values(), so the order is fixed.
package com.forter.mobile.fortersdk.models;

/**
 * nothing
 */
public enum TrackType {
    TAP,
    ACCOUNT_LOGIN,
    ACCOUNT_LOGOUT,
    ACCOUNT_ID_ADDED,
    PAYMENT_INFO,
    HAS_ITEM_IN_CART,
    BUY,
    OTHER
}
