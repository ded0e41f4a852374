/*
 * Drives the real screens. After a session note is saved, the intent to Home asks for the review
 * dialog once the user has more completed sessions than the remote minimum. Home's home tab then
 * requests the review flow, and the next note no longer asks. The last check reads the extra with
 * a default of true, so it passes only when the note screen sets the extra to false.
 */
package app.analytics;

import static com.zalverix.zalverix.Steps.idle;
import static com.zalverix.zalverix.Steps.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.splash.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewRequestTest {
    @After
    public void reset() {
        Steps.reset("android_app_rating_live", "android_app_rating_sessions_completed", "android_app_rating_days_since");
    }

    /**
     * Builds the note screen, saves through its button, and returns the started intent that
     * Steps.next reports for it.
     */
    static Intent afterTheSessionNote() {
        NewNoteExperience note = Robolectric.buildActivity(NewNoteExperience.class).setup().get();
        idle();
        note.findViewById(R.id.saveNoteBtn).performClick();
        return next(note);
    }

    @Test
    public void homeRequestsAReviewOnceEnoughSessionsAreDone() {
        Steps.remoteConfig("android_app_rating_live", "true");
        Steps.remoteConfig("android_app_rating_sessions_completed", "3");
        Steps.remoteConfig("android_app_rating_days_since", "30");
        String uid = Steps.signIn("review");
        // MainActivity runs before the profile exists, so the count of 4 is written only
        // afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, Object> profile = new HashMap<>();
        profile.put("Sessions_Completed", 4L);
        FirebaseFirestore.getInstance().collection("Profiles").document(uid).set(profile);
        Intent home = afterTheSessionNote();
        assertTrue(home.getBooleanExtra("show_in_app_review_dialog", false));
        // Clears earlier logs so the check below sees only what Home logs.
        ShadowLog.clear();
        Home screen = Robolectric.buildActivity(Home.class, home).setup().get();
        // The review log is looked for only after the home tab is selected.
        screen.<BottomNavigationView>findViewById(R.id.mainNav).setSelectedItemId(R.id.nav_home);
        idle();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream().anyMatch(l -> l.msg.startsWith("review flow requested")));
        // Home recorded the request, so the next note doesn't ask again within the days set.
        assertFalse(afterTheSessionNote().getBooleanExtra("show_in_app_review_dialog", true));
    }
}
