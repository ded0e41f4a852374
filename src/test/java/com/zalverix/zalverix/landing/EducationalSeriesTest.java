/*
 * Plays instructional session 1 from its landing and follows the badge and note screens back to
 * Home. It then rebuilds the landing to check that session 1's summary has become clickable while
 * summary 2 has not. Paging through the summary's five slides returns to Home, and play-next now
 * opens session two, which matches the session_number "2" that NewNoteExperienceTest sees written
 * after session one.
 */
package com.zalverix.zalverix.landing;

import static com.zalverix.zalverix.sessions.SessionPlayerTest.click;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.next;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.start;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.instructionelSeriesJourney.SummaryInstructional1;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.sessions.CppAudioInstructional1Activity;
import com.zalverix.zalverix.sessions.CppAudioInstructional2Activity;
import com.zalverix.zalverix.sessions.SessionPlayerTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The instructional series unlocks its next session and its summary once a session is done. */
@RunWith(RobolectricTestRunner.class)
public class EducationalSeriesTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void finishingSessionOneUnlocksItsSummaryAndSessionTwo() {
        SessionPlayerTest.device();
        SessionPlayerTest.signIn();
        LandingEducationalSeries landing = start(LandingEducationalSeries.class, null);
        // Before any session is done, the first summary is not clickable.
        assertFalse(landing.findViewById(R.id.sessionSummary1).isClickable());
        click(landing, R.id.playNextButton);
        CppAudioInstructional1Activity one = next(landing, CppAudioInstructional1Activity.class);
        SessionPlayerTest.lengths(CppAudioInstructional1Activity.landingUrls, 10);
        // The 10 set by lengths for session one's landingUrls is the end playToEnd plays to. The
        // intent returned is the screen the finished session starts.
        Intent end = SessionPlayerTest.playToEnd(one, 0, 10);
        NewBadge badge = start(NewBadge.class, end);
        assertEquals(NewBadge.class.getName(), end.getComponent().getClassName());
        click(badge, R.id.continueButton);
        NewNoteExperience note = next(badge, NewNoteExperience.class);
        click(note, R.id.saveNoteBtn);
        started(note, Home.class);

        // A fresh landing is needed because the old one read the series progress before session
        // one was finished.
        landing = start(LandingEducationalSeries.class, null);
        assertTrue(landing.findViewById(R.id.sessionSummary1).isClickable());
        assertFalse(landing.findViewById(R.id.sessionSummary2).isClickable());
        click(landing, R.id.sessionSummary1);
        SummaryInstructional1 summary = next(landing, SummaryInstructional1.class);
        // Five next-slide clicks reach the end of the summary, which then starts Home.
        for (int page = 0; page < 5; page++) click(summary, R.id.nextSlideButton);
        started(summary, Home.class);
        // The same play-next button that opened session one now opens session two.
        click(landing, R.id.playNextButton);
        next(landing, CppAudioInstructional2Activity.class);
    }
}
