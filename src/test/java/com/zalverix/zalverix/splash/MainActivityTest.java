/*
 * Tests the splash screen MainActivity: a greeting built from the local hour and the user's name,
 * analytics events logged for a deep link and notification extras, the full_app_access preference,
 * and the screen it opens after its timer. signUp creates a signed-in user with a Users document
 * before start builds the splash, and localHour shifts the default time zone to fix the hour.
 * reset restores the saved zone and signs out before and after each test. next polls for the
 * started activity because routing waits on the splash timer.
 */
package com.zalverix.zalverix.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so this holds the default zone from before that
     * test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    @After
    public void reset() {
        TimeZone.setDefault(zone);
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signedInUserIsGreetedByNameMarkedUnpaidAndSentToScreening() throws Exception {
        // 9 o'clock falls in the morning greeting.
        localHour(9);
        // epilepsy "false" sends the user to screening even though instructions are done.
        signUp("splash-ann@example.com", "Ann", "false", "true");
        // The data URI carries an encoded URL holding link_name=spring in its link parameter, and
        // the extras give a notification name and message id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("https://zalverix.page.link/?link=" + Uri.encode("https://zalverix.example/?link_name=spring")))
                .putExtra("notification_name", "daily_reminder").putExtra("google.message_id", "m-1");
        MainActivity splash = start(intent);
        assertEquals("Good morning Ann", greeting(splash));
        assertEquals("false", splash.getSharedPreferences("sharedPrefs", 0).getString("full_app_access", null));
        // Joins all FirebaseAnalytics log messages and passes them as the assert message, so a
        // failure prints what was logged.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(logged, logged.contains("link_open") && logged.contains("link_name=spring"));
        assertTrue(logged, logged.contains("push_notification_tapped") && logged.contains("notification_name=daily_reminder"));
        assertEquals(EpilepsyWarningScreen.class.getName(), next(splash));
    }

    @Test
    public void routesSignedOutToOnboardingAndScreenedToHome() throws Exception {
        // Signed out: a generic greeting and the route to the first onboarding instructions.
        MainActivity splash = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("Welcome to Zalverix", greeting(splash));
        assertEquals(InstructionsA1.class.getName(), next(splash));
        // With both flags "true" the splash routes to Home.
        signUp("splash-done@example.com", "Bo", "true", "true");
        assertEquals(Home.class.getName(), next(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
    }

    @Test
    public void userWithoutScreeningFieldsOrUserDocumentIsSentToScreening() throws Exception {
        // The first account's document has only a name, and the second account gets no Users
        // document at all; both go to screening.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("splash-unscreened@example.com", "secret1");
        FirebaseFirestore.getInstance().collection("Users").document(FirebaseAuth.getInstance().getUid()).set(Map.of("name", "Di"));
        shadowOf(getMainLooper()).idle();
        assertEquals(EpilepsyWarningScreen.class.getName(), next(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("splash-undocumented@example.com", "secret1");
        assertEquals(EpilepsyWarningScreen.class.getName(), next(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
    }

    @Test
    public void greetingFollowsTheHour() {
        signUp("splash-hours@example.com", "Cy", "false", "false");
        // Each pair is an hour and the greeting expected for it: 2 gives "Welcome back", 14
        // afternoon, 20 evening.
        String[][] cases = {{"2", "Welcome back Cy"}, {"14", "Good afternoon Cy"}, {"20", "Good evening Cy"}};
        for (String[] c : cases) {
            localHour(Integer.parseInt(c[0]));
            MainActivity splash = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Cancels the timer that next() waits on to open the following screen, since this test
            // reads only the greeting.
            splash.timer.cancel();
            assertEquals(c[1], greeting(splash));
        }
    }

    /** Sets the default time zone so that the local hour is now the given one. */
    static void localHour(int hour) {
        // Offset needed from UTC, e.g. hour 9 at 20:00 UTC gives (9 - 20 + 24) % 24 = 13, which
        // becomes -11 h, and 20 - 11 = 9; shifts above 12 are taken negative, keeping offsets in
        // -11..+12 hours.
        int shift = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // 3600000 is milliseconds per hour.
        TimeZone.setDefault(new SimpleTimeZone((shift > 12 ? shift - 24 : shift) * 3600000, "test"));
    }

    static void signUp(String email, String name, String epilepsy, String instructions) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret1");
        FirebaseFirestore.getInstance().collection("Users").document(auth.getCurrentUser().getUid())
                .set(Map.of("name", name, "epilepsy_completed", epilepsy, "instructions_completed", instructions));
        // Idles so the account and document are written before a splash reads them.
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity start(Intent intent) {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling after setup lets the splash's Firebase reads finish, so the greeting is set when
        // the caller reads it.
        shadowOf(getMainLooper()).idle();
        return splash;
    }

    static String greeting(Activity splash) {
        return ((TextView) splash.findViewById(R.id.welcomeGreeting)).getText().toString();
    }

    /** The screen the splash opens once its 2.5 s timer has run. */
    static String next(Activity activity) throws InterruptedException {
        // Up to 50 steps of 100 ms looper time plus 100 ms sleep; returns null instead of failing
        // when nothing opens, so the caller's assertEquals reports the mismatch.
        for (int tick = 0; tick < 50; tick++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent.getComponent().getClassName();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return null;
    }
}
