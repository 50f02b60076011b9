// Stand-in for the Checkout.com Android SDK (not available here): the card form view. It checks the fields with
// CardUtils and asks its CheckoutAPIClient for a token (which answers unpaid unless a test set a response).
package com.checkout.android_sdk;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.checkout.android_sdk.Request.CardTokenisationRequest;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.CardUtils;
import com.checkout.android_sdk.Utils.Environment;
import com.checkout.android_sdk.network.NetworkError;

import java.util.Arrays;

public class PaymentForm extends LinearLayout {

    public interface PaymentFormCallback {
        void onFormSubmit();
        void onTokenGenerated(CardTokenisationResponse response);
        void onError(CardTokenisationFail error);
        void onNetworkError(NetworkError error);
        void onBackPressed();
    }

    private PaymentFormCallback formListener;
    private Environment environment = Environment.SANDBOX;
    private String key;
    private CardUtils.Cards[] acceptedCards;
    private TextView acceptedCardsLabel, cardHolderLabel, cardLabel, dateLabel, cvvLabel;
    private EditText cardHolder, cardNumber, month, year, cvv;
    private Button payButton;

    public PaymentForm(Context context) {
        super(context);
        init();
    }

    public PaymentForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        acceptedCardsLabel = label("Accepted cards");
        cardHolderLabel = label("Card holder");
        cardHolder = field("card_holder", InputType.TYPE_CLASS_TEXT);
        cardLabel = label("Card number");
        cardNumber = field("card_number", InputType.TYPE_CLASS_NUMBER);
        dateLabel = label("Expiry date");
        month = field("month", InputType.TYPE_CLASS_NUMBER);
        year = field("year", InputType.TYPE_CLASS_NUMBER);
        cvvLabel = label("CVV");
        cvv = field("cvv", InputType.TYPE_CLASS_NUMBER);
        payButton = button("pay", "Pay");
        payButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { submit(); }
        });
        button("back", "Back").setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (formListener != null)
                    formListener.onBackPressed();
            }
        });
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
        return view;
    }

    private EditText field(String tag, int inputType) {
        EditText view = new EditText(getContext());
        view.setTag(tag);
        view.setInputType(inputType);
        addView(view);
        return view;
    }

    private Button button(String tag, String text) {
        Button view = new Button(getContext());
        view.setTag(tag);
        view.setText(text);
        addView(view);
        return view;
    }

    public PaymentForm setFormListener(PaymentFormCallback listener) { formListener = listener; return this; }
    public PaymentForm setEnvironment(Environment env) { environment = env; return this; }
    public PaymentForm setKey(String key) { this.key = key; return this; }
    public PaymentForm setAcceptedCard(CardUtils.Cards[] cards) { acceptedCards = cards; return this; }
    public PaymentForm setAcceptedCardsLabel(String text) { acceptedCardsLabel.setText(text); return this; }
    public PaymentForm setCardHolderLabel(String text) { cardHolderLabel.setText(text); return this; }
    public PaymentForm setCardLabel(String text) { cardLabel.setText(text); return this; }
    public PaymentForm setDateLabel(String text) { dateLabel.setText(text); return this; }
    public PaymentForm setCvvLabel(String text) { cvvLabel.setText(text); return this; }
    public void setPayButtonText(String text) { payButton.setText(text); }

    public void clearForm() {
        for (EditText field : new EditText[]{cardHolder, cardNumber, month, year, cvv})
            field.setText("");
    }

    private void submit() {
        if (formListener == null)
            return;
        formListener.onFormSubmit();
        String number = CardUtils.getFormattedCardNumber(cardNumber.getText().toString());
        CardUtils.Cards type = CardUtils.getType(number);
        String m = month.getText().toString().trim();
        String y = year.getText().toString().trim();
        if (y.length() == 2)
            y = "20" + y;
        String code = cvv.getText().toString().trim();
        String error = null;
        if (!CardUtils.isValidCard(number))
            error = "card_number_invalid";
        else if (acceptedCards != null && !Arrays.asList(acceptedCards).contains(type))
            error = "card_type_not_accepted";
        else if (!CardUtils.isValidDate(m, y))
            error = "expiry_date_invalid";
        else if (!CardUtils.isValidCvv(code, type))
            error = "cvv_invalid";
        if (error != null) {
            formListener.onError(new CardTokenisationFail(error, null));
            return;
        }
        CheckoutAPIClient client = new CheckoutAPIClient(getContext(), key, environment);
        client.setTokenListener(new CheckoutAPIClient.OnTokenGenerated() {
            public void onTokenGenerated(CardTokenisationResponse response) { formListener.onTokenGenerated(response); }
            public void onError(CardTokenisationFail fail) { formListener.onError(fail); }
            public void onNetworkError(NetworkError networkError) { formListener.onNetworkError(networkError); }
        });
        client.generateToken(new CardTokenisationRequest(number, cardHolder.getText().toString(), m, y, code));
    }
}
