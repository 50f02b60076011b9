// Stand-in for the Checkout.com Android SDK (not available here): a failed token request.
package com.checkout.android_sdk.Response;

public class CardTokenisationFail {
    private final String errorType;
    private final String requestId;

    public CardTokenisationFail(String errorType, String requestId) {
        this.errorType = errorType;
        this.requestId = requestId;
    }

    public String getErrorType() { return errorType; }
    public String getRequestId() { return requestId; }
}
