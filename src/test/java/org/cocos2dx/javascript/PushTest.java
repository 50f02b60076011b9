/*
 * Feeds intents to MyFirebaseMessagingService by building the service with Robolectric and issuing
 * one start command, then checks the stored tokens, the fcmMessageCallBack events sent to the
 * game, and notifications. Foreground versus background is controlled by faking this process's
 * importance in ActivityManager before a delivery. The token test compares the app's FCM token
 * data with the uninstall token given to AppsFlyer, which must move together.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Extras are given as alternating key and value strings.
     */
    private static void deliver(String... kv) {
        Intent intent = new Intent();
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        deliver(intent);
    }

    private static void deliver(Intent intent) {
        // One start command with start id 1 runs the service's intent handling, and idle flushes
        // the work it posts.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private static void importance(AppActivity a, int i) {
        // The only running process reported is this package with the given importance, which
        // decides whether a message is also shown as a notification.
        RunningAppProcessInfo p = new RunningAppProcessInfo(a.getPackageName(), 1, null);
        p.importance = i;
        shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
    }

    private static String tokens() throws Exception {
        // Joining both tokens lets a single assertion check that they agree.
        return call("getFCMTokenData", null) + AppsFlyerLib.getInstance().getUninstallToken();
    }

    @Test
    public void tokenAtStartAndOnRefresh() throws Exception {
        AppActivity a = startApp();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The app starts a service at launch, and delivering that intent stores the startup token
        // in both places.
        deliver(shadowOf(a.getApplication()).getNextStartedService());
        assertEquals(token + token, tokens());
        // A refresh intent carrying a new token replaces both.
        deliver(FirebaseMessagingService.EXTRA_NEW_TOKEN, "t2");
        assertEquals("t2t2", tokens());
    }

    @Test
    public void messagesForwardedAndShownOnlyInBackground() throws Exception {
        AppActivity a = startApp();
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        importance(a, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // In the foreground both payload shapes are forwarded: title directly, and
        // notification_title with notification_body read back as title and body.
        deliver("title", "T1", "sound", "chime");
        deliver("notification_title", "N1", "notification_body", "B1");
        assertEquals("T1", callbacks("fcmMessageCallBack").get(0).getString("title"));
        assertEquals("B1", lastCallback("fcmMessageCallBack").getString("body"));
        importance(a, RunningAppProcessInfo.IMPORTANCE_CACHED);
        // The uninstall-tracking message is neither shown nor forwarded, as the final count of
        // four confirms.
        deliver("af-uinstall-tracking", "1");
        assertEquals(0, shadowOf(nm).size());
        // A blank sound_type and a padded, capitalised sound still select the channel asserted
        // below.
        deliver("title", "T2", "sound_type", " ", "sound", " Chime ");
        // Both notifications are posted under id 0, so the second replaces the first.
        var n = shadowOf(nm).getNotification(0);
        assertEquals("T2 fcm_coinchime_channel_id1", shadowOf(n).getContentTitle() + " " + n.getChannelId());
        deliver("notification_title", "N2", "notification_body", "B2");
        n = shadowOf(nm).getNotification(0);
        assertEquals("B2 fcm_default_channel_id3", shadowOf(n).getContentText() + " " + n.getChannelId());
        // Four messages were forwarded: T1, N1, T2 and N2.
        assertEquals(4, callbacks("fcmMessageCallBack").size());
    }

    // The placeholder sounds are not decoded here: the shadow gives them a duration.
    @Test
    public void testSoundsOnThePlaceholders() throws Exception {
        AppActivity a = startApp();
        // Every data source reports 300 ms, so playback completes within the one second idled
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MyFirebaseMessagingService.testSoundFiles(a);
        MyFirebaseMessagingService.playTestSound(a, "cheer");
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String log = ShadowLog.getLogsForTag("MyFirebaseMsgService").toString();
        // The regex matches either log phrase, and five matches in total cover the file checks and
        // the cheer playback.
        assertEquals(5, log.split("OK, duration: 300ms|completed: cheer").length - 1);
    }
}
