/*
 * Tests the session players under Robolectric. Each test sets up a camera and billing, seeds a
 * signed-in account's statistics, and gives each player's track URLs fake lengths. It then clicks
 * through play, pause, resume and stop while advancing the main looper's clock. The torch helper
 * samples the camera's torch mode on wall-clock time, so strobing shows up as both on and off
 * states. A session's end is checked through the next started intent and the statistics, badge and
 * notebook documents in Firestore. The static helpers are public so other tests can reuse them.
 */
package com.zalverix.zalverix.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.revenuecat.purchases.Purchases;
import com.shawnlin.numberpicker.NumberPicker;
import app.audio.AudioUrls;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.LandingBefriendingSleep;
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.OpenIntegration2;
import com.zalverix.zalverix.OpenIntegration3;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.landing.LandingGratitude;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A session plays with the torch strobing, follows pause, resume and stop, and ends on the screen the rules say. */
@RunWith(RobolectricTestRunner.class)
public class SessionPlayerTest {
    /**
     * One minute in milliseconds, the unit for track lengths and for idling.
     */
    static final long MIN = 60_000;

    @Before
    public void setUp() {
        // Signs out first so that only tests that call signIn have a user; the guest test depends
        // on there being none.
        FirebaseAuth.getInstance().signOut();
        device();
    }

    /** The phone: a camera with a torch, and billing set up as the splash does before any session. */
    public static void device() {
        // Camera "0" gets default characteristics so that torch calls have a device to act on.
        // Purchases is configured on the application before any player starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Purchases.configure(RuntimeEnvironment.getApplication(), "key");
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** A new account whose screening is done (stats as the medical screening writes them) and whose streak is tracked. */
    public static String signIn() {
        // A random address gives every call a new account, so statistics never carry over between
        // tests.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@test.example", "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        // Seeds streak_tracking 1 and zero counters. From this baseline, a finished 15-minute
        // session reads back as 15 total minutes, 1 session and a session streak of 1.
        badges(uid).document("A_Overall_Statistics").set(Map.of("total_minutes", 0, "total_sessions", 0,
                "streak_tracking", 1, "session_streak", 0, "streak_cutoff", 0, "z_first_time_session_log", "true"));
        // Idling for zero runs the tasks already due on the main looper without moving its clock.
        idle(Duration.ZERO);
        return uid;
    }

    static com.google.firebase.firestore.CollectionReference badges(String uid) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges");
    }

    public static DocumentSnapshot doc(com.google.firebase.firestore.DocumentReference ref) {
        // Starts the read, idles, then takes the result. Without the idle, the task may still be
        // incomplete and getResult would throw.
        Task<DocumentSnapshot> task = ref.get();
        idle(Duration.ZERO);
        return task.getResult();
    }

    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Gives each track the host's media info: its length in minutes. */
    public static void lengths(List<String> urls, int... minutes) {
        // Lengths pair with URLs by index. For example, minutes 10 and 15 give the first URL
        // 600,000 ms and the second 900,000 ms. The list needs at least as many URLs as lengths,
        // and URLs beyond them are left untouched.
        for (int i = 0; i < minutes.length; i++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls.get(i)), new ShadowMediaPlayer.MediaInfo((int) (minutes[i] * MIN), 0));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that `from` started, checked to be of the given class. */
    public static Intent started(Activity from, Class<?> type) {
        // Consumes the next started intent and fails on a different class, or on a null intent
        // when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    public static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // with no handler.
        assertTrue(a.findViewById(id).performClick());
        idle(Duration.ZERO);
    }

    /** The torch states seen over about 300 ms of real time. */
    public static Set<Boolean> torch() throws InterruptedException {
        // Uses Thread.sleep rather than the looper because the strobe runs on real time. After a
        // 150 ms warm-up, 60 samples are taken 5 ms apart, and the set holds each state seen at
        // least once.
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        Set<Boolean> seen = new HashSet<>();
        Thread.sleep(150);
        for (int i = 0; i < 60; i++) {
            seen.add(shadowOf(cameras).getTorchMode("0"));
            Thread.sleep(5);
        }
        return seen;
    }

    /** Plays the picker's choice to its end on Robolectric's clock and returns the screen it leads to. */
    public static Intent playToEnd(Activity player, int choice, int minutes) {
        ((NumberPicker) player.findViewById(R.id.numberPicker)).setValue(choice);
        click(player, R.id.playButton);
        // Idles to one second before the end, where nothing may have started yet, then two more
        // seconds past it. For 15 minutes that is 899,000 ms and then 2,000 ms.
        idle(Duration.ofMillis(minutes * MIN - 1000));
        assertNull(shadowOf(player).getNextStartedActivity());
        idle(Duration.ofSeconds(2));
        return shadowOf(player).getNextStartedActivity();
    }

    @Test
    public void landingStartsSessionWhoseTorchStrobesWhilePlayingOnly() throws Exception {
        String uid = signIn();
        // The gratitude player gets two tracks, of 10 and 15 minutes.
        lengths(CppGratitudeActivity.landingUrls, 10, 15);
        LandingGratitude landing = start(LandingGratitude.class, null);
        click(landing, R.id.playSession);
        CppGratitudeActivity player = next(landing, CppGratitudeActivity.class);
        click(player, R.id.playButton);
        // Both torch states appear while playing; after pause only off is seen, and both return on
        // resume.
        assertEquals(Set.of(true, false), torch());
        click(player, R.id.pauseButton);
        assertEquals(Set.of(false), torch());
        click(player, R.id.playresumeButton);
        assertEquals(Set.of(true, false), torch());
        // Five of fifteen minutes is one third, so the bar must read 10,000 × 5 / 15 = 3333.
        idle(Duration.ofMinutes(5));
        // 5 of the 15 minutes of the track the picker shows first, in hundredths of a percent
        assertEquals(3333, ((ProgressBar) player.findViewById(R.id.circprogressBar)).getProgress());
        click(player, R.id.stopButton);
        assertEquals(Set.of(false), torch());
        // Stopping goes straight to Home and turns the torch off.
        started(player, Home.class);
        Map<String, Object> stats = doc(badges(uid).document("A_Overall_Statistics")).getData();
        assertEquals(5L, stats.get("total_minutes")); // a stopped session counts its minutes, not as a session
        assertEquals(0L, stats.get("total_sessions"));
    }

    @Test
    public void leavingTheScreenPausesTheStrobe() throws Exception {
        lengths(CppANewDayActivity.landingUrls, 10);
        // The controller is kept so the test can pause the activity, as leaving the screen would.
        ActivityController<CppANewDayActivity> screen = Robolectric.buildActivity(CppANewDayActivity.class).setup();
        click(screen.get(), R.id.playButton);
        assertEquals(Set.of(true, false), torch());
        // pause() alone must switch the torch off; stop and destroy then end the activity.
        screen.pause();
        assertEquals(Set.of(false), torch());
        screen.stop().destroy();
    }

    @Test
    public void durationChoiceSetsLengthAndEndRecordsStatsThenBadgeThenJournal() {
        String uid = signIn();
        lengths(CppGratitudeActivity.landingUrls, 10, 15);
        CppGratitudeActivity player = start(CppGratitudeActivity.class, null);
        // Picker value 1 is played for its full 15 minutes. The stats must then show 15 minutes,
        // one session and a streak of 1, and the guided_session badge must exist.
        Intent end = playToEnd(player, 1, 15);
        assertEquals(NewBadge.class.getName(), end.getComponent().getClassName());
        Map<String, Object> stats = doc(badges(uid).document("A_Overall_Statistics")).getData();
        assertEquals(15L, stats.get("total_minutes"));
        assertEquals(1L, stats.get("total_sessions"));
        assertEquals(1L, stats.get("session_streak"));
        assertTrue(doc(badges(uid).document("guided_session")).exists());
        // The badge screen continues to the journal note. Saving the note writes its description
        // to the Notebook collection and starts Home.
        NewBadge badge = start(NewBadge.class, end);
        click(badge, R.id.continueButton);
        NewNoteExperience note = next(badge, NewNoteExperience.class);
        ((EditText) note.findViewById(R.id.edit_text_description)).setText("calm");
        click(note, R.id.saveNoteBtn);
        started(note, Home.class);
        Task<QuerySnapshot> notes = FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Notebook").get();
        idle(Duration.ZERO);
        assertEquals("calm", notes.getResult().getDocuments().get(0).getString("description"));
    }

    @Test
    public void openSessionWithBadgeEndsOnIntegrationSlidesThenJournal() {
        String uid = signIn();
        // Because the open_session badge is already held, the end screen is the first integration
        // slide instead of the badge screen.
        badges(uid).document("open_session").set(Map.of("completed", "true"));
        lengths(CppOpenIntenseActivity.landingUrls, 5);
        Intent end = playToEnd(start(CppOpenIntenseActivity.class, null), 0, 5);
        assertEquals(OpenIntegration1.class.getName(), end.getComponent().getClassName());
        OpenIntegration1 one = start(OpenIntegration1.class, end);
        // Each tap-anywhere click starts the next slide, and the third slide leads to the journal
        // note.
        click(one, R.id.tapanywhereButton);
        OpenIntegration2 two = next(one, OpenIntegration2.class);
        click(two, R.id.tapanywhereButton);
        OpenIntegration3 three = next(two, OpenIntegration3.class);
        click(three, R.id.tapanywhereButton);
        next(three, NewNoteExperience.class);
    }

    @Test
    public void guestSessionEndsAtHome() {
        // No signIn here, so the player runs with no user and must end at Home.
        lengths(CppOpenIntenseActivity.landingUrls, 5);
        Intent end = playToEnd(start(CppOpenIntenseActivity.class, null), 0, 5);
        assertEquals(Home.class.getName(), end.getComponent().getClassName());
    }

    /** Finishing Befriending Sleep unlocks its landing's repeat option, which plays the REPEAT tracks. */
    @Test
    public void befriendingSleepRepeatUnlocksOnceDoneAndPlaysTheRepeatTrack() throws Exception {
        signIn();
        // The landing and repeat track lists get different lengths, 11 and 22 minutes, so the two
        // lists are told apart.
        lengths(CppBefriendingSleepActivity.landingUrls, 11);
        lengths(CppBefriendingSleepActivity.repeatUrls, 22);
        LandingBefriendingSleep landing = start(LandingBefriendingSleep.class, null);
        // Repeat stays disabled until one full play of the session.
        assertFalse(landing.findViewById(R.id.repeatSessionBtn).isEnabled());
        click(landing, R.id.playSession);
        // Playing picker value 0 for its 11 minutes completes the session, so a freshly built
        // landing enables repeat.
        playToEnd(next(landing, CppBefriendingSleepActivity.class), 0, 11);
        landing = start(LandingBefriendingSleep.class, null);
        assertTrue(landing.findViewById(R.id.repeatSessionBtn).isEnabled());
        ((CheckBox) landing.findViewById(R.id.repeatSessionBtn)).setChecked(true);
        click(landing, R.id.playSession);
        CppBefriendingSleepActivity player = next(landing, CppBefriendingSleepActivity.class);
        ((NumberPicker) player.findViewById(R.id.numberPicker)).setValue(0);
        click(player, R.id.playButton);
        // With repeat checked and picker value 0, the selected track must be the 11-minute repeat
        // URL.
        assertEquals(Uri.parse(AudioUrls.wisdomOfSleep11MinRepeatUrl), player.sessionManager().getSelected().getUri());
    }

    /** A track that fails while playing ends the session at Home, not as a finished one. */
    @Test
    public void failingTrackIsNotCountedAsFinished() {
        String uid = signIn();
        lengths(CppGratitudeActivity.landingUrls, 10, 15);
        // Every track fails at 60,000 ms, so within the two idled minutes playback fails whichever
        // track is selected.
        for (String url : CppGratitudeActivity.landingUrls)
            ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(url)).scheduleErrorAtOffset(60_000, 1, 0);
        CppGratitudeActivity player = start(CppGratitudeActivity.class, null);
        click(player, R.id.playButton);
        idle(Duration.ofMinutes(2));
        started(player, Home.class);
        // The failed run must leave total_sessions at the seeded 0.
        assertEquals(0L, doc(badges(uid).document("A_Overall_Statistics")).get("total_sessions"));
    }

    /** On a device without a camera the players still open. */
    @Test
    public void playersOpenWithoutACamera() {
        signIn();
        // Removes camera "0", added in setUp, so every listed player must build through its
        // lifecycle without a camera and without throwing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).removeCamera("0");
        for (Class<? extends Activity> type : List.of(CppAdmirableTraitsActivity.class, CppAudioInstructional2Activity.class,
                CppAudioInstructional3Activity.class, CppNegativeThoughtsActivity.class, CppOpenMeditativeActivity.class,
                CppOpenRelaxedActivity.class, CppOwnSoundtrackIntenseActivity.class, CppTrueContentmentActivity.class))
            start(type, null);
    }

    /** The free guided session's track ships in the app: its player is given the raw resource, which opens. */
    @Test
    public void releasingCreativityPlaysTheTrackInTheApp() throws Exception {
        // Builds the raw resource URI from the package name and resource id. The player's list
        // must be exactly that one entry, and opening the stream must yield a first byte.
        String track = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.releasing_creativity;
        assertEquals(List.of(track), CppReleasingCreativityActivity.landingUrls);
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(track)).read() >= 0);
        lengths(CppReleasingCreativityActivity.landingUrls, 15);
        CppReleasingCreativityActivity player = start(CppReleasingCreativityActivity.class, null);
        click(player, R.id.playButton);
        // A visible pause button after play shows that playback started from the bundled track.
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseButton).getVisibility());
    }
}
