/*
 * Runs one five-minute audio session with a camera-light strobe driven by native code. The play
 * button starts strobeThread, which spins until the "cacheReady" preference reads "true" and
 * prepares ExoPlayer from the cache-backed source; on each pass that finds the player READY it
 * switches to the locked layout, plays and calls doStrobe. progressThread is started from that
 * first READY pass: it polls the position into a 0–10000 bar, runs the 10-second unlock countdown
 * that a long press on the lock button arms, and calls completeSession at 9970. Pause, resume,
 * seek and stop act on the player and the native strobe together, with syncPosition realigning the
 * strobe, while finishToHome and completeSession log analytics, update Firestore statistics,
 * release the player and leave. The flags started, paused, idle, finished, unlockPending and
 * seekPending are shared by the UI thread and both worker threads.
 */
package com.zalverix.zalverix.sessions;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.shawnlin.numberpicker.NumberPicker;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.AudioCache;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the three ending paths (the stop button, finishToHome and completeSession) starts an
 * activity and then calls finish() on this one.
 */
public class CppAudioInstructional2Activity extends AppCompatActivity {
    /**
     * Arrays.asList returns a fixed-size list backed by its argument, so add or remove calls on
     * landingUrls throw UnsupportedOperationException.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.instructionalSession2Url);
    //Declare variables
    private boolean pausedOnLeave = false, paused, closing, locked, badgeEarned = false, unlockPending = false, started = false, playbackStarted = false, seeking = false, stopped = false, seekPending = false, idle = true;
    /**
     * Only strobeThread assigns this, and always to true, once it sets playWhenReady; the progress
     * thread needs it before it reads the player position.
     */
    private Boolean playing = Boolean.FALSE;
    /**
     * Stays null when the device reports no cameras or getCameraIdList throws
     * CameraAccessException; otherwise holds the first reported id, which strobeThread passes to
     * doStrobe.
     */
    public String cameraId = null;
    /**
     * Holds the single label "5 mins". Because the picker's min and max are both 0, getValue()
     * always returns 0, and that is why every sessionTime == 0 branch below is the one taken.
     */
    private String[] displayedValues;
    private NumberPicker numberPicker;
    /**
     * Created in onCreate. The stop button, restartActivity, finishToHome and completeSession
     * release it or clear it to null, so code that runs afterwards must check for null first, as
     * the progress thread does.
     */
    private SimpleExoPlayer player;
    /**
     * Wraps dataSourceFactory with the cache from AudioCache.getCache(this), so reads are served
     * from the cache when the data is there and otherwise go to the underlying source.
     */
    CacheDataSourceFactory mediaSourceFactory;
    DefaultDataSourceFactory dataSourceFactory;
    /**
     * Built once in strobeThread from AudioCache.INSTRUCTIONAL_2_AUDIO, after the cache flag turns
     * true.
     */
    MediaSource mediaSource;
    /**
     * The views here switch between three layouts: before the start (play button and picker),
     * locked playback (only the lock button and its hint), and unlocked playback (pause or resume,
     * seek, stop and close).
     */
    private ImageView playButton, stopButton, pauseButton, lockButton, closeButton, rewindButton, forwardButton, playResumeButton, lockCounterImage, buttonRipple;
    private TextView countdownText, infoText, questionText, timeAllocation, lockscreenText, sessionTimeFinal;
    /**
     * bufferingProgress is visible while strobeThread waits for the cache and the READY state.
     * circularProgress receives values on the 0–10000 scale that the progress thread computes.
     */
    private ProgressBar bufferingProgress, circularProgress;
    /**
     * sessionMinutes is player.getContentPosition() in whole minutes, truncated (299000 ms gives
     * 4). updateTotalMinutes adds it to total_minutes.
     */
    private int progressValue,sessionMinutes;
    /**
     * Holds the last ratio of position to duration on a 0–10000 scale. A value of 9970 or more
     * counts as complete, and finishToHome divides it by 100 to get completion_100.
     */
    private double progressPercent;
    /**
     * seriesDownloaded1 is true only when the educationalseries_Download preference equals "true".
     * When it is false, this activity starts caching itself and clears the cache on exit. finished
     * ends the loops of both worker threads.
     */
    private boolean cacheReady = false, seriesDownloaded1, finished = false;
    /**
     * Started by the play button while started is still false; the thread sets started itself once
     * it begins running.
     */
    public Thread strobeThread;
    /**
     * Started on the UI thread from strobeThread's first READY pass. The Thread.State.NEW check
     * there keeps later passes from calling start() again.
     */
    private Thread progressThread;
    /**
     * The last content position, in milliseconds, that was sent to syncMe.
     */
    public long syncedTime = 0;
    /**
     * Copies of total_minutes, total_sessions and session_streak from the A_Overall_Statistics
     * document. Each is read in a completion callback and then used by its matching update method.
     */
    private long sessionStreak, totalMinutes,totalSessions;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    /**
     * Set from the current user's uid by the methods that reach Firestore; scheduleReminder relies
     * on the value completeSession stored here.
     */
    private String userId;
    /**
     * Points to Users/{userId}/Badges. finishToHome and completeSession assign it before their
     * callbacks call the update methods, and those methods use it without setting it themselves.
     */
    private CollectionReference badgesRef;

    // Native method for strobing(native code written in C++)
    static {
        // Runs once when the class is initialised. The native methods below are bound from this
        // library, and System.loadLibrary throws UnsatisfiedLinkError if the library cannot be
        // loaded.
        System.loadLibrary("audioinstruction");
    }
    /**
     * Called from strobeThread, not the UI thread, on every loop pass that finds the player READY
     * and the cache flag "true". It receives the CameraManager from onCreate and cameraId, which
     * may be null.
     */
    private native void doStrobe(CameraManager camM, String name);
    /**
     * Called by the stop button, finishToHome and completeSession, in each case next to setting
     * finished to true.
     */
    private native void onStopJNI();

    /**
     * Paired with player.setPlayWhenReady(true) in the resume handler, and followed there by
     * syncPosition so the native side gets the current position.
     */
    private native void onPlayResumeJNI();
    /**
     * Called by the pause button and by onPause when the player was playing, in both cases before
     * setPlayWhenReady(false).
     */
    private native void onPauseJNI();
    /**
     * Receives a content position in milliseconds from syncPosition.
     */
    private native void syncMe(long position);

    //On back press method, specify alert box
    @Override
    public void onBackPressed() {
        // Asks the user to confirm leaving; Yes goes through finishToHome. Every outcome (No,
        // dismissal or the timer below) re-applies the window mode that fits the current state:
        // normal when paused or not started, immersive while a session runs.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Closing Zalverix experience")
                .setMessage("Are you sure you want to go back?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the same exit as the close button: analytics, statistics update,
                        // player release, then Home.
                        finishToHome();
                    }
                    })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The two conditions are exact opposites, so only one mode is applied: a
                        // paused or not-yet-started session gets the normal mode, and a running
                        // one goes back to immersive.
                        if (paused || (!started)) {
                            setNormalUiMode();
                        }
                        // Set system UI
                        if ((!paused) && (started)) {
                            enterImmersiveMode();
                        }
                    }
                })
                //When dialog is dismissed, set screen to immersive mode(if experience already started)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener fires after either button and after the timer's
                        // dismiss(), so the mode is set again once the dialog has closed.
                        if (paused || (!started)) {
                            setNormalUiMode();
                        }
                        if ((!paused) && (started)) {
                            enterImmersiveMode();
                        }
                    }
                })
                .show();

        // Hide after some seconds
        final CountDownTimer timer = new CountDownTimer(3500, 1000) {
            // onTick does nothing; only the finish after 3500 ms matters, and the 1000 ms tick
            // interval has no effect.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Closes the dialog 3500 ms after show(), whether or not the user answered, then
                // re-applies the mode in the same way as the buttons.
                dialog.dismiss();
                if (paused || (!started)) {
                    setNormalUiMode();
                }
                // Set system UI
                if ((!paused) && (started)) {
                    enterImmersiveMode();
                }
            }
        };
        // Started right after show(), so the 3500 ms count begins as soon as the dialog appears.
        timer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_cpp_audio_instructional2);

        //Set system UI
        setNormalUiMode();

        //Check if experience badge has been earned already
        checkBadgeEarned(BadgeConstants.INSTRUCTIONAL_2);

        //Pass experience name for screen tracking
        ScreenTracker.trackScreen("experience_instructional_2");

        // Set up player for Exoplayer
        // Create default Exoplayer player instance
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());

        // Basic data source factory
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "lumentateApp"));

        //Initialize caching for audio file
        mediaSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), dataSourceFactory);

        //Shared preferences
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // This editor is also used for the session name below. getSharedPreferences with the same
        // name returns the same instance, so reassigning prefs in between does not change where
        // the write goes.
        SharedPreferences.Editor editor = prefs.edit();

        //Check if associated series is downloaded as audio
        String educational = prefs.getString("educationalseries_Download", "false");

        // Only the exact string "true" counts; a missing key reads as the default "false".
        if (educational.equals("true")) {
            seriesDownloaded1 = true;
        } else {
            seriesDownloaded1 = false;
        }

        //Store current session name
        prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        editor.putString("session", "Instructional Series: 2");
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();

        //Display options for how long user wants to do experience
        numberPicker = findViewById(R.id.numberPicker);
        // With min and max both 0 the picker holds one fixed entry, so the user cannot change the
        // length.
        numberPicker.setMaxValue(0);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        // The same bold font is used for normal and selected text.
        Typeface face = ResourcesCompat.getFont(this, R.font.comfortaabold);
        numberPicker.setTypeface(face);
        numberPicker.setSelectedTypeface(face);
        displayedValues = new String[]{"5 mins"};
        numberPicker.setValue(0);
        numberPicker.setDisplayedValues(displayedValues);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        playResumeButton = findViewById(R.id.playresumeButton);
        stopButton = findViewById(R.id.stopButton);
        rewindButton = findViewById(R.id.goback15Button);
        forwardButton = findViewById(R.id.goforward15Button);
        lockButton = findViewById(R.id.lockButton);
        closeButton = findViewById(R.id.closeButton);
        sessionTimeFinal = findViewById(R.id.sessiontimeFinal);
        lockCounterImage = findViewById(R.id.lockcounterImage);
        buttonRipple = findViewById(R.id.buttonRipple);

        //Textview objects
        infoText = findViewById(R.id.infoText);
        timeAllocation = findViewById(R.id.timeAllocation);
        lockscreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        //Set UI formatting for playback
        lockButton.setVisibility(View.INVISIBLE);
        // The lock controls and the countdown stay hidden until playback has actually started.
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockscreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        //Progress bars
        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgress = findViewById(R.id.circprogressBar);
        // The bar starts empty. The stop button and the progress thread, while idle, also reset it
        // to 0.
        circularProgress.setProgress(0);

        //To check if camera is available
        final CameraManager camerMan = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);

        //To find which camera we need to use to flash
        cameraId = null;
        // Only the first reported camera is used; an empty list leaves cameraId null.
        try {
            String[] cameraIds = camerMan.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException exe) {
            //handle exeption if unable to use camera
            exe.printStackTrace();
        }

        //Set up strobing thread: prepares the audio, then starts playback and strobe
        strobeThread = new Thread() {
            // Runs off the UI thread in two phases. First it polls isCacheReady() until the
            // preference reads "true" and then prepares the player once. Then it loops until
            // finished, and on every pass where the player is READY it updates the UI, sets
            // playWhenReady and calls doStrobe.
            public void run() {
                //Set thread priority
                this.setPriority(Thread.MAX_PRIORITY);
                // started is set here rather than in the click handler, so it becomes true only
                // once this thread runs. The back dialog, onResume and the play button's guard all
                // read it.
                started = true;
                // Reads the picker from a background thread; with the single-entry picker this is
                // always 0.
                int sessionTime = numberPicker.getValue();
                //Loads audio to play(by default)
                // Prepare player with checks for if audio is to be streamed or if audio is downloaded
                boolean ready = false;
                // The loop has no sleep and re-reads the preference on every pass. When the series
                // is downloaded, the play button does not reset the flag, so whatever value is
                // already stored decides how long this waits.
                while (!ready) {
                    if (!isCacheReady()) {
                        // While not ready do nothing...
                    }
                    if (isCacheReady()) {
                        if (sessionTime == 0) {
                            // The source reads AudioCache.INSTRUCTIONAL_2_AUDIO through
                            // mediaSourceFactory, so cached bytes are used when they are present.
                            mediaSource = new ExtractorMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(AudioCache.INSTRUCTIONAL_2_AUDIO));
                            // prepare() starts loading. Audio does not play until
                            // setPlayWhenReady(true) is called in the loop below.
                            player.prepare(mediaSource);
                        }
                        ready = true;
                    }
                }
                // While experience is going on...
                while (!finished) {
                    // Re-reads the flag on every pass, so the branch below runs only while the
                    // preference still reads "true".
                    cacheReady = isCacheReady();
                    // The local copy makes the null check and the later calls use the same
                    // reference, even if another thread sets player to null in between.
                    final SimpleExoPlayer strobePlayer = player;
                    // If audio is buffered, hide buffering progress bar and start the playback and start the strobe
                    if ((strobePlayer != null) && (strobePlayer.getPlaybackState() == 3) && cacheReady){
                        // View changes must run on the main thread, so they are posted. The post
                        // repeats on every READY pass and re-applies the same locked layout each
                        // time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Hide progress bar
                                bufferingProgress.setVisibility(View.INVISIBLE);
                                // Setting playbackStarted and clearing idle opens the gate that
                                // lets the progress thread read positions.
                                playbackStarted = true;
                                idle = false;
                                enterImmersiveMode();
                                //Hide number picker
                                numberPicker.setVisibility(View.INVISIBLE);
                                // The fixed length label takes the place of the hidden picker.
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                //Start progress bar thread
                                if (progressThread.getState() == Thread.State.NEW) progressThread.start();
                                //Hide buttons
                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                rewindButton.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                forwardButton.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocation.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                //Display lock button
                                lockButton.setVisibility(View.VISIBLE);
                                lockscreenText.setVisibility(View.VISIBLE);
                                // Close is hidden in the locked layout; only the long-press unlock
                                // shows it again.
                                closeButton.setVisibility(View.INVISIBLE);
                            }
                        });
                        //Start player playback
                        strobePlayer.setPlayWhenReady(true);
                        //Begin strobe playback
                        playing = true;
                        // Only the five-minute entry starts the strobe, and with the single-entry
                        // picker that is every run.
                        if (sessionTime == 0) {
                            //Start strobe
                            try {
                                // Any exception from the native call is caught and printed, so the
                                // loop keeps running.
                                doStrobe(camerMan, cameraId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        };

        //Progress bar thread
        progressThread = new Thread() {
            // Runs a background loop with a cycle of about 2 seconds: sleep 1500 ms, update the
            // bar, sleep 500 ms, handle a pending unlock, then check again for completion. It
            // writes to circularProgress directly from this thread.
            public void run() {
                // Minimum priority, the opposite end from strobeThread's maximum.
                this.setPriority(Thread.MIN_PRIORITY);
                while (!finished) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Before playback starts (idle) or once the player is gone, the bar is held at
                    // 0.
                    if ((player == null) || (!playing) || (idle)) {
                        circularProgress.setProgress(0);
                    }
                    // Audio progress bar can work as expected
                    if ((player != null) && (playing) && (!idle) && playbackStarted) {
                        try {
                            // Scales the ratio of getCurrentPosition() to getDuration() by 10000, so the bar counts in
                            // hundredths of a percent. For example, 150000 / 300000 × 10000 =
                            // 5000. The catch leaves progressPercent at its previous value.
                            progressPercent = (((double) player.getCurrentPosition() / (double) player.getDuration()) * 10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The cast truncates toward zero, so 4999.8 becomes 4999.
                        progressValue = (int) progressPercent;
                        circularProgress.setProgress(progressValue);
                        // 9970 of 10000 is 99.7%, so for a 300000 ms track completion triggers at
                        // a position of 299100 ms.
                        if (progressPercent >= 9970) {
                            //The progress bar is filled completely, the experience has finished
                            completeSession();
                            // completeSession already sets finished in both of its branches. The
                            // return ends this thread without waiting for the next cycle.
                            finished = true;
                            return;
                        }
                    }
                    try {
                        // The second part of the cycle's delay, before the unlock check.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If user is trying to unlock screen...
                    if (unlockPending) {
                        // The countdown window starts now. unlockPending is cleared so that
                        // another long press during the window sets it again and ends the wait
                        // early.
                        long timeStart = System.currentTimeMillis();
                        unlockPending = false;
                        //While under 10 seconds between interactions and user has not successfully unlocked screen yet...
                        while ((System.currentTimeMillis() - timeStart < 10000) && (!unlockPending)) {
                            //If user is currently seeking, restart timer
                            if (seekPending) {
                                // A seek during the window restarts the 10 seconds, so the
                                // controls stay visible while the user keeps interacting.
                                timeStart = System.currentTimeMillis();
                                seekPending = false;
                            }
                            // Whole seconds left, truncated: after 3400 ms have passed, (10000 −
                            // 3400) / 1000 = 6.
                            long secondsLeft = (10000 - (System.currentTimeMillis() - timeStart)) / 1000;
                            // The Runnable captures secondsLeft, which is effectively final, and
                            // the text updates on the UI thread about every 500 ms.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Display countdown UI
                                    countdownText.setText(String.valueOf(secondsLeft));
                                }
                            });
                            if ((player == null) || (!playing) || (idle)) {
                                circularProgress.setProgress(0);
                            }
                            // The same progress update as in the outer loop, so the bar keeps
                            // moving during the countdown and completion is still detected.
                            if ((player != null) && (playing) && (!idle) && playbackStarted) {
                                try {
                                    //Get percentage of progress
                                    progressPercent = (((double) player.getCurrentPosition() / (double) player.getDuration()) * 10000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressValue = (int) progressPercent;
                                circularProgress.setProgress(progressValue);
                                if (progressPercent >= 9970) {
                                    //The progress bar is filled completely, the experience has finished
                                    completeSession();
                                    finished = true;
                                    break;
                                }
                            }
                            try {
                                // Paces the countdown, so the text and the bar refresh about twice
                                // a second.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Relocks only when the full 10 seconds ran out without a new long press
                        // and player.getPlayWhenReady() is true. A break caused by finishing skips this, because
                        // player is null by then.
                        if ((player != null) && (System.currentTimeMillis() - timeStart > 10000) && (!unlockPending)) {
                            // A paused player is not relocked, so the resume button stays
                            // reachable.
                            if (player.getPlayWhenReady()) {
                                //Return to locked playback UI
                                showControls();
                            }
                        }
                    }
                    //Double check if experience is finished
                    final SimpleExoPlayer checkPlayer = player;
                    // Runs every cycle on a fresh reference with the same 9970 threshold. When
                    // player is null after a stop or a completion, the check is skipped.
                    if (checkPlayer != null && (((double) checkPlayer.getCurrentPosition() / (double) checkPlayer.getDuration()) * 10000 >= 9970)) {
                        //The progress bar is filled completely, the experience has finished
                        completeSession();
                        finished = true;
                    }
                }
            }
        };
        // Play(start experience) button
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Acts only before the session has started. started becomes true inside
                // strobeThread, so this guard depends on that thread having begun to run.
                if (!started) {
                    //Hide info text
                    infoText.setVisibility(View.INVISIBLE);
                    int sessionTime = numberPicker.getValue();
                    //Start respective audio for session:
                    if (sessionTime == 0) {
                        // Shows the chosen length on the label that replaces the picker.
                        sessionTimeFinal.setText("5 mins");
                    }
                    //Hide number picker
                    numberPicker.setVisibility(View.INVISIBLE);
                    //Check if series is downloaded as audio, if doesn't exist, load audio into cache
                    // it is downloaded
                    if (seriesDownloaded1) {
                        // Display progress bar
                        bufferingProgress.setVisibility(View.VISIBLE);
                        //Start strobe thread, which will start thread which will then start playback/initialize caching
                        strobeThread.start();
                    }

                    // For audio that is not downloaded, the flag is reset to "false" before
                    // caching starts. strobeThread then cannot see an old "true" from an earlier
                    // run and waits until the flag is stored as "true" again.
                    if (!seriesDownloaded1) {

                        // Progress bar for loading audio for streaming
                        bufferingProgress.setVisibility(View.VISIBLE);
                        //Set cache ready to false, since caching is in progress
                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("cacheReady", "false");
                        // apply() updates the in-memory preferences immediately, so strobeThread's
                        // first isCacheReady() already reads "false".
                        editor.apply();

                        //Load the audio file into cache
                        if (sessionTime == 0) {
                            //Load in educational audio files
                            AudioCache.startCaching(CppAudioInstructional2Activity.this);
                            //Start strobe thread, which will start thread which will then start playback/initialize caching
                            strobeThread.start();
                        }

                    }}}});

        //Long press on lock button unlocks the screen and shows the controls
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {
            // A long press switches to the unlocked layout and sets unlockPending. The progress
            // thread then counts 10 seconds and calls showControls to relock, unless a seek
            // restarts the count, a new long press arrives or the player is paused.
            @Override
            public boolean onLongClick(View view) {
                //Display ripple ui during unlocking screen
                countdownText.setText("10");
                locked = true;
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockscreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                setNormalUiMode();
                // Only one of pause or resume is shown, whichever matches paused.
                if (paused) {
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if (!paused) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }
                rewindButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocation.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);
                //If after 10 seconds user does not interact with device, screen will lock again
                unlockPending = true;
                // Returning false leaves the long press unconsumed; no click listener is set on
                // lockButton in this class.
                return false;
            }
        });


        //Set listener for pause button
        pauseButton.setOnClickListener(new View.OnClickListener() {
            // The native strobe is paused before the audio. Setting paused makes the unlock
            // layout, onResume and the back dialog treat the session as paused.
            public void onClick(View view) {
                //Stop playback and strobe
                onPauseJNI();
                paused = true;
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                // The player stays prepared and only playWhenReady is cleared, so resuming
                // continues from the same position.
                player.setPlayWhenReady(false);
            }
        });

        //Resume experience if user paused/minimized
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            // showControls returns to the locked layout, the native strobe resumes, and
            // syncPosition then sends the current content position so light and sound line up
            // again.
            public void onClick(View view) {
                //Return to locked playback UI
                showControls();
                paused = false;
                onPlayResumeJNI();
                player.setPlayWhenReady(true);
                syncPosition();
            }
        });

        //For stop button method
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Stop experience
                if (!stopped) {
                    // stopped blocks a second tap, because the first tap releases the player and
                    // sets it to null.
                    stopped = true;
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                    }
                    player.release();
                    player = null;
                    circularProgress.setProgress(0);
                    // Setting finished ends both worker loops before the activity is recreated.
                    finished = true;
                    //Stop strobe
                    onStopJNI();
                    // Recreates this activity from its own intent, which returns to the screen
                    // shown before the start.
                    restartActivity();
                }
            }
        });

        //For forward skip button method
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // seeking blocks overlapping taps. It is set back to false only on the seek path;
                // on the completion path it stays true.
                if (!seeking) {
                    //Track progress that we left at
                    ScreenTracker.trackSkipForward(getApplicationContext(), (int)player.getCurrentPosition());
                    // The position is logged before the skip, in milliseconds cast to int.
                    seeking = true;
                    //If there less than 16 seconds left, quickly skip to end of slideshow
                    if (player.getDuration() - player.getCurrentPosition() <= 16000) {
                        // Within 16000 ms of the end the session is completed instead of seeking.
                        // For example, a duration of 300000 and a position of 285000 leave 15000,
                        // which is ≤ 16000.
                        completeSession();
                        finished = true;
                    }
                    else{
                        seeking = true;
                        // seekPending makes the progress thread restart its unlock countdown.
                        seekPending =true;
                        //Get current position of audio
                        long audioPositoon = player.getCurrentPosition();
                        //Skip 15 seconds
                        player.seekTo((int) (audioPositoon + 15000));
                        // Sends the new position to the strobe right after seekTo.
                        syncPosition();
                        seeking =false;
                    }}}});

        // Goback button method to go back 15 seconds in playback
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!seeking) {
                    //Track progress we left at
                    ScreenTracker.trackSkipBack(getApplicationContext(), (int)player.getCurrentPosition());
                    seeking = true;
                    seekPending = true;
                    //Get current position of audio
                    long audiodPosition = player.getCurrentPosition();
                    //Skip back 15 seconds
                    if (audiodPosition > 15000) {
                        // Positions above 15000 step back 15 seconds, so 40000 becomes 25000. A
                        // position of 15000 or less goes to 0, so the seek never becomes negative.
                        player.seekTo(audiodPosition - 15000);
                    }
                    if (audiodPosition <= 15000) {
                        player.seekTo(0);
                    }
                    syncPosition();
                    seeking = false;
                }}});

        // Close lock screen  button
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // closing is set before leaving; finishToHome does the logging and cleanup.
                closing = true;
                finishToHome();
            }
        });
    }

    @Override
    public void onPause() {
        // Runs whenever the activity leaves the foreground, including when the screen turns off.
        super.onPause();
        // While playing audio or playing temporary audio, pause the playback and pause the strobe
        if (player != null) {
            // Only a player that is actively set to play is paused here. A paused or
            // not-yet-started session is left as it is, and no toast is queued.
            if (player.getPlayWhenReady()) {
                // Only set when player.getPlayWhenReady() is true. onResume turns it into a single toast and then
                // clears it.
                pausedOnLeave = true;
                paused = true;
                //turn off strobe
                onPauseJNI();
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Always restores the normal mode. Immersive mode returns only through showControls or
        // strobeThread's READY pass.
        super.onResume();
        //Set immersive mode
        setNormalUiMode();
        if (pausedOnLeave) {
            Toast.makeText(this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            pausedOnLeave = false;
        }
        // Return to before the player had started, to some extent
        if (!started) {
            // Not started yet: among the playback controls only the play button is visible.
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        // Return to audio playing state
        if (started) {
            // Started: shows the unlocked layout with the resume button, whether or not onPause
            // actually paused the player.
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            //Show buttons
            stopButton.setVisibility(View.VISIBLE);
            timeAllocation.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
        }
    }
    //Hides the playback controls and shows the lock screen UI
    public void showControls() {
        // The work is posted to the UI thread because the progress thread calls this method; the
        // resume handler calls it from the UI thread as well.
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                // The locked layout keeps only the lock button and its hint visible, with
                // immersive mode hiding the system bars.
                locked = false;
                enterImmersiveMode();
                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockscreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                rewindButton.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                forwardButton.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocation.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);
            }
        });}

    //Check if the audio cache is ready
    private boolean isCacheReady() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the "cacheReady" string on each call. Only the exact value "true" returns true,
        // and a missing key counts as "false".
        String cacheReady = prefs.getString("cacheReady", "false");

        boolean cacheReadyStatus = cacheReady.equals("true");

        return cacheReadyStatus;
    }
    // Methods to restart the activity when slideshow stopped
    private void restartActivity() {
        // Clears the reference that the stop button has already released.
        player = null;
        circularProgress.setProgress(0);
        // Zero animations on both sides make the restart look like an in-place reset.
        overridePendingTransition(0, 0);
        // A new copy of this activity starts with the same intent before the current one finishes.
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    //Return back to home screen
    private void finishToHome() {
        //Firebase analytics
        FirebaseAnalytics defaultAnalytics = FirebaseAnalytics.getInstance(this);

        // Get Session time
        Calendar currentTime = Calendar.getInstance();
        // Hour of the day in the device's time zone, 0 to 23.
        int localTime = currentTime.get(Calendar.HOUR_OF_DAY);

        // Get Slide show time alloted
        int sessionTime = numberPicker.getValue();
        // Further down, the cast binds before the division, so a getDuration() of 300000 gives 300.
        // completion_100 is progressPercent / 100, so 9000 gives 90. It holds the last value the
        // progress thread wrote and is 0 if playback never got that far.
        String choice = "5 mins";

        //get audio duration (divide duration in milliseconds to get duration in seconds)
        int CalculatedAudioDuration=(int) player.getDuration()/1000;
        //get percentage behavior
        int calculatedPercentageCompletion= (int) ((progressPercent)/100);

        // Get Handset details:
        String phoneModel = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        // The same seven properties go into both a Bundle and a JSONObject, and both are handed to
        // ScreenTracker.logSessionEvent.
        Bundle experienceProperties;
        //Firebase analytics
        experienceProperties = new Bundle();
        experienceProperties.putString("session_title","instructional_2");
        experienceProperties.putString("session_type","instructional");
        experienceProperties.putInt("completion_100",calculatedPercentageCompletion);
        experienceProperties.putInt("local_time",localTime);
        experienceProperties.putString("session_choice",choice);
        experienceProperties.putInt("audio_duration", CalculatedAudioDuration);
        experienceProperties.putString("phone_model",phoneModel);

        //Event properties as JSON
        JSONObject props = new JSONObject();
        try {
            props.put("session_title", "instructional_2");
            props.put("session_type","instructional");
            props.put("completion_100",calculatedPercentageCompletion);
            props.put("local_time",localTime);
            props.put("session_choice",choice);
            props.put("audio_duration", CalculatedAudioDuration);
            props.put("phone_model",phoneModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ScreenTracker.logSessionEvent(CppAudioInstructional2Activity.this,experienceProperties,props);

        // When the series is not downloaded, the cached audio is removed on exit.
        if (!seriesDownloaded1) {
            // Clears cache or deletes temp audiofile
            AudioCache.clearCache(this);
        }

        //Update total minutes in the firebase DB:
        firebaseAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser() is dereferenced directly.
        userId = firebaseAuth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();

        // Assigned before the callback below so that updateTotalMinutes can use it.
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");

        // Computed now, before the player is released further down, because the Firestore callback
        // runs later. For example, a content position of 150000 ms gives 2.
        sessionMinutes = (int) (player.getContentPosition() / 60000);
        // Reads the statistics document, then adds sessionMinutes to total_minutes and writes the
        // sum back with a merge.
        badgesRef.document("A_Overall_Statistics")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        //Store total number of minutes
                        totalMinutes = (long) task.getResult().get("total_minutes");
                        updateTotalMinutes();
                    }
                });

        //Stop strobing
        onStopJNI();
        // Ends both worker loops; from here on the progress thread finds player null and skips its
        // checks.
        finished = true;

        //Release audio player resources
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }

        // Reached only when the branch above did not release the player, so release() runs at most once.
        if (player != null) {
            player.release();
            player = null;
        }
        player = null;
        //Return back to homescreen/ available experiences page
        startActivity(new Intent(this, Home.class));
        // Home is started first and this activity finishes after it, so the back stack lands on
        // Home.
        finish();
    }

    /**
     * Called when the session is complete, from the progress thread or from the forward button
     * near the end. It logs completion 100, clears temporary cache, saves the badge, starts three
     * reads of A_Overall_Statistics that update minutes, sessions and streak, stops the strobe and
     * releases the player. It then opens NewBadge, or NewNoteExperience when badgeEarned is
     * already true.
     */
    private void completeSession() {
        //Firebase analytics
        FirebaseAnalytics defaultAnalytics = FirebaseAnalytics.getInstance(this);

        // Get Session time
        Calendar currentTime = Calendar.getInstance();
        int localTime = currentTime.get(Calendar.HOUR_OF_DAY);

        // Get Slide show time alloted
        int sessionTime = numberPicker.getValue();
        // Fixed to match the picker's only entry.
        String choice = "5 mins";

        //get audio duration (divide duration in milliseconds to get duration in seconds)
        int CalculatedAudioDuration=(int) player.getDuration()/1000;
        //get percentage behavior
        int calculatedPercentageCompletion= 100;

        // Get Handset details:
        String phoneModel = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        Bundle experienceProperties;
        //Firebase analytics
        experienceProperties = new Bundle();
        experienceProperties.putString("session_title","instructional_2");
        experienceProperties.putString("session_type","instructional");
        experienceProperties.putInt("completion_100",calculatedPercentageCompletion);
        experienceProperties.putInt("local_time",localTime);
        experienceProperties.putString("session_choice",choice);
        experienceProperties.putInt("audio_duration", CalculatedAudioDuration);
        experienceProperties.putString("phone_model",phoneModel);

        //Event properties as JSON
        JSONObject props = new JSONObject();
        try {
            props.put("session_title", "instructional_2");
            props.put("session_type","instructional");
            props.put("completion_100",calculatedPercentageCompletion);
            props.put("local_time",localTime);
            props.put("session_choice",choice);
            props.put("audio_duration", CalculatedAudioDuration);
            props.put("phone_model",phoneModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ScreenTracker.logSessionEvent(CppAudioInstructional2Activity.this,experienceProperties,props);

        if (!seriesDownloaded1) {
            // Clears cache or deletes temp audiofile
            AudioCache.clearCache(this);
        }
        //Increment experiences completed numb. by one in the firebase DB:
         if(!badgeEarned) {
             // Runs when checkBadgeEarned found no badge document or its read has not finished
             // yet. saveBadge records the badge before the new-badge screen opens.
             saveBadge(BadgeConstants.INSTRUCTIONAL_2);
             firebaseAuth = FirebaseAuth.getInstance();
             userId = firebaseAuth.getCurrentUser().getUid();
             firestore = FirebaseFirestore.getInstance();

             //create notification channel
             createNotificationChannel2();

             badgesRef = firestore.collection("Users").document(userId).collection("Badges");
             // Read before the player is released a few lines below, because the callbacks use it
             // afterwards.
             sessionMinutes = (int) (player.getContentPosition() / 60000);
             // Three separate reads of the same document, each with its own callback: one adds
             // sessionMinutes to total_minutes, one adds 1 to total_sessions, and one raises
             // session_streak when streak_tracking is non-zero. Each write merges a single field,
             // so the writes do not overwrite each other's fields.
             badgesRef.document("A_Overall_Statistics")
                     .get()
                     .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                         @Override
                         public void onComplete(Task<DocumentSnapshot> task) {
                             //Store total number of minutes
                             totalMinutes = (long) task.getResult().get("total_minutes");
                             updateTotalMinutes();
                         }
                     });
             badgesRef.document("A_Overall_Statistics")
                     .get()
                     .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                         @Override
                         public void onComplete(Task<DocumentSnapshot> task) {
                             //Store total number of sessions
                             totalSessions = (long) task.getResult().get("total_sessions");
                             updateTotalSessions();
                         }
                     });
             //Increment session streak if streak tracking is on
             badgesRef.document("A_Overall_Statistics")
                     .get()
                     .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                         @Override
                         public void onComplete(Task<DocumentSnapshot> task) {

                             sessionStreak = (long) task.getResult().get("session_streak");
                             // streak_tracking is read as a long; any value other than 0 counts as
                             // on.
                             long streakTracking = (long) task.getResult().get("streak_tracking");

                             if (streakTracking != 0) {
                                 incrementStreak();
                             }
                         }
                     });

             //Stop strobing
             onStopJNI();
             finished = true;

             //Release audio player resources
             if (player.getPlayWhenReady()) {
                 player.setPlayWhenReady(false);
                 player.release();
                 player = null;
             }

             if (player != null) {
                 player.release();
                 player = null;
             }
             player = null;

             // First completion: the new-badge screen follows.
             startActivity(new Intent(this, NewBadge.class));
             finish();
         }

             // Badge already earned: the statistics updates are the same, but the note screen
             // opens instead.
             if(badgeEarned) {
                 saveBadge(BadgeConstants.INSTRUCTIONAL_2);
                 firebaseAuth = FirebaseAuth.getInstance();
                 userId = firebaseAuth.getCurrentUser().getUid();
                 firestore = FirebaseFirestore.getInstance();

                 //create notification channel
                 createNotificationChannel2();

                 badgesRef = firestore.collection("Users").document(userId).collection("Badges");
                 sessionMinutes = (int) (player.getContentPosition() / 60000);
                 badgesRef.document("A_Overall_Statistics")
                         .get()
                         .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                             @Override
                             public void onComplete(Task<DocumentSnapshot> task) {
                                 //Store total number of minutes
                                 totalMinutes = (long) task.getResult().get("total_minutes");
                                 updateTotalMinutes();
                             }
                         });
                 badgesRef.document("A_Overall_Statistics")
                         .get()
                         .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                             @Override
                             public void onComplete(Task<DocumentSnapshot> task) {
                                 //Store total number of sessions
                                 totalSessions = (long) task.getResult().get("total_sessions");
                                 updateTotalSessions();
                             }
                         });
                 //Increment session streak if streak tracking is on
                 badgesRef.document("A_Overall_Statistics")
                         .get()
                         .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                             @Override
                             public void onComplete(Task<DocumentSnapshot> task) {

                                 sessionStreak = (long) task.getResult().get("session_streak");
                                 long streakTracking = (long) task.getResult().get("streak_tracking");

                                 if (streakTracking != 0) {
                                     incrementStreak();
                                 }
                             }
                         });

                 //Stop strobing
                 onStopJNI();
                 finished = true;

                 //Release audio player resources
                 if (player.getPlayWhenReady()) {
                     player.setPlayWhenReady(false);
                     player.release();
                     player = null;
                 }

                 if (player != null) {
                     player.release();
                     player = null;
                 }
                 player = null;

                 startActivity(new Intent(this, NewNoteExperience.class));
                 finish();
             }
         }



    private void incrementStreak(){
        // Narrows to int before adding 1, so a stored streak of 4 is written back as 5.
        int incrementedStreak = (int) sessionStreak;
        incrementedStreak++;
        Map<String, Object> map = new HashMap<>();
        map.put("session_streak", incrementedStreak);
        firestore=FirebaseFirestore.getInstance();
        // The merge keeps every other field of A_Overall_Statistics.
        badgesRef.document("A_Overall_Statistics")
                .set(map,SetOptions.merge());
    }

    private void updateTotalMinutes(){
        int totalEgMinutes = (int) totalMinutes;
        // For example, a total_minutes of 120 plus a sessionMinutes of 5 writes 125.
        totalEgMinutes = totalEgMinutes + sessionMinutes;
        Map<String, Object> map = new HashMap<>();
        map.put("total_minutes", totalEgMinutes);
        firestore=FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics")
                .set(map,SetOptions.merge());
    }

    private void updateTotalSessions (){
        int totalEgSessions = (int) totalSessions;
        // Adds one completed session, so 12 becomes 13.
        totalEgSessions = totalEgSessions + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("total_sessions", totalEgSessions);
        firestore=FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics")
                .set(map,SetOptions.merge());
    }

    //Sync strobe with the current audio position
    private void syncPosition() {
        // Passes player.getContentPosition() as the position argument of syncMe, so the native strobe realigns
        // after a resume or a seek.
        syncedTime = player.getContentPosition();
        syncMe(syncedTime);
    }

    /**
     * Keeps the screen on and sets sticky fullscreen without SYSTEM_UI_FLAG_HIDE_NAVIGATION, so
     * the navigation bar stays shown. This is the mode used before the start and while paused.
     */
    private void setNormalUiMode() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    /**
     * Adds HIDE_NAVIGATION and LAYOUT_FULLSCREEN to the normal-mode flags, hiding both system bars
     * during locked playback; IMMERSIVE_STICKY lets a swipe show them for a moment.
     */
    private void enterImmersiveMode() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    private void saveBadge(String badgeName){
        // Acts only for the INSTRUCTIONAL_2 badge; any other name is ignored.
        if(badgeName.equals(BadgeConstants.INSTRUCTIONAL_2)){
            SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stores the badge name locally before the remote write.
            editor.putString("badgeName", BadgeConstants.INSTRUCTIONAL_2);
            editor.apply();

            firebaseAuth = FirebaseAuth.getInstance();
            String userId = firebaseAuth.getCurrentUser().getUid();
            Map<String, Object> map = new HashMap<>();
            map.put("completed", "true");
            firestore = FirebaseFirestore.getInstance();
            // Sets completed to the string "true" on Users/{uid}/Badges/INSTRUCTIONAL_2, merged
            // into any fields already there.
            firestore.collection("Users")
                    .document(userId)
                    .collection("Badges")
                    .document(BadgeConstants.INSTRUCTIONAL_2)
                    .set(map, SetOptions.merge());
        }
    }
    /**
     * Starts an asynchronous read from onCreate. badgeEarned changes only when the callback runs,
     * so completeSession uses whatever value it holds at that moment.
     */
    private void checkBadgeEarned(String badgeName){
        if(badgeName.equals(BadgeConstants.INSTRUCTIONAL_2)){
            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users")
                    .document(userId)
                    .collection("Badges")
                    .document(BadgeConstants.INSTRUCTIONAL_2)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            // badgeEarned becomes true only when task.isSuccessful() and task.getResult().exists() are
                            // both true. Otherwise it keeps its initial false.
                            if (task.isSuccessful()) {
                                if (task.getResult().exists()) {
                                    badgeEarned = true;
                                }
                            }
                        }
                    });
        }
    }
    /**
     * Notification channels exist only from API level 26 (Build.VERSION_CODES.O). On older
     * versions neither the channel nor the reminder is set up, because scheduleReminder is called
     * inside this check.
     */
    private void createNotificationChannel2(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = "ZalverixReminderChannel";
            String description = "Channel for Zalverix reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel again with an existing id updates its name and description
            // instead of adding a second channel.
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            //call method to set up alarm manager for reminder
            scheduleReminder();
        }
    }

    /**
     * Uses the firestore and userId fields that completeSession assigned, so it must run after
     * them.
     */
    private void scheduleReminder(){
        final CollectionReference collectionReference= firestore.collection("Users")
                .document(userId).collection("Badges");
        collectionReference.document("A_Overall_Statistics")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        // Mode 1 and mode 2 each set one alarm and store a streak_cutoff; any
                        // other value schedules nothing.
                        long streakTracking = (long) task.getResult().get("streak_tracking");

                        //set reminder alarm and store streak cutoff time
                        if(streakTracking == 1){
                            Intent intent = new Intent(CppAudioInstructional2Activity.this, ReminderBroadcast.class);
                            // Request code 0 with the same intent yields the same PendingIntent
                            // each time, so a later set() replaces the alarm set earlier.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CppAudioInstructional2Activity.this, 0, intent, 0);
                            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                            // Mode 1: the alarm time and the stored streak_cutoff are the same
                            // value, now plus 237600000 ms.
                            long streakCutoff = System.currentTimeMillis() + 237600000;
                            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm
                            // fires.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, streakCutoff, pendingIntent);

                            //store streak cutoff time in firebase
                            Map<String, Object> map = new HashMap<>();
                            map.put("streak_cutoff", streakCutoff);
                            firestore=FirebaseFirestore.getInstance();
                            collectionReference.document("A_Overall_Statistics")
                                    .set(map,SetOptions.merge());
                        }

                        if(streakTracking == 2){
                            Intent intent = new Intent(CppAudioInstructional2Activity.this, ReminderBroadcast.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CppAudioInstructional2Activity.this, 0, intent, 0);
                            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                            // Mode 2: the alarm fires at now plus 583200000 ms, while the stored
                            // streak_cutoff is now plus 604800000 ms, so the reminder comes
                            // 21600000 ms before the cutoff.
                            long streakCutoff = System.currentTimeMillis();
                            alarmManager.set(AlarmManager.RTC_WAKEUP, streakCutoff + 583200000, pendingIntent);

                            //store streak cutoff time in firebase
                            Map<String, Object> map = new HashMap<>();
                            map.put("streak_cutoff", streakCutoff + 604800000);
                            firestore=FirebaseFirestore.getInstance();
                            collectionReference.document("A_Overall_Statistics")
                                    .set(map,SetOptions.merge());
                        }

                    }
                });
    }
}
