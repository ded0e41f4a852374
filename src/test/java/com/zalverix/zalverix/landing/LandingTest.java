/*
 * Drives the landing pages end to end under Robolectric. Sessions are reached either from the Home
 * tab tiles or from the session catalog's navigate actions, and each landing is opened from the
 * intent the previous screen started. The texts and image resources it shows are collected and
 * compared with the catalog entry. Other tests cover the favourite toggle's writes to the user's
 * Favourites collection, the paywall and guest routes for an unpaid user, and the mixes grid.
 * Media playback is stubbed before each test, and Steps.reset runs after each one.
 */
package com.zalverix.zalverix.landing;

import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static com.zalverix.zalverix.home.HomeTest.homeTab;
import static com.zalverix.zalverix.home.HomeTest.started;
import static com.zalverix.zalverix.home.HomeTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.launch.SessionCatalog;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.varunest.sparkbutton.SparkButton;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.home.Home;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    @Before
    public void media() {
        // Every media source reports a 10,000 ms duration and no preparation delay, so any player
        // opened during a test can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @After
    public void reset() {
        Steps.reset();
    }

    /**
     * Builds the path Users/{uid}/{collection} in the Firestore instance the app itself uses. The
     * tests seed badges and read favourites through it.
     */
    static CollectionReference user(String uid, String collection) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection(collection);
    }

    /** The texts and the drawable resources a screen shows. */
    static void shown(View v, Set<Object> seen) {
        // A hidden or gone view is skipped together with its whole subtree, so only what a user
        // could see is recorded.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) seen.add(((TextView) v).getText().toString());
        // An image is recorded as the resource id its drawable was created from, while a text is
        // recorded as a String. One set can then be compared with both catalog titles and catalog
        // image ids.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) seen.add(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
        // Children are walked recursively, so the decor view passed in covers the whole window.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), seen);
    }

    /** Every catalog session's Home tile opens its landing page, showing the session's title, description, icon and type label. */
    @Test
    public void everyCatalogSessionOpensItsLandingFromItsTile() throws Exception {
        String uid = Steps.signIn("walk");
        Steps.supporter();
        // Seeds a completed demo badge and a single gratitude favourite before Home opens. Home
        // should then read "1 session", explore tile 3 should be checked and unlocked, and tile 4
        // should be unchecked.
        user(uid, "Badges").document("demo_experience").set(Map.of("completed", "true"));
        user(uid, "Favourites").document("gratitude").set(Map.of("title", "gratitude"));
        Home home = homeTab();
        assertEquals("1 session", ((TextView) home.findViewById(R.id.favouriteSessionsCount)).getText().toString());
        View gratitude = tile(home, R.id.exploreRecyclerView, 3);
        assertTrue(((SparkButton) gratitude.findViewById(R.id.favouriteButton)).isChecked());
        assertEquals(View.GONE, gratitude.findViewById(R.id.sessionHomeLockedIcon).getVisibility());
        assertFalse(((SparkButton) tile(home, R.id.exploreRecyclerView, 4).findViewById(R.id.favouriteButton)).isChecked());

        // Maps each landing's class name to what it showed. put returns the previous value, so if
        // two tiles lead to the same class, the assertNull below fails.
        Map<String, Set<Object>> screens = new HashMap<>();
        // The trailing 0 stands for the separate mixes widget, which is visited once instead of
        // iterating a RecyclerView adapter.
        int[] rows = {R.id.exploreRecyclerView, R.id.relaxRecyclerView, R.id.sleepRecyclerView, R.id.instructionalRecyclerView, 0};
        for (int row : rows) {
            // The loop bound is 1 for the widget entry and the adapter's item count for each real
            // row, so every tile in every row is visited.
            for (int i = 0; i < (row == 0 ? 1 : ((RecyclerView) home.findViewById(row)).getAdapter().getItemCount()); i++) {
                (row == 0 ? home.findViewById(R.id.johnLennonWidget) : tile(home, row, i).findViewById(R.id.sessionHomeImage)).performClick();
                // The intent Home just started is built into a real activity, which inflates its
                // layout so it can be scanned.
                Activity landing = open(next(home));
                Set<Object> seen = new HashSet<>();
                shown(landing.getWindow().getDecorView(), seen);
                assertNull(landing.getClass().getName(), screens.put(landing.getClass().getName(), seen));
                if (row == 0 || landing.getClass().getName().contains(".sessions.")) continue; // the mixes grid wants a mix first (below); a player is no landing
                // Clearing the queued starts first means that what started(landing) finds below
                // comes from the play click and not from anything the landing started while
                // opening.
                shadowOf(landing).clearNextStartedActivities();
                // Layouts differ in which play button they carry, so only the first of these ids
                // present on the landing is clicked.
                for (int play : new int[] {R.id.playSession, R.id.playSession2, R.id.playNextButton}) {
                    if (landing.findViewById(play) != null) {
                        landing.findViewById(play).performClick();
                        break;
                    }
                }
                // The dialog is confirmed only if it is an AlertDialog and still showing, so
                // landings without the warning go straight on.
                if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) // the tension warning
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Steps.idle();
                String player = String.valueOf(started(landing));
                // The started screen must be a player under .sessions.Cpp or one of the two named
                // first screens. The message shows the landing and where it led.
                assertTrue(landing + " -> " + player, player.matches(".*(\\.sessions\\.Cpp|IntentionSettingTree1a|DemoExperienceInstructions).*"));
            }
        }
        // The catalog is built with Home as its context. Its size must equal the number of
        // distinct screens collected from the tiles.
        List<SessionCatalog.Session> catalog = new SessionCatalog(home).getSessions();
        assertEquals(catalog.size(), screens.size());
        Set<Object> types = new HashSet<>();
        // Resolves the seven session-type labels to strings. After retainAll below, exactly one of
        // them must remain among a landing's shown texts.
        for (int type : new int[] {R.string.session_type_guided, R.string.session_type_open, R.string.session_type_unguided, R.string.session_type_sleep,
                R.string.session_type_demo, R.string.session_type_instructional, R.string.session_type_john_lennon}) types.add(home.getString(type));
        for (SessionCatalog.Session s : catalog) {
            // Each session's action is invoked from Home, and the class name that started(home)
            // returns is the key into the screens collected above.
            s.getNavigateLandingAction().invoke(home);
            String screen = started(home);
            Set<Object> seen = screens.get(screen);
            assertNotNull(s.getTitle(), seen);
            if (screen.contains(".sessions.Cpp")) continue; // the three sessions whose launcher opens the player
            assertTrue(s.getTitle(), seen.contains(s.getTitle()));
            assertTrue(s.getTitle(), seen.contains(home.getString(s.getLandingDescResId())));
            assertTrue(s.getTitle(), seen.contains(s.getImageResId()));
            // retainAll changes the stored set in place, keeping only the type labels. A landing
            // that shows, for example, only the guided label leaves a set of size 1.
            seen.retainAll(types);
            assertEquals(s.getTitle(), 1, seen.size());
        }
    }

    /** On every landing with the toggles: favourite on lands in the user's Favourites and shows again on return, off removes it; a predownloaded session shows as downloaded. */
    @Test
    public void favouriteOnAndOffShowsAgainOnReturn() throws Exception {
        String uid = Steps.signIn("favourite");
        Steps.supporter();
        // Before any catalog session is visited, the releasing-creativity landing must show its
        // download toggle already checked for this user.
        assertTrue(((SparkButton) Robolectric.buildActivity(LandingReleasingCreativity.class).setup().get().findViewById(R.id.download_session)).isChecked());
        // A bare Activity serves only as the context from which each catalog action starts its
        // landing.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (SessionCatalog.Session s : new SessionCatalog(host).getSessions()) {
            s.getNavigateLandingAction().invoke(host);
            // The intent is kept so the same landing can be opened a second time after the first
            // toggle.
            Intent intent = next(host);
            Activity landing = open(intent);
            SparkButton favourite = landing.findViewById(R.id.favourite_session);
            if (favourite == null) continue; // the players and the instructional series have none
            Steps.idle();
            assertFalse(s.getTitle(), favourite.isChecked());
            favourite.performClick();
            // One click must leave exactly one Favourites document. The second click below must
            // empty the collection again, so each session starts from none.
            assertEquals(s.getTitle(), 1, Steps.now(user(uid, "Favourites").get()).getDocuments().size());
            // A fresh activity built from the same intent must read the stored favourite back and
            // show the toggle checked.
            favourite = open(intent).findViewById(R.id.favourite_session);
            Steps.idle();
            assertTrue(s.getTitle(), favourite.isChecked());
            favourite.performClick();
            assertTrue(s.getTitle(), Steps.now(user(uid, "Favourites").get()).getDocuments().isEmpty());
        }
    }

    /** Without a subscription the toggles lead to the paywall; a guest goes to the medical questions (v2 and v1 landings); the guest info pop-up opens and closes. */
    @Test
    public void unpaidAndGuestPaths() throws Exception {
        // No Steps.supporter call here, so this account has no subscription.
        Steps.signIn("guest");
        LandingGratitude landing = Robolectric.buildActivity(LandingGratitude.class).setup().get();
        landing.findViewById(R.id.favourite_session).performClick();
        Steps.idle();
        // The favourite click on an unpaid account shows a snackbar; its action button must start
        // the subscription screen.
        landing.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("com.zalverix.zalverix.subscription.UnlockAllContent", started(landing));
        // The guest play button starts the first medical-questions screen and passes the session
        // key "gratitude" in SESSION_SELECTED_KEY.
        landing.findViewById(R.id.playSessionGuest).performClick();
        Intent guest = next(landing);
        assertEquals("com.zalverix.zalverix.guest.GuestMedicalQuestionsAWelcome", guest.getComponent().getClassName());
        assertEquals("gratitude", guest.getStringExtra("SESSION_SELECTED_KEY"));
        // The question mark opens the guest info pop-up, which must be finishing after its close
        // image is clicked.
        landing.findViewById(R.id.sessionGuestQuestion).performClick();
        Activity info = open(next(landing));
        assertEquals("PopWindowGuestLanding", info.getClass().getSimpleName());
        info.findViewById(R.id.closeBtnImage).performClick();
        assertTrue(info.isFinishing());
        // The v1 landing from the root package keeps its favourite toggle disabled and sends a
        // guest to a different medical-questions screen.
        Activity v1 = Robolectric.buildActivity(com.zalverix.zalverix.LandingNegativeThoughts.class).setup().get();
        assertFalse(v1.findViewById(R.id.favourite_session).isEnabled());
        v1.findViewById(R.id.playSessionGuest).performClick();
        assertEquals("com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning", started(v1));
    }

    /** The mixes grid: explored mixes are dimmed and counted, start needs a mix, the chosen mix starts its own session. */
    @Test
    public void mixesGridStartsTheChosenMix() throws Exception {
        String uid = Steps.signIn("mixes");
        Steps.supporter();
        String[] mixes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.session_john_lennon_title_array);
        // Records the first mix title as completed under special_sessions_completed.mind_games in
        // the Profiles document. The landing then counts "8 mixes left to explore" and dims
        // track1View to alpha 0.25.
        FirebaseFirestore.getInstance().collection("Profiles").document(uid).set(Map.of("special_sessions_completed", Map.of("mind_games", List.of(mixes[0]))));
        LandingJohnLennon landing = Robolectric.buildActivity(LandingJohnLennon.class).setup().get();
        Steps.idle();
        assertEquals("8 mixes left to explore", ((TextView) landing.findViewById(R.id.mixesLeftText)).getText().toString());
        assertEquals(0.25f, landing.findViewById(R.id.track1View).getAlpha(), 0.01);
        // With no mix chosen, neither play button may start anything, so next(landing) must be
        // null.
        landing.findViewById(R.id.playSession).performClick();
        landing.findViewById(R.id.playSessionGuest).performClick();
        assertNull(next(landing));
        // Tapping track2View selects mixes[1], and its title appears in mixTitle.
        landing.findViewById(R.id.track2View).performClick();
        assertEquals(mixes[1], ((TextView) landing.findViewById(R.id.mixTitle)).getText().toString());
        landing.findViewById(R.id.playSession).performClick();
        Intent play = next(landing);
        assertEquals("com.zalverix.zalverix.sessions.CppJohnLennonMagicActivity", play.getComponent().getClassName());
        // The chosen title is saved trimmed in the landing's shared preferences under
        // john_lennon_session_title.
        assertEquals(mixes[1].trim(), landing.getSharedPreferences().getString("john_lennon_session_title", null));
    }
}
