/*
 * Checks InAppReviewManager.shouldRequestReview against three remote-config switches, the user's
 * Sessions_Completed count in their Profiles document, and the saved request time.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.zalverix.Steps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewManagerTest {
    private static final String LIVE = "android_app_rating_live", MIN = "android_app_rating_sessions_completed", DAYS = "android_app_rating_days_since";

    @After
    public void reset() {
        Steps.reset(LIVE, MIN, DAYS);
    }

    /** The manager as the Home and More tabs build it, for a new user with this many completed sessions. */
    private static InAppReviewManager forUserWith(long sessionsCompleted) {
        // Writes the profile under the uid that Steps.signIn returns, before the manager is built.
        FirebaseFirestore.getInstance().collection("Profiles").document(Steps.signIn("review")).set(Map.of("Sessions_Completed", sessionsCompleted));
        // Built here with its constructor rather than through a di provider, from the same shared
        // instances the providers return.
        InAppReviewManager manager = new InAppReviewManager(di.ZalverixRemoteConfigProvider.provide(di.FirebaseRemoteConfigProvider.provide()),
                di.SharedPreferencesProvider.provide(RuntimeEnvironment.getApplication()), di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
        Steps.idle();
        return manager;
    }

    /** No review while rating is off or at exactly the minimum of sessions; a cleared request time allows one again. */
    @Test
    public void reviewNeedsRatingOnAndMoreThanMinimumSessions() {
        List<Boolean> answers = new ArrayList<>();
        // The rating key is unset, so even 4 sessions give false.
        answers.add(forUserWith(4).shouldRequestReview());
        Steps.remoteConfig(LIVE, "true");
        Steps.remoteConfig(MIN, "3");
        Steps.remoteConfig(DAYS, "7");
        // With MIN 3 and 3 sessions, equal is not enough, so the answer is false.
        answers.add(forUserWith(3).shouldRequestReview());
        InAppReviewManager manager = forUserWith(4);
        manager.saveReviewRequestTime();
        // 4 sessions pass MIN 3, but a request saved just now lies within DAYS 7, so false;
        // clearing that time gives true.
        answers.add(manager.shouldRequestReview());
        manager.clearReviewRequestTime();
        answers.add(manager.shouldRequestReview());
        assertEquals(List.of(false, false, false, true), answers);
    }
}
