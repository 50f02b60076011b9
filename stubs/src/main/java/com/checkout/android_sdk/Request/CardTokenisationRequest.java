// Stand-in for the Checkout.com Android SDK (not available here): the card data sent for a token.
package com.checkout.android_sdk.Request;

public class CardTokenisationRequest {
    private final String number;
    private final String name;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;

    public CardTokenisationRequest(String number, String name, String expiryMonth, String expiryYear, String cvv) {
        this.number = number;
        this.name = name;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }
}
