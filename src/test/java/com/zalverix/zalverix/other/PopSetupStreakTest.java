/*
 * Checks the streak goal pop-up and the reminder chain it schedules. A chosen goal is written to
 * the user's overall statistics document, and declining writes zero and leaves an alarm whose
 * saved intent targets ReminderBroadcast. Sending that intent posts notification 200, titled with
 * the user's stored name, and its content intent opens the launch activity tagged as a reminder.
 * Sign-in and query helpers come from JournalFragmentTest, and sign-out runs after the test.
 */
package com.zalverix.zalverix.other;

import static com.zalverix.zalverix.journal.JournalFragmentTest.badges;
import static com.zalverix.zalverix.journal.JournalFragmentTest.idle;
import static com.zalverix.zalverix.journal.JournalFragmentTest.now;
import static com.zalverix.zalverix.journal.JournalFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.splash.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PopSetupStreakTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void goalChoiceIsStoredAndTheReminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
        String uid = signIn("streak");
        // The name is stored first because the notification title built from it is checked below.
        FirebaseFirestore.getInstance().collection("Users").document(uid).set(Collections.singletonMap("name", "Ada"));
        Application app = RuntimeEnvironment.getApplication();

        PopSetupStreak seven = Robolectric.buildActivity(PopSetupStreak.class).setup().get();
        ((com.shawnlin.numberpicker.NumberPicker) seven.findViewById(R.id.numberPicker)).setValue(1);
        seven.findViewById(R.id.setgoalButton).performClick();
        DocumentSnapshot stats = now(badges(uid).document("A_Overall_Statistics").get());
        assertEquals(2L, stats.get("streak_tracking"));
        assertEquals("false", stats.get("z_setup_session_streak"));
        assertTrue(seven.isFinishing());

        PopSetupStreak none = Robolectric.buildActivity(PopSetupStreak.class).setup().get();
        none.findViewById(R.id.nogoalButton).performClick();
        // The no-goal button overwrites the same field with 0.
        assertEquals(0L, now(badges(uid).document("A_Overall_Statistics").get()).get("streak_tracking"));
        // Reads the next scheduled alarm at this point; its trigger must lie in the future, and
        // its operation's saved intent is reused below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderBroadcast.class.getName(), fired.getComponent().getClassName());

        // Sending the saved intent runs the receiver, and idling lets it post before the
        // notification is looked up by id 200.
        app.sendBroadcast(fired);
        idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(200);
        assertEquals("Ada, here's a gentle reminder \u2728", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reminder", opened.getStringExtra("notification_name"));

        FirebaseAuth.getInstance().signOut(); // a reminder that fires after signing out posts nothing
        // Called directly rather than through sendBroadcast. Nothing is asserted afterwards, so
        // the test passes as long as onReceive returns without throwing.
        new ReminderBroadcast().onReceive(app, fired);
    }
}
