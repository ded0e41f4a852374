/*
 * Starts screens one at a time through Robolectric and checks what each writes to the Firestore
 * replacement, what alarm it schedules, or which screen it opens next. Tests that need a user call
 * Steps.signIn, which seeds the statistics document that stats reads back. The After hook calls
 * Steps.reset, so each test starts signed out with billing unpaid. After a screen starts, or after
 * a write, the tests drain the main looper with idle so that queued work has run before they
 * assert.
 */
package com.zalverix.zalverix;

import static com.zalverix.zalverix.Steps.idle;
import static com.zalverix.zalverix.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.journal.NewNote;
import com.zalverix.zalverix.journal.Note;
import com.zalverix.zalverix.signin.Register;

import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The screens nothing in this version starts, each started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * Runs after each test. With no keys given, reset only unpays billing, signs out and drains
     * the looper, and leaves every remote config value as it is.
     */
    @After
    public void signOut() {
        Steps.reset();
    }

    /**
     * Points to Users/uid/Badges/A_Overall_Statistics, the same path Steps.signIn writes, so a
     * read here sees the seeded zeros and flags unless a screen changed them.
     */
    static DocumentReference stats(String uid) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges").document("A_Overall_Statistics");
    }

    /**
     * Builds the screen from a bare intent with no extras and runs it through create, start and
     * resume before returning it.
     */
    static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void journalListsTheNotesAndAddsOne() {
        String uid = Steps.signIn("journal");
        // Seeds one note before the screen opens, so the list's first row must show this title.
        FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Notebook").add(new Note("Evening", "Calm", 3, 4, 2024, new Date()));
        Journal journal = start(Journal.class);
        // Lets the notebook query deliver before the first row is read; before that, the list may
        // still have no child.
        idle();
        RecyclerView list = journal.findViewById(R.id.recycler_view);
        assertEquals("Evening", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_title)).getText().toString());
        // The add button opens NewNote. next only returns the recorded intent and does not start
        // that screen.
        journal.findViewById(R.id.button_add_note).performClick();
        assertEquals(NewNote.class.getName(), next(journal).getComponent().getClassName());
    }

    @Test
    public void launchHoldingLetsOnlyTheLaunchCodeRegister() {
        LaunchHolding holding = start(LaunchHolding.class);
        ((EditText) holding.findViewById(R.id.setupName2)).setText("guess");
        // A wrong code dims the label to alpha 0.8 and starts nothing; only the exact text
        // zalverixlaunch leads to Register.
        holding.findViewById(R.id.setupButton2).performClick();
        assertEquals(0.8f, holding.findViewById(R.id.zalverixText10).getAlpha(), 0.001);
        // A null from next means the wrong guess started no screen.
        assertEquals(null, next(holding));
        ((EditText) holding.findViewById(R.id.setupName2)).setText("zalverixlaunch");
        holding.findViewById(R.id.setupButton2).performClick();
        assertEquals(Register.class.getName(), next(holding).getComponent().getClassName());
    }

    @Test
    public void streakManagerStoresTheIntervalAndSetsTheReminder() {
        String uid = Steps.signIn("streak");
        StreakManager streak = start(StreakManager.class);
        // The picker is left untouched, so the checks below hold only for the option the screen
        // preselects.
        streak.findViewById(R.id.confirmButton).performClick();
        idle();
        // streak_tracking goes from the seeded 0 to 1, the value stored for this choice.
        assertEquals(1L, Steps.now(stats(uid).get()).get("streak_tracking"));
        AlarmManager alarms = streak.getSystemService(AlarmManager.class);
        // the picked "Every 7 days": first in seven days, then every seven days
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Only a lower bound of six days from now is checked, which leaves a day of slack for time
        // that passes between scheduling and the assert.
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 6 * AlarmManager.INTERVAL_DAY);
        // After saving, the screen sends the user on to Home.
        assertEquals(Home.class.getName(), next(streak).getComponent().getClassName());
    }

    @Test
    public void sessionLogAndLostStreakPopUpsUpdateTheStatistics() {
        String uid = Steps.signIn("popups");
        // A nonzero cutoff is planted so that the lost-streak pop-up's reset to 0 can be seen.
        stats(uid).update("streak_cutoff", 12345L);
        PopLogSession log = start(PopLogSession.class);
        idle();
        // Opening the session-log pop-up by itself flips both seeded flags: setup becomes "true"
        // and first-time becomes "false".
        Map<String, Object> data = Steps.now(stats(uid).get()).getData();
        assertEquals("true", data.get("z_setup_session_streak"));
        assertEquals("false", data.get("z_first_time_session_log"));
        log.findViewById(R.id.closeButton).performClick();
        assertTrue(log.isFinishing());
        start(PopLostStreak.class);
        idle();
        // The stored number may come back as any Number type, so it is compared as a long.
        assertEquals(0L, ((Number) Steps.now(stats(uid).get()).get("streak_cutoff")).longValue());
    }

    @Test
    public void journeyOpensAtItsEndAndPrivacyPolicySupportersAndTermsClose() {
        ZalverixJourney journey = start(ZalverixJourney.class);
        idle();
        // canScrollVertically(1) returning false means the scroll view is already at its bottom
        // when the journey opens.
        assertFalse(journey.<ScrollView>findViewById(R.id.scroll).canScrollVertically(1));
        Activity[] pages = {start(PrivacyPolicy.class), start(Supporters.class), start(Terms.class)};
        // The close ids are matched to pages by index: PrivacyPolicy and Terms share one id, while
        // Supporters uses a back button.
        int[] close = {R.id.closeBtnImage2, R.id.backButton4, R.id.closeBtnImage2};
        for (int i = 0; i < pages.length; i++) {
            pages[i].findViewById(close[i]).performClick();
            assertTrue(pages[i].isFinishing());
        }
    }
}
