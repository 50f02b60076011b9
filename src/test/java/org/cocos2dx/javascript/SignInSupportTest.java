/*
 * Exercises the app's script commands for Facebook and Google sign-in, sharing to Facebook,
 * Messenger and WhatsApp, Zendesk support, image picking and address checking, with a fresh
 * AppActivity under Robolectric for each test. Each test sends a command through TestSupport.call
 * and reads the reply the script would get through TestSupport.lastCallback. Screens the app
 * starts for a result are either run by runStartedScreen or answered directly with receiveResult.
 * Static test fields, and packages installed in the shadow package manager, decide which branch
 * the app takes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

/**
 * NATIVE graphics runs Android's real Bitmap encoding, decoding and scaling, so the pixel sizes
 * that size() reads are true ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInSupportTest {
    /**
     * Started again by setUp before every test. The helpers reach its started intents and package
     * manager through Robolectric shadows.
     */
    private AppActivity app;

    @Before
    public void setUp() throws Exception {
        // startApp also clears the captured script output, so lastCallback never sees callbacks
        // from an earlier test.
        app = TestSupport.startApp();
    }

    /**
     * Sends one command and returns the latest callback with the given name. If the command sent
     * none, an older one of that name from this test comes back; with none at all, an
     * AssertionError fails the test.
     */
    private JSONObject call(String cmd, String param, String callback) throws Exception {
        TestSupport.call(cmd, param);
        return TestSupport.lastCallback(callback);
    }

    /** Runs the stand-in screen the app started for a result and gives its result back to the app. */
    private Intent runStartedScreen() throws Exception {
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // consumes one started screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class named in the intent is built with that intent and set up (created, started,
        // resumed), which lets it set its result. A class that is not an Activity throws here.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // receiveResult hands the screen's result code and data to the app's onActivityResult, as
        // if the screen had finished.
        shadowOf(app).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Running the main looper lets work the app posted while handling the result reach the
        // script before the test reads callbacks.
        TestSupport.idle();
        return intent;
    }

    /**
     * Registers a bare package so the app's checks for it succeed; the tests use this to switch
     * from the store or web fallback to the direct app intent.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String size(String path) throws Exception {
        // Decodes the image the app saved and gives its size as width x height; for example, a 100
        // by 80 bitmap gives "100x80". A file that does not decode leaves bitmap null, and the
        // next line throws.
        try (FileInputStream in = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getWidth() + "x" + bitmap.getHeight();
        }
    }

    @Test
    public void facebookLoginShareAndMessenger() throws Exception {
        TestSupport.call("loginByThirdSDK", "{\"type\":\"loginByFacebook\"}");
        // With no test account the login screen cancels. The app asks it for permissions whose
        // second entry is email.
        assertEquals("email", runStartedScreen().getStringArrayExtra("permissions")[1]);
        assertEquals("login cancelled", TestSupport.lastCallback("facebookCallBack").getString("error"));

        // A test account makes the login screen succeed with this token, so the second login,
        // through the Rn variant of the command, reports user id 42.
        FacebookActivity.testAccount = new AccessToken("tok", "42");
        TestSupport.call("loginByThirdSDKRn", "{\"type\":\"loginByFacebook\"}");
        runStartedScreen();
        assertEquals("42", TestSupport.lastCallback("facebookCallBack").getString("userId"));

        // Share type 0 opens the share screen with the content as its link extra and reports
        // success with type FACEBOOK.
        TestSupport.call("facebookShare", "{\"type\":0,\"content\":\"https://x.y\"}");
        assertEquals("https://x.y", runStartedScreen().getStringExtra("link"));
        assertEquals("FACEBOOK", TestSupport.lastCallback("shareSuccessCallBack").getString("type"));

        // Messenger is not installed yet, so the app opens its store page and still sends a
        // facebookCallBack; call fails the test if that callback never came.
        call("sendFacebookMessenger", "{\"link\":\"https://x.y\"}", "facebookCallBack");
        assertEquals("market://details?id=com.facebook.orca", shadowOf(app).getNextStartedActivity().getDataString());
        // Once the package is installed, the same command targets the Messenger app directly and
        // reports shareSuccessCallBack.
        install("com.facebook.orca");
        call("sendFacebookMessenger", "{\"link\":\"https://x.y\"}", "shareSuccessCallBack");
        assertEquals("com.facebook.orca", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void googleLoginCancelledThenSignedIn() throws Exception {
        // With no test account the sign-in screen cancels, and the error joins a status code and a
        // message.
        TestSupport.call("loginByThirdSDK", "{\"type\":\"loginByGoogle\"}");
        runStartedScreen();
        assertEquals("12501: sign-in cancelled", TestSupport.lastCallback("googleCallBack").getString("error"));

        // This account makes the next sign-in screen succeed.
        SignInActivity.testAccount = new GoogleSignInAccount("7", "a@b.c", "idt");
        TestSupport.call("loginByThirdSDKRn", "{\"type\":\"loginByGoogle\"}");
        runStartedScreen();
        JSONObject account = TestSupport.lastCallback("googleCallBack");
        // Joining id, email and idToken lets one assertion check all three fields.
        assertEquals("7 a@b.c idt", account.get("id") + " " + account.get("email") + " " + account.get("idToken"));
    }

    @Test
    public void whatsAppAndZendesk() throws Exception {
        // Without WhatsApp installed, the app opens a wa.me link with the text URL-encoded (the
        // space becomes %20) and still reports success with type WHATSAPP.
        assertEquals("WHATSAPP", call("sendWhatsApp", "{\"text\":\"hi you\"}", "shareSuccessCallBack").get("type"));
        assertEquals("https://wa.me/?text=hi%20you", shadowOf(app).getNextStartedActivity().getDataString());
        // After install, the text goes to the WhatsApp package directly as EXTRA_TEXT.
        install("com.whatsapp");
        TestSupport.call("sendWhatsApp", "{\"text\":\"hi\"}");
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp hi", send.getPackage() + " " + send.getStringExtra(Intent.EXTRA_TEXT));

        // A plain ZDKCall opens the FAQ screen with the given name and a fixed faqList value.
        TestSupport.call("ZDKCall", "{\"name\":\"Ann\",\"email\":\"a@b.c\"}");
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals("Ann 360002291239", faq.getStringExtra("name") + " " + faq.getStringExtra("faqList"));
        // The vip type opens a section read from AviaPackageManager, so the expected value follows
        // whatever that method returns.
        TestSupport.call("ZDKCall", "{\"type\":\"vip\"}");
        assertEquals(AviaPackageManager.Get().Avia_getZendeskVIPSupportSection(),
                shadowOf(app).getNextStartedActivity().getStringExtra("section"));
    }

    @Test
    public void avatarScaledKycKeptAndCancelledPick() throws Exception {
        // A 100 by 80 PNG in the cache dir is the picked image for every pick below. Each result
        // is given through receiveResult, since no picker screen is run.
        File picked = new File(app.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent().setData(Uri.fromFile(picked));

        // With both width and height given, the saved avatar is resized to exactly 32x24, even
        // though 100x80 has another aspect ratio.
        TestSupport.call("UserCustomAvatarCall", "{\"width\":32,\"height\":24}");
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(app).receiveResult(pick, Activity.RESULT_OK, data);
        assertEquals("32x24", size(TestSupport.lastCallback("userCustomAvatarCallBack").getString("path")));

        TestSupport.call("UserCustomAvatarCall", "{\"width\":32,\"height\":24}");
        // A cancelled pick with no data reports the error cancel.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", TestSupport.lastCallback("userCustomAvatarCallBack").getString("error"));

        // With only a width, the image is saved at its own 100x80 size, so scaling needs both
        // dimensions.
        TestSupport.call("UserCustomAvatarCall", "{\"width\":50}");
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertEquals("100x80", size(TestSupport.lastCallback("userCustomAvatarCallBack").getString("path")));

        // The KYC upload, sent with an empty param, keeps the picked image at its own size.
        TestSupport.call("Kyc_CustomAddUploadCall", "{}");
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertEquals("100x80", size(TestSupport.lastCallback("kycUploadCallBack").getString("path")));
    }

    @Test
    public void addressNotFoundThenFound() throws Exception {
        String param = "{\"street\":\"1 Main St\",\"city\":\"Springfield\",\"state\":\"IL\",\"zip\":\"62701\",\"country\":\"US\"}";
        // The geocoder has no results at first, so the check reports not found.
        assertEquals("not found", call("checkAddress", param, "checkAddressCallBack").get("error"));
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St, Springfield, IL 62701, USA");
        // Seeding the app's static geocoder with one address makes the next check return that
        // address line.
        shadowOf(StaticCredentialsHelper.geocoder).setFromLocation(Collections.singletonList(address));
        JSONObject found = call("checkAddress", param, "checkAddressCallBack");
        assertEquals("1 Main St, Springfield, IL 62701, USA", found.get("address"));
    }
}
