// Stand-in for the Checkout.com Android SDK (not available here): a card token and the card details that came with it.
package com.checkout.android_sdk.Response;

public class CardTokenisationResponse {
    private final String token;
    private final String type;
    private final String cardExpiryMonth;
    private final String cardExpiryYear;
    private final String scheme;
    private final String last4;
    private final String bin;
    private final String issuerCountry;

    public CardTokenisationResponse(String token, String type, String cardExpiryMonth, String cardExpiryYear,
                                    String scheme, String last4, String bin, String issuerCountry) {
        this.token = token;
        this.type = type;
        this.cardExpiryMonth = cardExpiryMonth;
        this.cardExpiryYear = cardExpiryYear;
        this.scheme = scheme;
        this.last4 = last4;
        this.bin = bin;
        this.issuerCountry = issuerCountry;
    }

    public String getToken() { return token; }
    public String getType() { return type; }
    public String getCardExpiryMonth() { return cardExpiryMonth; }
    public String getCardExpiryYear() { return cardExpiryYear; }
    public String getScheme() { return scheme; }
    public String getLast4() { return last4; }
    public String getBin() { return bin; }
    public String getIssuerCountry() { return issuerCountry; }
}
