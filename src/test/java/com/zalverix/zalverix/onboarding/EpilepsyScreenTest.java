/*
 * Walks the epilepsy screening flow under Robolectric for a freshly created Firebase account. The
 * warning screen leads to the statements screen, whose help and medical-risk pop-ups open and
 * close. Confirmation is refused with a toast until all five boxes are ticked. A full confirmation
 * starts the badge screen, stores the badge name in "sharedPrefs", and writes completion flags
 * plus a zero-minute statistics document under the user. The local next helper consumes each
 * started intent and checks its target class before the test builds that screen.
 */
package com.zalverix.zalverix.onboarding;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.PopWindowGuestOnBoard;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.other.EpilepsyPopUp;
import com.zalverix.zalverix.signin.RegisterTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpilepsyScreenTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void screeningPassesOnlyWithEveryStatementAndEarnsTheBadge() {
        // Any leftover session is cleared first, so the created account becomes the current user
        // whose uid the Firestore checks use.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("screen-hal@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Activity warning = Robolectric.buildActivity(EpilepsyWarningScreen.class).setup().get();
        warning.findViewById(R.id.confirmationButton).performClick();
        Activity screen = Robolectric.buildActivity(EpilepsyScreen.class, next(warning, EpilepsyScreen.class)).setup().get();
        screen.findViewById(R.id.questionMarkPopUp).performClick();
        Activity help = Robolectric.buildActivity(PopWindowGuestOnBoard.class, next(screen, PopWindowGuestOnBoard.class)).setup().get();
        help.findViewById(R.id.closeBtnImage).performClick();
        assertTrue(help.isFinishing());

        int[] boxes = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5};
        // Only four of the five boxes are ticked, so confirming must show the toast and start no
        // activity.
        for (int i = 0; i < 4; i++) screen.findViewById(boxes[i]).performClick();
        screen.findViewById(R.id.confirmationButton).performClick();
        assertEquals("Please ensure you have read, understood and confirmed all of the statements", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.popMedicalRisks).performClick();
        Activity risks = Robolectric.buildActivity(EpilepsyPopUp.class, next(screen, EpilepsyPopUp.class)).setup().get();
        risks.findViewById(R.id.closepopButton).performClick();
        assertTrue(risks.isFinishing());

        // Ticking the fifth box completes the set. The main looper is idled after confirming so
        // that queued main-thread work runs before the checks.
        screen.findViewById(boxes[4]).performClick();
        screen.findViewById(R.id.confirmationButton).performClick();
        shadowOf(getMainLooper()).idle();
        next(screen, NewBadge.class);
        assertEquals(BadgeConstants.BADGE_NAME, screen.getSharedPreferences("sharedPrefs", 0).getString("badgeName", null));
        // Both flags are stored as the string "true" on the Users document, not as booleans.
        assertEquals("true", RegisterTest.read("Users", uid).getString("epilepsy_completed"));
        assertEquals("true", RegisterTest.read("Users", uid).getString("instructions_completed"));
        assertEquals("true", RegisterTest.read("Users/" + uid + "/Badges", BadgeConstants.BADGE_NAME).getString("completed"));
        // The overall statistics document starts at zero minutes, read back as a long.
        assertEquals(0L, (long) RegisterTest.read("Users/" + uid + "/Badges", "A_Overall_Statistics").getLong("total_minutes"));
    }

    /**
     * Consumes the activity's next started intent and fails unless its component is the expected
     * class. If nothing was started, the null intent makes the call fail.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
