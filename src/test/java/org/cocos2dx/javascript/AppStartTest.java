/*
 * Robolectric tests of app start and a few bridge commands, run through TestSupport. They check
 * that the splash activity starts and closes after its video, that a command reaches a script
 * callback, that local storage round-trips, and that showSplash and hideSplash add and remove a
 * view. The last test checks that hideSplash called off the UI thread takes effect only once the
 * main looper runs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import co.aviagames.bingobliss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsSplashThatClosesAndCommandsReachTheScript() throws Exception {
        AppActivity activity = TestSupport.startApp();
        // The first started activity must be the splash, launched by AppActivity at start.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Expects the VideoView to be the first child of the first child of the content view.
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The video URI ends with the raw resource id, which ties it to the splash clip.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.splash));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // The splash must be finishing after two seconds of looper time following prepare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());

        // A null param is accepted for a command that takes none.
        TestSupport.call("getUploadDeviceInfo", null);
        assertNotNull(TestSupport.lastCallback("uploadDeviceInfoCallBack").getString("bundleId"));
    }

    @Test
    public void localStorageSetGetClear() throws Exception {
        TestSupport.startApp();
        TestSupport.call("setLocalValueByKey", "{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", TestSupport.call("getLocalValueByKey", "{\"key\":\"k\"}"));
        TestSupport.call("clearAllKeyChainData", "{}");
        // After clearing, a missing key reads back as an empty string, not null.
        assertEquals("", TestSupport.call("getLocalValueByKey", "{\"key\":\"k\"}"));
    }

    @Test
    public void splashShownThenHiddenFromTheEngineThread() throws Exception {
        AppActivity activity = TestSupport.startApp();
        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int views = game.getChildCount();
        // showSplash adds exactly one view over the game's root view.
        TestSupport.call("showSplash", "{\"file_path\":\"" + activity.getCacheDir() + "/s.png\"}");
        assertEquals(views + 1, game.getChildCount());
        Thread engine = new Thread(() -> {
            try {
                BridgeJS.callNativeFunction("{\"cmd\":\"hideSplash\",\"param\":{}}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        engine.start();
        engine.join();
        // The call from another thread has not yet changed the views, so the change was left to
        // the UI thread.
        assertEquals(views + 1, game.getChildCount()); // left to the UI thread
        TestSupport.idle();
        // After the main looper idles, the posted removal has run.
        assertEquals(views, game.getChildCount());
    }
}
