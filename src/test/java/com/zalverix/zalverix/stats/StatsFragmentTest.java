/*
 * Checks the stats on Home against data written to Firestore: total minutes, session count,
 * streak, earned-badge count, full or dimmed badge images, and the extra badge granted once
 * fifteen are earned. Helpers from JournalFragmentTest sign in a user, reach its Badges
 * collection, idle the looper and wait on tasks. openStats builds Home and clicks through to the
 * stats, and signOut runs after each test.
 */
package com.zalverix.zalverix.stats;

import static com.zalverix.zalverix.journal.JournalFragmentTest.badges;
import static com.zalverix.zalverix.journal.JournalFragmentTest.idle;
import static com.zalverix.zalverix.journal.JournalFragmentTest.now;
import static com.zalverix.zalverix.journal.JournalFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.badges.BadgeKeys;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.home.Home;

import java.util.Collections;
import java.util.Map;

import app.analytics.BadgeManager2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {
    /**
     * A badge counts as earned when its document holds completed as the string "true".
     */
    private static final Map<String, Object> COMPLETED = Collections.singletonMap("completed", "true");

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Home's journal tab, then its link to the stats. */
    private static Activity openStats() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        home.findViewById(R.id.statsImage).performClick();
        idle();
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statsShowWhatSessionsRecordedAndTheEarnedBadges() {
        String uid = signIn("stats");
        // Merges streak_tracking 1 into the statistics document, keeping its other fields, before
        // the session calls below.
        badges(uid).document("A_Overall_Statistics").set(Collections.singletonMap("streak_tracking", 1), SetOptions.merge());
        // Records a 25-minute session through BadgeManager2, which the stats then show as 25
        // minutes, 1 session and a streak of 1.
        BadgeManager2 sessions = new BadgeManager2(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance());
        sessions.addMinutes(25);
        sessions.incrementTotalSessions();
        sessions.updateStreak();
        idle();
        // Two earned badges give a badge count of "2".
        badges(uid).document(BadgeKeys.WELCOME_BADGE).set(COMPLETED);
        badges(uid).document(BadgeKeys.PERSONAL_JOURNAL_BADGE).set(COMPLETED);

        Activity home = openStats();
        assertEquals("25", text(home, R.id.minutesTracker));
        assertEquals("1", text(home, R.id.trackerSessions));
        assertEquals("1", text(home, R.id.streakTracker));
        assertEquals("2", text(home, R.id.badgeTracker));
        // An earned badge is drawn at full alpha and an unearned one at 0.3.
        assertEquals(1f, home.findViewById(R.id.personaljournalBadge).getAlpha(), 0f);
        assertEquals(0.3f, home.findViewById(R.id.demoBadge).getAlpha(), 0.001f);
    }

    @Test
    public void fifteenBadgesEarnTheExperiencedBadgeAndAnUntrackedStreakStaysBlank() {
        String uid = signIn("experienced");
        // Fifteen badge keys, each marked completed.
        for (String badge : new String[]{BadgeKeys.WELCOME_BADGE, BadgeKeys.DEMO_BADGE, BadgeKeys.LOG_BADGE, BadgeKeys.SETTING_BADGE,
                BadgeKeys.INTENTION_BADGE, BadgeKeys.EXPERIENCE_BADGE, BadgeKeys.INTEGRATION_BADGE, BadgeKeys.GUIDED_BADGE,
                BadgeKeys.OPEN_EXPLORE_BADGE, BadgeKeys.SLEEP_BADGE, BadgeKeys.FIREBASETITLE_5a, BadgeKeys.PERSONAL_JOURNAL_BADGE,
                BadgeKeys.ONE_HOUR_BADGE, BadgeKeys.FIVE_HOUR_BADGE, BadgeKeys.TEN_HOUR_BADGE})
            badges(uid).document(badge).set(COMPLETED);

        Activity home = openStats();
        assertEquals("15", text(home, R.id.badgeTracker));
        // Nothing sets streak_tracking for this user, so the streak text stays empty.
        assertEquals("", text(home, R.id.streakTracker));
        // Reaching fifteen badges opens NewBadge, stores FIREBASETITLE_7a under badgeName in
        // sharedPrefs and writes that badge's document.
        assertEquals(NewBadge.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BadgeKeys.FIREBASETITLE_7a, home.getSharedPreferences("sharedPrefs", 0).getString("badgeName", null));
        assertTrue(now(badges(uid).document(BadgeKeys.FIREBASETITLE_7a).get()).exists());
    }
}
