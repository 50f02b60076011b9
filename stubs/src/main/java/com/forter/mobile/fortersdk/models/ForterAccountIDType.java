// Stand-in for the Forter SDK's account id types (not available here).
package com.forter.mobile.fortersdk.models;

/**
 * nothing
 */
public enum ForterAccountIDType {
    MERCHANT_ACCOUNT_ID
}
