/*
 * Follows a push token and a push message through the real app. Starting MainActivity stores the
 * device token in the user's FCM Tokens document. A received message becomes a notification whose
 * tap reopens MainActivity and logs an analytics event, and logout empties the stored tokens and
 * signs the user out.
 */
package com.zalverix.zalverix;

import static com.zalverix.zalverix.Steps.doc;
import static com.zalverix.zalverix.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.splash.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @After
    public void signOut() {
        Steps.reset();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tokens(String uid) {
        return (List<Map<String, Object>>) doc("FCM Tokens", uid).get("tokens");
    }

    @Test
    public void theTokenIsStoredAtStartAndAMessageIsShownAndItsOpenLogged() throws Exception {
        String uid = Steps.signIn("push");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        String token = Steps.now(FirebaseMessaging.getInstance().getToken());
        // The first stored entry must match the token FirebaseMessaging reports.
        assertEquals(token, tokens(uid).get(0).get("value"));

        // The gcm.notification.* and google.message_id extras follow the layout FCM delivers,
        // while notification_name is the app's own field and is checked in the logged event.
        Intent message = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("gcm.notification.title", "Time to glow").putExtra("gcm.notification.body", "Your evening session is ready")
                .putExtra("notification_name", "evening_reminder").putExtra("google.message_id", "m-12");
        // Delivers the message the way the system would, through the service's start command.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time to glow", shown.extras.getString(Notification.EXTRA_TITLE));

        ShadowLog.clear();
        // The intent saved in the notification's PendingIntent is the one a tap would send.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("push_notification_tapped") && l.msg.contains("evening_reminder") && l.msg.contains("m-12")));
    }

    @Test
    public void theTokenIsStoredOnceAMonthAndRemovedAtLogout() throws Exception {
        String uid = Steps.signIn("logout");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Two starts in one run still leave a single entry.
        assertEquals(1, tokens(uid).size());
        Home home = Steps.moreTab();
        home.findViewById(R.id.logoutText).performClick();
        idle();
        // isEmpty() is called on the field, so logout must leave an empty list rather than drop
        // the field.
        assertTrue(tokens(uid).isEmpty());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
