/*
 * Exercises the payment bridge commands: each test calls a command through TestSupport.call and
 * reads the JSON the app posts back under postNonceToServer. The payment SDK clients are test
 * doubles primed with results for upcoming calls (setNextResponse, setNextNonces, setNextReturn,
 * setNextCredential). When nothing is primed the flows report errors, which unpaidByDefault
 * checks. Commands that launch a screen are followed by open(), which finds that launch and builds
 * the activity so its UI can be driven. Payloads use unquoted keys and single quotes, which the
 * org.json parser accepts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import co.aviagames.bingobliss.R;

import com.braintreepayments.api.BraintreeClient;
import com.checkout.android_sdk.CheckoutAPIClient;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.paywithmybank.android.sdk.views.PayWithMyBankView;
import com.samsung.android.sdk.samsungpay.PaymentManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * A test card number with spaces, used wherever a valid card is needed.
     */
    static final String V = "4242 4242 4242 4242";
    /**
     * Card fields as a JSON fragment, spliced into the openCreditCard and cardInfo payloads.
     */
    static final String CARD = "cardNum:'" + V + "',month:'12',year:'40',securityCode:'123'";
    /**
     * Set only by tests that call open(); tests that read callbacks alone leave it null.
     */
    AppActivity app;

    static JSONObject last() throws Exception {
        return TestSupport.lastCallback("postNonceToServer");
    }

    <T extends Activity> T open(Class<T> cls) {
        Intent i;
        // Skips launches of other classes, such as the splash, until one for cls turns up.
        do i = shadowOf(app).getNextStartedActivity(); while (!i.getComponent().getClassName().equals(cls.getName()));
        // setup() runs the lifecycle through resume, so the screen's views exist for the test to
        // drive.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static JSONObject checkout(String card, String month, String cvv) throws Exception {
        // year is fixed at 40, and only the card number, month and security code vary.
        TestSupport.call("openCheckoutPayment", "{pubKey:'pk',env:'1',fixParam:{cardNum:'" + card + "',month:'" + month + "',year:'40',securityCode:'" + cvv + "'}}");
        return last();
    }

    static void setCheckoutToken() {
        // Primes the Checkout client with one tokenisation result; token tok_1 and last four 4242
        // are what the assertions expect.
        CheckoutAPIClient.setNextResponse(new CardTokenisationResponse("tok_1", "card", "12", "2040", "Visa", "4242", "424242", "US"));
    }

    @Test
    public void openCheckoutPaymentChecksTheCardThenTokenises() throws Exception {
        TestSupport.startApp();
        // Each case changes one field of a valid card: the last digit of the number, month 13, and
        // a two-digit security code. Each is rejected with its own message before any token is
        // requested.
        assertEquals("invalid card", checkout("4242424242424241", "12", "123").getString("error"));
        assertEquals("invalid date", checkout(V, "13", "123").getString("error"));
        assertEquals("invalid cvv", checkout(V, "12", "12").getString("error"));
        setCheckoutToken();
        JSONObject paid = checkout(V, "12", "123");
        assertEquals("tok_1", paid.getString("nonce"));
        assertEquals("CHECKOUT", paid.getString("merchanKind"));
        assertEquals("4242", paid.getJSONObject("responseAP").getString("last4"));
        // The primed response was used by the previous call, so this one gets the unprimed service
        // error with a request id appended.
        assertTrue(checkout(V, "12", "123").getString("error").startsWith("errorType:service_unavailable  requestId:"));
    }

    @Test
    public void checkoutScreenPaysAndGoesBack() throws Exception {
        app = TestSupport.startApp();
        TestSupport.call("openCheckoutActivity", "{pubKey:'pk',env:'1'}");
        CheckoutPaymentActivity screen = open(CheckoutPaymentActivity.class);
        // env '1' marks the screen as sandbox; the second call below omits env.
        assertTrue(screen.getIntent().getBooleanExtra("isSandbox", false));
        View form = screen.findViewById(R.id.checkout_card_form);
        // Tag and value pairs for the card form's EditTexts, read two at a time.
        String[] fields = {"card_number", V, "month", "12", "year", "40", "cvv", "123"};
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) form.findViewWithTag(fields[i])).setText(fields[i + 1]);
        setCheckoutToken();
        // The pay button tokenises and posts the nonce, and idle lets the result land before the
        // screen finishes.
        form.findViewWithTag("pay").performClick();
        TestSupport.idle();
        assertEquals("tok_1", last().getString("nonce"));
        assertTrue(screen.isFinishing());
        TestSupport.call("openCheckoutActivity", "{pubKey:'pk'}");
        screen = open(CheckoutPaymentActivity.class);
        // The back tag cancels: the app posts User Cancelled and closes the screen.
        screen.findViewById(R.id.checkout_card_form).findViewWithTag("back").performClick();
        assertEquals("User Cancelled", last().getString("error"));
        assertTrue(screen.isFinishing());
    }

    TrustlyLightboxActivity trustly(String data) throws Exception {
        // merchantReference and amount are common to every case, and data adds the paymentType and
        // flags under test.
        TestSupport.call("openTrustly", "{establishData:{merchantReference:'m1',amount:'5'," + data + "}}");
        return open(TrustlyLightboxActivity.class);
    }

    @Test
    public void trustlyEstablishesDirectlyOrAfterBankSelection() throws Exception {
        app = TestSupport.startApp();
        PayWithMyBankView.setNextReturn(Collections.singletonMap("transactionId", "t1"));
        // Verification completes without bank selection and posts the primed transaction at once.
        trustly("paymentType:'Verification'");
        assertEquals("trustly", last().getString("openType"));
        assertEquals("t1", last().getJSONObject("trustlyData").getString("transactionId"));
        // Deferred with callEstablish '1' posts code -100 together with cancel data that echoes
        // the merchant reference.
        trustly("paymentType:'Deferred',callEstablish:'1'");
        assertEquals("-100", last().getString("code"));
        assertEquals("m1", last().getJSONObject("trustlyCancelData").getString("merchantReference"));

        // Plain Deferred waits for bank selection, so nothing carrying trustlyData is posted yet.
        TrustlyLightboxActivity screen = trustly("paymentType:'Deferred'");
        assertFalse(last().has("trustlyData"));
        // The system recreates the screen in a new process, where the static handover is empty.
        Field handover = TrustlyLightboxActivity.class.getDeclaredField("establishData");
        handover.setAccessible(true);
        handover.set(null, null);
        // The rebuilt screen must still reach bank selection with only its intent to go on.
        screen = Robolectric.buildActivity(TrustlyLightboxActivity.class, screen.getIntent()).setup().get();
        PayWithMyBankView.setNextReturn(Collections.singletonMap("transactionId", "t2"));
        screen.findViewById(R.id.trustlyWidgetView).findViewWithTag("bank").performClick();
        TestSupport.idle();
        assertEquals("t2", last().getJSONObject("trustlyData").getString("transactionId"));
        // The back key on the lightbox posts exactly {"error":"cancel"}.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("{\"error\":\"cancel\"}", last().toString());
    }

    @Test
    public void cardTokenAndDeviceData() throws Exception {
        app = TestSupport.startApp();
        BraintreeClient.setNextNonces("card-nonce");
        TestSupport.call("openCreditCard", "{clientToken:'ct'," + CARD + "}");
        assertEquals("card-nonce", last().getString("nonce"));
        TestSupport.call("getPPDeviceData", "{clientToken:'ct'}");
        JSONObject data = new JSONObject(TestSupport.lastCallback("getPPDeviceData").getString("deviceData"));
        // deviceData arrives as a JSON string inside the callback, hence the second parse;
        // correlation_id is 32 characters and app_id is the package name.
        assertEquals(32, data.getString("correlation_id").length());
        assertEquals(app.getPackageName(), data.getString("app_id"));
    }

    @Test
    public void payPalVenmoAndThreeDSecure() throws Exception {
        app = TestSupport.startApp();
        // Nonces are handed out in call order across the three flows. The cardInfo 3DS flow takes
        // card-nonce first, so 3ds-nonce is the one it posts.
        BraintreeClient.setNextNonces("paypal-nonce", "venmo-nonce", "card-nonce", "3ds-nonce");
        TestSupport.call("openPaypal", "{clientToken:'ct',amount:'9.99'}");
        // The PayPal screen finishes by itself after the nonce is posted.
        assertTrue(open(PayPalActivity.class).isFinishing());
        assertEquals("paypal-nonce", last().getString("nonce"));
        TestSupport.call("openVenmo", "{clientToken:'ct',amount:'9.99',profileID:'p1'}");
        open(VenmoActivity.class);
        assertEquals("venmo-nonce", last().getString("nonce"));
        TestSupport.call("openThreeDSecure", "{clientToken:'ct',amount:'9.99',cardInfo:{" + CARD + "}}");
        open(BTThreeDSPaymentActivity.class);
        assertEquals("3ds-nonce", last().getString("nonce"));
    }

    @Test
    public void samsungPayWhenItsWalletIsInstalled() throws Exception {
        app = TestSupport.startApp();
        PackageInfo wallet = new PackageInfo();
        // Installing a package under the wallet's name is what makes Samsung Pay available.
        wallet.packageName = PaymentManager.WALLET_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wallet);
        PaymentManager.setNextCredential("spay-credential");
        TestSupport.call("openSamsungPay", "{amount:'5',merchantName:'m',orderNumber:'o1'}");
        assertEquals("spay-credential", last().getString("nonce"));
    }

    @Test
    public void unpaidByDefault() throws Exception {
        app = TestSupport.startApp();
        TestSupport.call("openCreditCard", "{clientToken:'ct'," + CARD + "}");
        // With no primed nonce the card flow reports service_unavailable.
        assertEquals("service_unavailable", last().getString("error"));
        // Passing an existing paymentMethodNonce skips card input; the 3DS screen still finishes
        // and reports the same error.
        TestSupport.call("openThreeDSecure", "{clientToken:'ct',amount:'1',paymentMethodNonce:'n1'}");
        assertTrue(open(BTThreeDSPaymentActivity.class).isFinishing());
        assertEquals("service_unavailable", last().getString("error"));
        TestSupport.call("openSamsungPay", "{amount:'5'}");
        // Without the wallet installed, Samsung Pay is refused with its own message.
        assertEquals("Samsung Pay not available", last().getString("error"));
    }
}
