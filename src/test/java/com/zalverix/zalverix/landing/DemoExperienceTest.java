/*
 * Walks the demo path with the SessionPlayerTest helpers: landing, three instruction slides, the
 * demo session played to its end, the badge screen, the post-session note and finally the
 * onboarding offer. It also checks that finishing the demo sets welcomePart1, the preference
 * HomeTest's welcome journey counts as a finished part.
 */
package com.zalverix.zalverix.landing;

import static com.zalverix.zalverix.sessions.SessionPlayerTest.click;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.next;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.start;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.UnlockAllContentOnboarding;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.sessions.CppDemoExperienceActivity;
import com.zalverix.zalverix.sessions.SessionPlayerTest;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo landing, its instructions and the demo session, which earns the demo badge and leads on to the offer. */
@RunWith(RobolectricTestRunner.class)
public class DemoExperienceTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void demoLandingInstructionsAndSessionEndOnBadgeJournalAndOffer() {
        SessionPlayerTest.device();
        SessionPlayerTest.signIn();
        LandingDemoExperience landing = start(LandingDemoExperience.class, null);
        click(landing, R.id.playSession);
        DemoExperienceInstructions intro = next(landing, DemoExperienceInstructions.class);
        // Three next-slide clicks pass the instructions and start the demo session.
        for (int page = 0; page < 3; page++) click(intro, R.id.nextSlideButton);
        CppDemoExperienceActivity demo = next(intro, CppDemoExperienceActivity.class);
        // The 10 given to lengths for the demo's landingUrls matches the end given to playToEnd.
        // playToEnd returns the intent the finished session starts.
        SessionPlayerTest.lengths(CppDemoExperienceActivity.landingUrls, 10);
        Intent end = SessionPlayerTest.playToEnd(demo, 0, 10);
        assertEquals(NewBadge.class.getName(), end.getComponent().getClassName());
        assertTrue(demo.getSharedPreferences("sharedPrefs", 0).getBoolean("welcomePart1", false));
        NewBadge badge = start(NewBadge.class, end);
        click(badge, R.id.continueButton);
        NewNoteExperience note = next(badge, NewNoteExperience.class);
        // Saving the note after the demo leads to UnlockAllContentOnboarding, not to Home as after
        // an instructional session.
        click(note, R.id.saveNoteBtn);
        started(note, UnlockAllContentOnboarding.class);
    }
}
