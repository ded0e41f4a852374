/*
 * Walks the introduction screen of this welcome flow: its body text, a learn-more popup that
 * closes itself, and the continue button that opens the interest capture screen and closes the
 * introduction. The capture screen then won't go on until an option is chosen. Once option 1 is
 * on, it shows its extra text, goes to the first instructions slide and stores the choice as
 * lennon_preference in the sharedPrefs file.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow;

import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LennonFlowTest {
    @Test
    public void introductionLearnMoreAndInterestCaptureLeadToTheInstructions() throws Exception {
        LennonIntroduction intro = Robolectric.buildActivity(LennonIntroduction.class).setup().get();
        assertEquals(intro.getString(R.string.intro_john_lennon_body), ((TextView) intro.findViewById(R.id.bodyText)).getText().toString());
        intro.findViewById(R.id.curiousButton).performClick();
        LennonPopLearnMore learnMore = open(next(intro));
        learnMore.findViewById(R.id.closeButton).performClick();
        assertTrue(learnMore.isFinishing());

        intro.findViewById(R.id.continueButton).performClick();
        LennonInterestCapture capture = open(next(intro));
        assertTrue(intro.isFinishing());
        capture.findViewById(R.id.continueButton4).performClick();
        // Continue with no option chosen starts no screen.
        assertNull(next(capture));
        capture.findViewById(R.id.option1ToggleButton).performClick();
        assertEquals(View.VISIBLE, capture.findViewById(R.id.yesMoreInfoText).getVisibility());
        capture.findViewById(R.id.continueButton4).performClick();
        assertEquals(InstructionsA1.class.getName(), next(capture).getComponent().getClassName());
        assertTrue(capture.getSharedPreferences("sharedPrefs", 0).getBoolean("lennon_preference", false));
    }
}
