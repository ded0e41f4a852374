/*
 * Drives the Home screen end to end under Robolectric. Each test signs in a user and writes the
 * Firestore and preference state it needs. It then builds Home, or reaches it through the splash,
 * and checks what Home shows and which screen each click starts. The static helpers are shared
 * with other tests: started reads the next started intent, tile scrolls a row so its holder
 * exists, and homeTab builds a fresh Home on its home tab, which is how a test re-reads data after
 * changing it. After each test, the gratitude metadata and the journey flag are cleared.
 */
package com.zalverix.zalverix.home;

import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static com.zalverix.zalverix.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.varunest.sparkbutton.SparkButton;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.journal.JournalFragment;
import com.zalverix.zalverix.other.OtherFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Remote config key for the welcome journey. It is switched on only by the journey test and
     * handed to Steps.reset after every test, so it cannot leak into the next one.
     */
    private static final String JOURNEY = "homescreen_welcome_journey_0422";

    @After
    public void reset() {
        // homeFromTheStart writes this suggestion document, so it is deleted here to keep later
        // tests from seeing a suggestion.
        FirebaseFirestore.getInstance().collection("Session Metadata").document("gratitude").delete();
        Steps.reset(JOURNEY);
    }

    /** A user whose screening is done: the splash routes to Home. */
    static String screenedUser(String name) {
        String uid = Steps.signIn(name);
        // The screening flags are stored as the strings "true", not booleans. The splash reads
        // them to decide that the user goes to Home.
        FirebaseFirestore.getInstance().collection("Users").document(uid)
                .set(Map.of("name", "Ann Lee", "epilepsy_completed", "true", "instructions_completed", "true"));
        return uid;
    }

    static DocumentReference stats(String uid) {
        // The overall statistics document, where the tests set the first-home flag, the streak
        // fields and total_sessions.
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges").document("A_Overall_Statistics");
    }

    /** The session tile at a row position, scrolled into view. */
    public static View tile(Activity home, int row, int position) {
        RecyclerView rv = home.findViewById(row);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. The
        // scroll and idle make the holder exist, otherwise reading itemView would throw.
        rv.scrollToPosition(position);
        Steps.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Home homeTab() {
        // Every call builds a new activity, so data written since the last call is read again. The
        // second idle lets the home tab's fragment lay out before callers query its views.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Steps.idle();
        home.findViewById(R.id.nav_home).performClick();
        Steps.idle();
        return home;
    }

    /** The screen started last (the started screens are kept newest first), by class name. */
    public static String started(Activity activity) {
        Intent intent = next(activity);
        // Returns null once no started intent is left, which lets popUpsFollowTheirConditions
        // drain all pop-ups in a loop.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the start to Home: its tabs, rows with their marks, suggestion card and info pop-ups, and the first-home pop-up. */
    @Test
    public void homeFromTheStart() throws Exception {
        String uid = screenedUser("home");
        // With z_first_time_home set, Home starts PopFirstHome, as checked a few lines below.
        stats(uid).update("z_first_time_home", "true");
        // Gratitude gets a weighting of 3 in morning, afternoon and night alike, so the suggestion
        // card can offer it whenever the test runs.
        FirebaseFirestore.getInstance().collection("Session Metadata").document("gratitude")
                .set(Map.of("suggestionWeightings", Map.of("morning", 3L, "afternoon", 3L, "night", 3L)));
        // Starts from the package's launch intent, as the launcher would. It then waits until the
        // splash has started its next screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(com.zalverix.zalverix.splash.MainActivity.class, launch).setup().get();
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Home is built from the intent the splash started, so it gets whatever extras the splash
        // passed on.
        Home home = Robolectric.buildActivity(Home.class, next(splash)).setup().get();
        Steps.idle();
        assertEquals("com.zalverix.zalverix.PopFirstHome", started(home));
        // On start, Home shows the journal tab. The clicks that follow move to the more tab and
        // then to the home tab.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof JournalFragment);
        home.findViewById(R.id.nav_more).performClick();
        Steps.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof OtherFragment);
        home.findViewById(R.id.nav_home).performClick();
        Steps.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof HomeFragment);

        assertEquals("11 sessions", text(home, R.id.exploreYourMindSessionsCount));
        assertEquals("15 sessions", text(home, R.id.openExplorationsSessionsAvailable));
        assertEquals("6 sessions", text(home, R.id.sleepSessionsAvailable));
        assertEquals("2 sessions", text(home, R.id.instructionalSessionsAvailable));
        // Tile 0 is free and tile 1 is locked for this unpaid user. A locked tile shows its lock
        // icon, dims its image to 0.3 alpha, disables favouriting and leaves download unchecked.
        View free = tile(home, R.id.exploreRecyclerView, 0);
        View locked = tile(home, R.id.exploreRecyclerView, 1);
        assertEquals(View.GONE, free.findViewById(R.id.sessionHomeLockedIcon).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.sessionHomeLockedIcon).getVisibility());
        assertEquals(0.3f, locked.findViewById(R.id.sessionHomeImage).getAlpha(), 0.01);
        assertFalse(locked.findViewById(R.id.favouriteButton).isEnabled());
        assertFalse(((SparkButton) locked.findViewById(R.id.downloadButton)).isChecked());
        // A free tile opens its landing screen, while a locked tile or the suggestion's action
        // opens the unlock offer.
        free.findViewById(R.id.sessionHomeImage).performClick();
        assertEquals("com.zalverix.zalverix.landing.LandingReleasingCreativity", started(home));
        locked.findViewById(R.id.sessionHomeImage).performClick();
        assertEquals("com.zalverix.zalverix.subscription.UnlockAllContent", started(home));

        assertEquals(View.VISIBLE, home.findViewById(R.id.sessionSuggestionView).getVisibility());
        assertEquals("Gratitude", text(home, R.id.textViewSessionTitle));
        home.findViewById(R.id.buttonSessionAction).performClick();
        assertEquals("com.zalverix.zalverix.subscription.UnlockAllContent", started(home));

        List<String> popUps = new ArrayList<>();
        // Each info button opens its own pop-up activity with a non-empty title, and its close
        // button finishes it. The list then pins which pop-up belongs to which button, in button
        // order.
        for (int id : new int[] {R.id.guidedExperiencesPop, R.id.openExplorationsPopUp, R.id.sleepSessionsPopUp, R.id.instructionalSessionsPopUp}) {
            home.findViewById(id).performClick();
            Activity pop = open(next(home));
            popUps.add(pop.getClass().getSimpleName());
            assertFalse(text(pop, R.id.titlePopUp).isEmpty());
            pop.findViewById(R.id.closeBtnImage).performClick();
            assertTrue(pop.isFinishing());
        }
        assertEquals(List.of("PopGuidedSessions", "PopOpenSessions", "PopSleepSessions", "PopInstructionalSessions"), popUps);
    }

    /** The welcome journey shows the share of its parts done and routes each part; four sessions or more hide it. */
    @Test
    public void welcomeJourneyShowsProgressUntilEnoughSessions() {
        // The journey flag must be on before Home is built, since Home reads it on start.
        Steps.remoteConfig(JOURNEY, "true");
        String uid = screenedUser("journey");
        // welcomePart1 and welcomePart2 marked done give "50% complete". The stored name "Ann Lee"
        // supplies the "Ann" the title starts with.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0).edit()
                .putString("name", "Ann Lee").putBoolean("welcomePart1", true).putBoolean("welcomePart2", true).apply();
        Home home = homeTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.yourFirstStepsLayout).getVisibility());
        assertEquals("50% complete", text(home, R.id.welcomeJourneyCompletion));
        assertTrue(text(home, R.id.welcomeJourneyTitle).startsWith("Ann"));
        home.findViewById(R.id.welcomeJourneyFirstImage).performClick();
        assertEquals("com.zalverix.zalverix.landing.LandingDemoExperience", started(home));
        // While demo_experience has no completed badge, the third part opens PopDoDemo. After the
        // badge is written and Home is rebuilt, the same click opens LandingReleasingCreativity.
        home.findViewById(R.id.welcomeJourneyThirdTitle).performClick();
        assertEquals("com.zalverix.zalverix.home.dialogs.PopDoDemo", started(home));
        home.findViewById(R.id.welcomeJourneyFourthImage).performClick();
        assertEquals("com.zalverix.zalverix.subscription.UnlockAllContent", started(home));
        FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges").document("demo_experience").set(Map.of("completed", "true"));
        home = homeTab();
        home.findViewById(R.id.welcomeJourneyThirdTitle).performClick();
        assertEquals("com.zalverix.zalverix.landing.LandingReleasingCreativity", started(home));

        // With total_sessions at 4, a rebuilt Home hides both the journey layout and its
        // completion text.
        stats(uid).update("total_sessions", 4L);
        home = homeTab();
        assertEquals(View.GONE, home.findViewById(R.id.yourFirstStepsLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.welcomeJourneyCompletion).getVisibility());
    }

    /** Home's start rules: first-premium once for a supporter, share-app while the streak setup is due, the streak setup two starts later; a passed streak cutoff resets the streak. */
    @Test
    public void popUpsFollowTheirConditions() {
        String uid = Steps.signIn("popups");
        // A supporter with the streak setup due, a streak_cutoff one second in the past and a
        // streak of 5.
        Steps.supporter();
        stats(uid).update("z_setup_session_streak", "true", "streak_cutoff", System.currentTimeMillis() - 1000, "streak_tracking", 1L, "session_streak", 5L);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Steps.idle();
        List<String> first = new ArrayList<>();
        // Collects every started screen until started returns null, in the order started yields
        // them.
        for (String s; (s = started(home)) != null; ) first.add(s);
        assertEquals(List.of("com.zalverix.zalverix.home.dialogs.PopWindowShareApp", "com.zalverix.zalverix.PopWindowFirstTimePremium"), first);
        // The passed cutoff reset session_streak from 5 to 0 in Firestore.
        assertEquals(0L, (long) Steps.doc("Users/" + uid + "/Badges", "A_Overall_Statistics").get("session_streak"));
        // After PopWindowShareApp has been opened once, three fresh Home starts show nothing, then
        // PopSetupStreak, then nothing again.
        Robolectric.buildActivity(com.zalverix.zalverix.home.dialogs.PopWindowShareApp.class).setup();
        Steps.idle();
        assertNull(started(homeTab()));
        assertEquals("com.zalverix.zalverix.other.PopSetupStreak", started(homeTab()));
        assertNull(started(homeTab()));
    }
}
