/*
 * Opens the badge screen for a badge key stored in shared preferences and checks what it shows and
 * where Continue leads. The demo badge leads to a session note and from there to the onboarding
 * offer. The open-exploration badge leads to integration. A minutes badge awarded by Home leads
 * back to Home. The helpers signIn, badges, notebook, now and idle come from JournalFragmentTest.
 * The screen reveals its badge on a timer, so showBadge polls with real sleeps until the spark
 * button is checked.
 */
package com.zalverix.zalverix.badges;

import static com.zalverix.zalverix.journal.JournalFragmentTest.badges;
import static com.zalverix.zalverix.journal.JournalFragmentTest.idle;
import static com.zalverix.zalverix.journal.JournalFragmentTest.notebook;
import static com.zalverix.zalverix.journal.JournalFragmentTest.now;
import static com.zalverix.zalverix.journal.JournalFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.varunest.sparkbutton.SparkButton;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.UnlockAllContentOnboarding;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.journal.NewNoteExperience;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewBadgeTest {
    /**
     * Only signs out. Unlike Steps.reset, this hook neither unpays billing nor drains the looper.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The sharedPrefs file name is the same one the other tests read
        // and write.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0);
    }

    /** NewBadge for the badge the awarding screen stored, once its timer has shown the badge. */
    private static Activity showBadge(String badge) throws InterruptedException {
        // apply updates the in-memory preferences at once, so the screen built on the next line
        // already sees this badge key.
        prefs().edit().putString("badgeName", badge).apply();
        Activity screen = Robolectric.buildActivity(NewBadge.class).setup().get();
        SparkButton spark = screen.findViewById(R.id.badgeSpark);
        // Polls up to 40 times with 50 ms sleeps, about two seconds in all, and idles the looper
        // each time so the timer's posted work can run.
        for (int i = 0; i < 40 && !spark.isChecked(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(spark.isChecked());
        return screen;
    }

    private static Intent continueFrom(Activity screen) {
        // Continue both finishes the badge screen and starts the next screen; the intent returned
        // is for that next screen.
        screen.findViewById(R.id.continueButton).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void demoBadgeLeadsToTheSessionNoteAndThenOnceToTheOnboardingOffer() throws Exception {
        String uid = signIn("demo");
        Activity screen = showBadge(BadgeKeys.DEMO_BADGE);
        assertEquals(Badges.DEMO_BADGE_NAME, ((TextView) screen.findViewById(R.id.badgeName)).getText().toString());
        Intent next = continueFrom(screen);
        assertEquals(NewNoteExperience.class.getName(), next.getComponent().getClassName());

        // Built with the badge screen's own intent, so any extras it carried reach the note
        // screen.
        Activity note = Robolectric.buildActivity(NewNoteExperience.class, next).setup().get();
        idle();
        ((EditText) note.findViewById(R.id.edit_text_description)).setText("Bright colours");
        note.findViewById(R.id.saveNoteBtn).performClick();
        assertEquals(UnlockAllContentOnboarding.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the offer, saving the note writes onboardingPurchase as the string
        // "false".
        assertEquals("false", prefs().getString("onboardingPurchase", null));
        // The first document in the user's notebook holds the typed text as its description.
        assertEquals("Bright colours", now(notebook(uid).get()).getDocuments().get(0).getString("description"));
    }

    @Test
    public void openExplorationBadgeMarksTheStreakSetupHidesSharingAndLeadsToIntegration() throws Exception {
        String uid = signIn("open");
        Activity screen = showBadge(BadgeKeys.OPEN_EXPLORE_BADGE);
        // The share icon and the second continue button are INVISIBLE, so they still take their
        // layout space, rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.shareIcon).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.continueButton2).getVisibility());
        // Showing this badge by itself writes z_setup_session_streak as "true" over the seeded
        // "false".
        assertEquals("true", now(badges(uid).document("A_Overall_Statistics").get()).getString("z_setup_session_streak"));
        assertEquals(OpenIntegration1.class.getName(), continueFrom(screen).getComponent().getClassName());
    }

    /** Home awards the badge of a user past 120 minutes who holds the hour's: NewBadge names it and Continue leads on to Home. */
    @Test
    public void badgePast120MinutesIsShownAndLeadsHome() throws Exception {
        String uid = signIn("minutes");
        // 130 minutes is past the 120 threshold, and the one-hour badge document below marks that
        // badge as already held.
        badges(uid).document("A_Overall_Statistics").update("total_minutes", 130L);
        badges(uid).document(BadgeKeys.ONE_HOUR_BADGE).set(Map.of("completed", "true"));
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        Intent started;
        // Skips every other screen Home started until it reaches the NewBadge intent. started ends
        // up null if none of them was NewBadge.
        while ((started = shadowOf(home).getNextStartedActivity()) != null && !started.getComponent().getClassName().equals(NewBadge.class.getName())) { }
        assertTrue(started != null);
        // Home stored the awarded key in badgeName, so the test reads it back and builds the badge
        // screen for that key.
        Activity screen = showBadge(prefs().getString("badgeName", null));
        assertEquals(Badges.FIVE_HOURS_BADGE_NAME, ((TextView) screen.findViewById(R.id.badgeName)).getText().toString());
        assertEquals(Home.class.getName(), continueFrom(screen).getComponent().getClassName());
    }
}
