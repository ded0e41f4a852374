/*
 * Exercises BadgeManager and BadgeManager2 against Firestore for freshly created accounts: first
 * badge completion checks and their reset, then the session, minute and streak counters. Callback
 * answers collect in one list, which each test compares with its expected sequence at the end.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.zalverix.Steps;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {
    /**
     * Typed Object because one test collects Booleans and the other Longs; JUnit makes a new
     * instance per test, so the list starts empty.
     */
    private final List<Object> answers = new ArrayList<>();

    @After
    public void signOut() {
        Steps.reset();
    }

    private static String signIn() {
        // A random address gives each run a new account, and the uid is read right after with no
        // wait on the create call.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@badges.test", "secret1");
        return FirebaseAuth.getInstance().getUid();
    }

    private void ask(BadgeManager badges) {
        // Each answer is appended in call order, and the lambda returns Unit because
        // isBadgeComplete takes a Kotlin function.
        badges.isBadgeComplete("sleep_session", done -> { answers.add(done); return kotlin.Unit.INSTANCE; });
        Steps.idle();
    }

    /** A badge is complete once marked, for the user signed in when the manager was built; a reset clears it and the prefs. */
    @Test
    public void badgeCompletesAndResets() {
        signIn();
        BadgeManager badges = di.BadgeManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
        ask(badges);
        badges.markBadgeComplete("sleep_session");
        ask(badges);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the key is stored before resetBadges runs.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("badgeName", "sleep_session").commit();
        badges.resetBadges(app);
        ask(badges);
        FirebaseAuth.getInstance().signOut();
        ask(di.BadgeManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide()));
        // Four asks feed this list but only three answers are expected, so the test needs one of
        // those asks to produce no callback.
        assertEquals(List.of(false, true, false), answers);
        assertNull(app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("badgeName", null));
    }

    /** Sessions count up from none, minutes add only positive amounts, and the streak counts only while tracking is on. */
    @Test
    public void statisticsCountUp() {
        String uid = signIn();
        BadgeManager2 stats = di.BadgeManager2Provider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
        // Trace: 30 + 15 = 45 minutes, since 0 and -5 add nothing, while all four passes count a
        // session.
        for (long minutes : new long[] {30, 0, -5, 15}) {
            stats.addMinutes(minutes);
            stats.incrementTotalSessions();
            Steps.idle();
        }
        stats.updateStreak();
        Steps.idle();
        // With tracking off, updateStreak writes no streak field.
        assertNull(Steps.doc("Users/" + uid + "/Badges", "A_Overall_Statistics").get("session_streak"));
        // update touches only these two fields and keeps the counters written above; starting from
        // streak 2, the next updateStreak gives the 3 checked below.
        FirebaseFirestore.getInstance().collection("Users/" + uid + "/Badges").document("A_Overall_Statistics").update("streak_tracking", 1L, "session_streak", 2L);
        stats.updateStreak();
        Steps.idle();
        stats.withSessionsAndMinutes((s, m) -> { answers.add(s); answers.add(m); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE);
        Steps.idle();
        assertEquals(List.of(4L, 45L), answers);
        assertEquals(3L, Steps.doc("Users/" + uid + "/Badges", "A_Overall_Statistics").get("session_streak"));
    }
}
