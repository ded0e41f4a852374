/*
 * Opens two pop-up screens from landing pages and checks that each one closes. A click on the
 * landing starts an intent, Steps.open builds it into an activity, and closes clicks that
 * activity's close control and expects it to be finishing. Sign-in state is cleared after the
 * test.
 */
package com.zalverix.zalverix.landing.dialogs;

import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.landing.LandingATranquilMoment;
import com.zalverix.zalverix.landing.LandingJohnLennon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingPopUpsTest {
    @After
    public void signOut() {
        Steps.reset();
    }

    /**
     * The close control's id differs between pop-ups (closeBtnImage for one, closeButton for the
     * other), so the caller passes it in.
     */
    static void closes(Activity popUp, int closeId) {
        popUp.findViewById(closeId).performClick();
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void wavepathsAndMixCreditsOpenFromTheLandingAndClose() throws Exception {
        Steps.signIn("popups");
        Activity landing = Robolectric.buildActivity(LandingATranquilMoment.class).setup().get();
        landing.findViewById(R.id.wavepathsImage).performClick();
        Activity wavepaths = open(next(landing));
        assertTrue(wavepaths instanceof PopWindowWavepaths);
        closes(wavepaths, R.id.closeBtnImage);

        landing = Robolectric.buildActivity(LandingJohnLennon.class).setup().get();
        landing.findViewById(R.id.textView5).performClick();
        Activity credits = open(next(landing));
        assertTrue(credits instanceof LennonPopCredits);
        closes(credits, R.id.closeButton);
    }
}
