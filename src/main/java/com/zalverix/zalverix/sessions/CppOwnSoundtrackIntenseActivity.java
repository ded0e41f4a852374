/*
 * Runs a camera-flash strobe session in step with an audio track, for 5, 10 or 20 minutes or an
 * endless loop. The play button starts strobeThread, which waits until the audio is cached and
 * prepares the ExoPlayer. It then waits for the ready state, switches to a locked screen and
 * blocks inside a native strobe routine. progressThread, started from that lock step, polls
 * playback about every two seconds to drive the progress ring, complete or loop the session, and
 * run the 10-second unlock countdown. The UI thread and both workers share plain flags, above all
 * finished, which ends both loops, and the player reference, which the end paths release and set
 * to null. completeSession and endSession report analytics and update Firestore before leaving the
 * screen, while stop only relaunches the activity.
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
import android.widget.Button;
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
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance runs at most one session, because flags such as running and sessionStarted are
 * never cleared once set; stopping relaunches the activity instead of resetting them.
 */
public class CppOwnSoundtrackIntenseActivity extends AppCompatActivity {

    /**
     * Last values read from the A_Overall_Statistics document inside Firestore callbacks; the
     * update methods add to these and write the new total back.
     */
    private long sessionStreak;
    private long totalSessions;
    private long totalMinutes;
    /**
     * Whole minutes of audio played, set from getContentPosition() just before the player is
     * released; 598200 ms gives 9 because of integer division.
     */
    private int sessionMinutes;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    /**
     * Assigned in completeSession and endSession before the Firestore reads; incrementStreak,
     * updateTotalMinutes and incrementTotalSessions write through it, so they rely on one of those
     * paths having set it first.
     */
    private CollectionReference badgesRef;


    /**
     * Created in onCreate but started only from the play button; a Thread object may be started
     * once, and running, set when this thread begins, makes later taps on play do nothing.
     */
    public Thread strobeThread;
    /**
     * Started only from the UI runnable that shows the locked view, so it runs only after the
     * player first reached the ready state.
     */
    private Thread progressThread;
    private ProgressBar circularProgress;
    /**
     * Last content position, in milliseconds, handed to the native syncMe.
     */
    public long duration = 0;
    /**
     * Read from the worker threads and set to null by stop, completion, close and restartActivity,
     * so code that can run after those paths checks it or copies it to a local first.
     */
    private volatile SimpleExoPlayer player;
    public String cameraId = null;
    /**
     * Shared stop flag for both worker loops; once true it is never set back to false within this
     * instance.
     */
    private boolean finished = false;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView goBack15Button;
    private ImageView goForward15Button;
    private TextView questionText;
    private ImageView playResumeButton;
    private ImageView stopButton;
    private ImageView lockButton;
    private TextView sessionTimeFinal;
    private ImageView lockCounterImage;
    private ImageView closeButton;
    private ImageView buttonRipple;
    private TextView countdownText;
    private TextView lockScreenText;
    private TextView infoText;
    private TextView timeAllocationText;
    private ProgressBar bufferingProgress;

    /**
     * Marks that onPause stopped playback, so the next onResume shows the toast once and clears
     * the mark.
     */
    private boolean pausedOnLeave = false;
    /**
     * True after the pause button or onPause; decides whether revealed controls show pause or
     * resume, and whether the back dialog leaves the system bars shown.
     */
    private boolean paused;
    /**
     * Playback position as a share of the track on a 0–10000 scale, written only by progressThread
     * and read by endSession for the analytics percentage.
     */
    private double completion;
    private int completionPercent;
    /**
     * Set by a long press on the lock button; progressThread consumes it to start the 10-second
     * countdown, and a new long press during a countdown ends that one early so a fresh one can
     * begin.
     */
    private boolean unlockPending = false;
    /**
     * Set by the skip buttons to restart a running unlock countdown from its full 10 seconds.
     */
    private boolean timerReset = false;
    private boolean lockRevealed;
    /**
     * Set once the locked view is first shown; together with playing and idle it gates the
     * progress calculation, and none of the three is changed back later.
     */
    private boolean sessionStarted = false;
    /**
     * Guards the skip handlers against re-entry; the forward handler leaves it true when it
     * completes the session.
     */
    private boolean seeking = false;
    /**
     * Makes the stop handler act only once, since it releases the player and relaunches the
     * activity.
     */
    private boolean stopping = false;
    private Boolean playing = false;
    /**
     * Set true by strobeThread as it starts and never reset; play ignores taps while it is true,
     * and onResume and the back dialog use it to tell a started session from the idle screen.
     */
    private boolean running = false;
    /**
     * True until the locked view appears; while true progressThread holds the ring at 0.
     */
    private boolean idle = true;
    /**
     * Last value strobeThread read from the cacheReady preference while waiting for the ready
     * state.
     */
    private boolean cacheReady = false;
    private boolean closeRequested;

    /**
     * Values 0 to 3 choose 5, 10, 20 minutes or endless; the threads and end paths read its
     * current value, and it is hidden as soon as play is pressed.
     */
    private NumberPicker durationPicker;
    private String[] displayedValues;

    private Button finishSessionButton;

    /**
     * Plain network data source; cacheDataSourceFactory wraps it around the AudioCache cache, and
     * each media source built here reads through that cache.
     */
    DefaultDataSourceFactory defaultDataSourceFactory;
    CacheDataSourceFactory cacheDataSourceFactory;
    /**
     * True when the ownsoundtrack_Download preference reads "true"; then play skips the download
     * and the end paths keep the cache instead of clearing it.
     */
    private boolean ownSoundtrackDownloaded;
    /**
     * Built by strobeThread from the URL that matches the picker choice and passed to
     * player.prepare.
     */
    MediaSource mediaSource;

    /**
     * Filled in asynchronously by checkBadgeEarned; it stays false if the Firestore read has not
     * returned, failed or found no badge document, and completeSession uses it to pick the next
     * screen.
     */
    private boolean badgeEarned = false;



    /**
     * Each native strobe routine gets the camera manager and the id found in onCreate, which may
     * be null, and blocks strobeThread until it returns.
     */
    private native void doStrobeOwnSoundtrackIntense5(CameraManager camMgr, String camId);

    private native void doStrobeOwnSoundtrackIntense10(CameraManager camMgr, String camId);

    private native void doStrobeOwnSoundtrackIntense20(CameraManager camMgr, String camId);

    private native void doStrobeOwnSoundtrackIntenseEndless(CameraManager camMgr, String camId);

    /**
     * Receives the player's content position in milliseconds from syncDuration.
     */
    private native void syncMe(long timecode);

    /**
     * Resume, pause and stop of the native strobe; each is called beside the matching player
     * change, and stop is called on every path that ends the session.
     */
    private native void onPlayResumeJNI();

    private native void onPauseJNI();

    private native void onStopJNI();

    //Load the library
    static {
        // Runs when the class loads, before any native method can be called; if the library is not
        // found, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("ownsoundtrackintense-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_own_soundtrack_intense);
        showSystemUi();

        // Check if the user has earned the badge
        checkBadgeEarned(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE);

        //Report firebase analytics current screen
        ScreenTracker.trackScreen("experience_own_soundtrack_intense");

        //Setup ExoPlayer
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        // Both factories are kept in fields so strobeThread can build the media source later from
        // the same cache.
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "lumentateApp"));
        cacheDataSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), defaultDataSourceFactory);

        // Initialise shared preferences editor
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Check whether downloaded
        SharedPreferences checkSharedPreferencesosintense = prefs;
        // Only the exact string "true" counts; a missing key falls back to "false".
        boolean ownsoundtrackDownloadCheck = checkSharedPreferencesosintense.getString("ownsoundtrack_Download", "false").equals("true");
        if (ownsoundtrackDownloadCheck == true) {
            ownSoundtrackDownloaded = true;

        } else {
            ownSoundtrackDownloaded = false;
        }

        // Set Your Own Soundtrack
        getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Records the session name under the "session" key, overwriting any earlier value.
        editor.putString("session", "Your Own Soundtrack");
        editor.apply();

        // Set up the duration picker
        durationPicker = findViewById(R.id.numberPicker);
        // The range 0..3 gives one index for each of the four entries in displayedValues; the
        // default of 1 selects ten minutes.
        durationPicker.setMaxValue(3);
        durationPicker.setMinValue(0);
        durationPicker.setWrapSelectorWheel(false);

        Typeface font = ResourcesCompat.getFont(this, R.font.comfortaabold);
        durationPicker.setTypeface(font);
        durationPicker.setSelectedTypeface(font);

        // With displayed values set, the picker value stays the choice index, so the code compares
        // the value and never the label.
        displayedValues = new String[]{"5 mins", "10 mins", "20 mins", "∞"};
        durationPicker.setValue(1);

        // Set the custom values for the number-picker
        durationPicker.setDisplayedValues(displayedValues);

        // Find views from the activity layout
        finishSessionButton = findViewById(R.id.finishSession);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        playResumeButton = findViewById(R.id.playresumeButton);
        stopButton = findViewById(R.id.stopButton);
        goBack15Button = findViewById(R.id.goback15Button);
        goForward15Button = findViewById(R.id.goforward15Button);
        lockButton = findViewById(R.id.lockButton);
        closeButton = findViewById(R.id.closeButton);
        sessionTimeFinal = findViewById(R.id.sessiontimeFinal);
        lockCounterImage = findViewById(R.id.lockcounterImage);
        buttonRipple = findViewById(R.id.buttonRipple);

        infoText = findViewById(R.id.infoText);
        timeAllocationText =  findViewById(R.id.timeAllocation);

        // Lock screen text, unlock countdown and question text
        lockScreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        // Initialise the state of the lock screen
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockScreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        // Initialise the state of the progress panel
        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgress = findViewById(R.id.circprogressBar);
        // The ring stays at 0 until the session starts; progressThread then writes values on the
        // 0–10000 completion scale.
        circularProgress.setProgress(0);

        // sets up the strobe operation
        CameraManager camMgr = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        cameraId = null;
        try {
            // The first listed camera drives the strobe. If the list cannot be read, cameraId
            // stays null, and null is what the native strobe calls receive. So it does with no
            // camera.
            String[] cameraIds = camMgr.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // thread creation for the strobe operation
        strobeThread = new Thread() {
            @Override
            public void run() {
                // Set thread priority
                setPriority(Thread.MAX_PRIORITY);

                // Set the fact that we are running to true
                running = true;

                // Get the # value from the picker to tell user how much time they want
                int durationChoice = durationPicker.getValue();
                // A local int named like the method isCacheReady(); 0 means not yet prepared and 1
                // ends the first loop.
                int isCacheReady = 0;

                // Wait for the cache to be ready
                while (isCacheReady == 0 && finished == false) {
                    // This check only resets the local to 0 and never ends the loop; the branch
                    // below is what prepares the player.
                    if (isCacheReady() == false) {
                        isCacheReady = 0;
                    }

                    // Load the audio for the chosen duration once the cache is ready
                    if (isCacheReady() == true) {

                        if (durationChoice == 0) {
                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.fiveMinuteAudioUrl));
                            player.prepare(mediaSource);
                        }

                        if (durationChoice == 1) {
                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.tenMinuteAudioUrl));
                            player.prepare(mediaSource);
                        }

                        if (durationChoice == 2) {
                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.twentyMinuteAudioUrl));
                            player.prepare(mediaSource);
                        }

                        // The endless choice plays the twenty-minute track; progressThread keeps
                        // it from ending by seeking back before its end.
                        if (durationChoice == 3) {
                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.twentyMinuteAudioUrl));
                            player.prepare(mediaSource);
                        }

                        // Ends the wait after one prepare; if finished was already true, the loop
                        // ends without preparing and the ready loop below is skipped as well.
                        isCacheReady = 1;
                    }
                }

                // Keeps polling until finished is set by completion, stop, close or back, or until
                // the native strobe routine returns. When getPlaybackState() returns 3 and the cache preference
                // reads "true", it does three things. It
                // switches the UI to the locked view, calls setPlayWhenReady(true), and then stays inside the
                // native strobe routine for the picked duration until that routine returns.
                while (finished == false) {
                    // Re-read on each pass, so a cache flag that turns false before the ready
                    // state keeps the thread waiting.
                    cacheReady = isCacheReady();
                    // 3: the player is ready to play
                    if (player.getPlaybackState() == 3 && (cacheReady == true)) {
                        // Posted once: the break after the native call leaves this loop, so
                        // progressThread.start() is never reached a second time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                bufferingProgress.setVisibility(View.INVISIBLE);
                                sessionStarted = true;
                                idle = false;
                                hideSystemUi();
                                durationPicker.setVisibility(View.INVISIBLE);
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                progressThread.start();
                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                goBack15Button.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                goForward15Button.setVisibility(View.INVISIBLE);
                                // Only the endless choice hides the finish button here, matching
                                // where the long press shows it again.
                                if (durationPicker.getValue() == 3){
                                    finishSessionButton.setVisibility(View.INVISIBLE);
                                }
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocationText.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                lockButton.setVisibility(View.VISIBLE);
                                lockScreenText.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.INVISIBLE);
                            }
                        });
                        // Playback is started before the strobe routine is entered, so audio and
                        // flashes begin together.
                        player.setPlayWhenReady(true);
                        playing = true;
                        try {

                                // These calls block; the thread stays here for the whole session
                                // and goes on only when the native routine returns.
                                if (durationChoice == 0) {
                                    doStrobeOwnSoundtrackIntense5(camMgr, cameraId);
                                }
                                if (durationChoice == 1) {
                                    doStrobeOwnSoundtrackIntense10(camMgr, cameraId);
                                }
                                if (durationChoice == 2) {
                                    doStrobeOwnSoundtrackIntense20(camMgr, cameraId);
                                }
                                if (durationChoice == 3) {
                                    doStrobeOwnSoundtrackIntenseEndless(camMgr, cameraId);
                                }
                        } catch (Exception e) {
                            // An exception from the native call is printed and the thread still
                            // leaves through the break below.
                            e.printStackTrace();
                        }
                        // Leaving here ends strobeThread; it does not set finished, so
                        // progressThread keeps running until an end path sets it.
                        break;
                    }
                }
            }
        };


        // progress operation
        progressThread = new Thread() {


            @Override
            public void run() {
                // Low priority leaves CPU time to strobeThread, which runs at maximum priority.
                setPriority(Thread.MIN_PRIORITY);

                while (finished == false) {
                    try {
                        Thread.sleep(1500);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Before a session starts, or after the player is released, the ring is reset
                    // to 0.
                    if (player == null || playing == false || idle == true) {
                        circularProgress.setProgress(0);
                    }
                    // Since playing, idle and sessionStarted never change back, once the session
                    // has started this comes down to the player still existing.
                    if ((player != null) && (playing == true) && (idle == false) && (sessionStarted == true)) {

                        try {
                            // completion is the ratio getCurrentPosition() / getDuration() scaled to 0–10000, so 9970 is
                            // 99.7% and 9075 is 90.75%. For example, 270000 over 300000 gives
                            // 9000. This is double division, so a zero getDuration() yields Infinity (or NaN
                            // for 0 / 0) instead of throwing. Infinity passes the threshold checks
                            // below; NaN becomes 0 when cast to int.
                            completion = (double) player.getCurrentPosition() / player.getDuration() * 10000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Truncated to int for the progress bar; 9974.6 becomes 9974.
                        completionPercent = (int) completion;
                        circularProgress.setProgress(completionPercent);

                        // A timed session completes at 9970, not at 10000. With getDuration() at 600000,
                        // that point is reached when getCurrentPosition() is 598200.
                        if ((completion >= 9970) && (durationPicker.getValue() != 3)) {
                            // completeSession runs on this worker thread and leaves the activity;
                            // finished is set afterwards and the break ends the loop at once.
                            completeSession();
                            finished = true;
                            break;
                        }

                        // For the endless choice (value 3), the 9970 branch above is excluded.
                        // Crossing 9075 instead calls seekTo(110000) and re-sends getContentPosition() to the native
                        // code. So an endless session ends only through the finish, stop, close or
                        // back controls.
                        if ((completion >= 9075) && (durationPicker.getValue() == 3)) {

                            // Jumps back to 110000 ms, and syncDuration sends the new position to
                            // the native code so the strobe follows the jump.
                            player.seekTo(110000);
                            syncDuration();
                        }
                    }
                    // Because of this second sleep, a long press waits up to about two seconds
                    // before progressThread starts its countdown.
                    try {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(unlockPending == true) {
                        // Clearing the flag lets another long press set it again, which ends this
                        // countdown early; the outer loop then starts a fresh one on a later pass.
                        long startTime = System.currentTimeMillis();
                        unlockPending = false;
                        //wait until timer completes or unlockPending == true
                        while((System.currentTimeMillis() - startTime < 10000) && !unlockPending) {
                            //update timer
                            if(timerReset == true) {
                                // A skip during the countdown restarts the 10 seconds from now.
                                startTime = System.currentTimeMillis();
                                timerReset = false;
                            }
                            // Integer division of the remaining milliseconds: with 3400 ms
                            // elapsed, (10000 - 3400) / 1000 gives 6, and it reads 0 during the
                            // last second.
                            long timerValue = (10000 - (System.currentTimeMillis() - startTime)) / 1000;
                            // timerValue is effectively final, so each posted runnable shows the
                            // value computed on its own pass.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdownText.setText(String.valueOf(timerValue));
                                }
                            });

                            // The same progress and completion handling as the outer loop,
                            // repeated so the session can still complete or loop during the 10
                            // seconds, with updates every 500 ms.
                            if (player == null || playing == false || idle == true) {
                                circularProgress.setProgress(0);
                            }
                            if ((player != null) && (playing == true) && (idle == false) && (sessionStarted == true)) {

                                try {
                                    completion = (double) player.getCurrentPosition() / player.getDuration() * 10000;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                completionPercent = (int) completion;
                                circularProgress.setProgress(completionPercent);

                                if ((completion >= 9970) && (durationPicker.getValue() != 3)) {

                                    completeSession();

                                    finished = true;
                                    // This break leaves only the countdown loop; the outer loop
                                    // ends at its next check because finished is now true.
                                    break;
                                }

                                if ((completion >= 9075) && (durationPicker.getValue() == 3)) {

                                    player.seekTo(110000);
                                    syncDuration();
                                }
                            }
                            try {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The controls are hidden again only if the full 10 seconds ran out
                        // without another long press and getPlayWhenReady() returns true. In any other case the
                        // revealed controls stay on screen.
                        if (player != null && System.currentTimeMillis() - startTime > 10000 && !unlockPending) {
                            // countdown complete

                            if (player.getPlayWhenReady() == true) {
                                // While paused, getPlayWhenReady() is false, so an expired
                                // countdown leaves the revealed resume controls on screen.
                                resetLockScreen();
                            }
                        }
                    }


                    // Recalculate the completion, as it is not updated while the unlock countdown is skipped
                    SimpleExoPlayer currentPlayer = player;
                    if (currentPlayer != null) {
                        double recalc_completion = (double) currentPlayer.getCurrentPosition() / currentPlayer.getDuration() * 10000;
                        // Unlike the checks above this one does not break; setting finished stops
                        // the outer loop at its next test.
                        if ((recalc_completion >= 9970) && (durationPicker.getValue() != 3)) {
                            completeSession();
                            finished = true;
                        }

                        if ((recalc_completion >= 9075) && (durationPicker.getValue() == 3)) {

                            currentPlayer.seekTo(110000);
                            syncDuration();
                        }
                    }
                }
            }
        };

        // Finish the session
        finishSessionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                completeSession();
                finished = true;
            }
        });


        //LAUNCHES THE EXPERIENCE WHEN THE PLAY BUTTON IS CLICKED
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // running turns true only once strobeThread runs, so this guard ignores taps after
                // the session has started.
                if (running == false) {




                    // Make the tagline invisible when the experience starts
                    infoText.setVisibility(View.INVISIBLE);

                    // Get the # value from the picker to tell user how much time they want
                    int durationChoice = durationPicker.getValue();

                    // Set the text for the sessionTimeFinal

                    if (durationChoice == 0) {
                        sessionTimeFinal.setText("5 mins");
                    }

                    if (durationChoice == 1) {
                        sessionTimeFinal.setText("10 mins");
                    }

                    if (durationChoice == 2) {
                        sessionTimeFinal.setText("20 mins");
                    }

                    if (durationChoice == 3) {

                        sessionTimeFinal.setText("∞");
                        // Alpha 0 hides the progress ring, since an endless session has no end
                        // point to show.
                        circularProgress.setAlpha(0);
                    }

                    durationPicker.setVisibility(View.INVISIBLE);

                    // Start straight away if the soundtrack is already downloaded
                    if (ownSoundtrackDownloaded == true) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }
                    // Check the cache and download the necessary audio based on the duration in prefs
                    if (ownSoundtrackDownloaded == false) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        // Set the cache state to false for the media source builder
                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // A local String that hides the cacheReady field; writing "false" makes
                        // strobeThread wait until the preference reads "true" again.
                        String cacheReady = "false";
                        editor.putString("cacheReady", cacheReady);
                        editor.apply();

                        // strobeThread is started straight after the download call and waits on
                        // the cacheReady preference, not on this call.
                        if (durationChoice == 0) {
                            AudioCache.downloadFiveMinuteAudio(CppOwnSoundtrackIntenseActivity.this);
                            strobeThread.start();
                        }

                        if (durationChoice == 1) {
                            AudioCache.downloadTenMinuteAudio(CppOwnSoundtrackIntenseActivity.this);
                            strobeThread.start();
                        }

                        if (durationChoice == 2) {
                            AudioCache.downloadTwentyMinuteAudio(CppOwnSoundtrackIntenseActivity.this);
                            strobeThread.start();
                        }

                        // The endless choice downloads the twenty-minute audio, the same track
                        // strobeThread loads for value 3.
                        if (durationChoice == 3) {
                            AudioCache.downloadTwentyMinuteAudio(CppOwnSoundtrackIntenseActivity.this);
                            strobeThread.start();
                        }
                    }
                }
            }
        });

        // reveals the controls if the lockButton is long pressed
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Shows 10 at once, before progressThread picks up unlockPending and begins
                // counting.
                countdownText.setText("10");
                lockRevealed = true;
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockScreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);

                showSystemUi();

                // The revealed control matches the playback state: the resume button while paused,
                // the pause button otherwise.
                if (paused == true) {

                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }

                if (paused == false) {

                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }

                goBack15Button.setVisibility(View.VISIBLE);
                goForward15Button.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocationText.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);
                if (durationPicker.getValue() == 3){
                    finishSessionButton.setVisibility(View.VISIBLE);
                }

                // Set unlock Pending to TRUE so that the 10 second countdown can begin
                unlockPending = true;
                return false;
            }
        });

        // pauses the session
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The native strobe is paused before the player; paused makes later reveals show
                // the resume button.
                onPauseJNI();
                paused = true;

                // Hiding the countdown does not stop it; if it runs out while paused,
                // getPlayWhenReady() is false and the controls stay revealed.
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                player.setPlayWhenReady(false);
            }
        });

        // resumes the session
        playResumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // resetLockScreen posts its work to the UI thread, so the controls are hidden
                // after this handler returns, once playback has resumed.
                resetLockScreen();
                paused = false;
                // The native side resumes before setPlayWhenReady(true), and the duration is re-sent afterwards.
                onPlayResumeJNI();
                player.setPlayWhenReady(true);
                syncDuration();
            }
        });

        // stops the session and restarts the activity
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stopping == false) {
                    stopping = true;
                    if (player.getPlayWhenReady() == true) {
                        player.setPlayWhenReady(false);
                    }
                    // The field is set to null right after release so the worker threads and
                    // onDestroy skip the released player.
                    player.release();
                    player = null;
                    circularProgress.setProgress(0);
                    // finished stops both worker loops, and onStopJNI then stops the native
                    // strobe.
                    finished = true;
                    onStopJNI();
                    restartActivity();
                }
            }
        });


        // fast forwards 15 seconds
        goForward15Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!seeking) {
                    ScreenTracker.logSkipForward(getApplicationContext(), (int) player.getCurrentPosition());
                    seeking = true;
                    // The cut-off is 16000, one second more than the 15-second skip. Inside it,
                    // the endless choice calls seekTo(110000) and the other choices complete the
                    // session instead of skipping. For example, getDuration() at 600000 and getCurrentPosition() at 586000
                    // leave 14000, so the session completes.
                    if (((player.getDuration() - player.getCurrentPosition()) <= 16000) && (durationPicker.getValue() == 3)) {
                        player.seekTo(110000);
                        syncDuration();
                        seeking = false;
                    } else if ((player.getDuration() - player.getCurrentPosition()) <= 16000) {
                        // completeSession leaves the screen, so seeking stays true and later taps
                        // do nothing.
                        completeSession();
                        finished = true;
                        return;
                    } else {
                        seeking = true;
                        // timerReset restarts any running unlock countdown, so skipping keeps the
                        // controls revealed; the endless loop branch above does not set it.
                        timerReset = true;
                        long currentPos = player.getCurrentPosition();
                        // Example: at 100000 ms this seeks to 115000 ms, and the new position is
                        // then sent to the native code.
                        player.seekTo(((int) currentPos + 15000));
                        syncDuration();
                        seeking = false;
                    }
                }
            }
        });

        // fast backwards 15 seconds
        goBack15Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!seeking) {
                    ScreenTracker.logSkipBackward(getApplicationContext(), (int) player.getCurrentPosition());
                    seeking = true;
                    timerReset = true;
                    long currentPos = player.getCurrentPosition();

                    if (currentPos > 15000) {
                        player.seekTo(currentPos - 15000);
                    }

                    if (currentPos <= 15000) {
                        player.seekTo(0);
                    }

                    syncDuration();
                    seeking = false;
                }
            }
        });

        // ends the session and returns to the home screen
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeRequested = true;

                endSession();
            }
        });
    }

    // Check whether the cache is ready - Can be used in Mainthread and Non-Mainthread
    private boolean isCacheReady() {
        // Get the download status
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        SharedPreferences checkSharedPreferences = prefs;
        Boolean cacheReadyCheck = checkSharedPreferences.getString("cacheReady", "false").equals("true");
        return cacheReadyCheck;
    }

    /**
     * Returns the screen to the locked state, showing the lock button and its text and hiding
     * every control; the work is posted with runOnUiThread so progressThread can call it.
     */
    public void resetLockScreen() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lockRevealed = false;
                hideSystemUi();
                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockScreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);

                pauseButton.setVisibility(View.INVISIBLE);
                goBack15Button.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                goForward15Button.setVisibility(View.INVISIBLE);
                // The finish button is hidden here only for the endless choice, matching where it
                // is shown.
                if (durationPicker.getValue() == 3){
                    finishSessionButton.setVisibility(View.INVISIBLE);
                }
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocationText.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Called from the UI thread by resume and the skip buttons, and from progressThread at the
     * endless loop point.
     */
    private void syncDuration() {
        // Stores getContentPosition() and hands it to native syncMe. This is called after a resume, each skip and
        // each endless loop point.
        duration = player.getContentPosition();
        syncMe(duration);
    }

            /**
             * Writes session_streak as the last value read plus one, merged so other fields of
             * A_Overall_Statistics stay; 4 becomes 5. It is called only from a completeSession
             * callback after sessionStreak has been set.
             */
            private void incrementStreak() {
                // Increment the value of the state counter
                int sStreak = (int) sessionStreak + 1;

                Map<String, Integer> firestoreSessionStreak = new HashMap<>();
                firestoreSessionStreak.put("session_streak", sStreak);

                // Save the value in firestore
                firestore = FirebaseFirestore.getInstance();
                badgesRef.document("A_Overall_Statistics").set(firestoreSessionStreak, SetOptions.merge());
            }


            /**
             * Adds this session's minutes to the total read from Firestore: 120 stored and 9
             * played writes 129. Called from the total_minutes callbacks in completeSession and
             * endSession.
             */
            private void updateTotalMinutes() {

                // totalMinutes is a class variable that contains the current Minutes
                int tempTotalMinutes = (int) totalMinutes;
                tempTotalMinutes = tempTotalMinutes + sessionMinutes;

                // Build map for firestore to update the totalminutes value.
                Map<String, Integer> firestoreTotalMinutes = new HashMap<>();
                firestoreTotalMinutes.put("total_minutes", tempTotalMinutes);

                // Save the total minute value to firestore
                firestore = FirebaseFirestore.getInstance();
                badgesRef.document("A_Overall_Statistics").set(firestoreTotalMinutes, SetOptions.merge());
            }

            /**
             * Writes total_sessions as the stored value plus one, merged into
             * A_Overall_Statistics; 7 becomes 8. Only completeSession calls it, so closing early
             * through endSession does not count as a session.
             */
            private void incrementTotalSessions() {



                // totalSessions is a class variable
                int temptotalSessions = (int) totalSessions;

                temptotalSessions = temptotalSessions + 1;

                // Build map for firestore to update the total sessions value.
                Map<String, Integer> firestoreTotalSessions = new HashMap<>();
                firestoreTotalSessions.put("total_sessions", temptotalSessions);

                // Save the total sessions value to firestore
                firestore = FirebaseFirestore.getInstance();
                badgesRef.document("A_Overall_Statistics").set(firestoreTotalSessions, SetOptions.merge());
            }




    /**
     * Reads streak_tracking and, for 1 or 2, sets a wake-up alarm that broadcasts to
     * ReminderBroadcast and stores streak_cutoff; any other value, or a failed or missing read,
     * does nothing. It uses the firestore and userId fields, so completeSession sets them before
     * calling it.
     */
    private void scheduleReminder() {

                CollectionReference userBadgesRef = firestore.collection("Users").document(userId).collection("Badges");

                // Check whether the user has enabled streak tracking
                userBadgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        if (!task.isSuccessful() || task.getResult().get("streak_tracking") == null) {
                            return;
                        }
                        // The cast expects Firestore to return the field as a Long, which is how
                        // it returns whole numbers.
                        long streakTracking = (long) task.getResult().get("streak_tracking");

                        if (streakTracking == 1) {

                            Intent intent = new Intent(CppOwnSoundtrackIntenseActivity.this, ReminderBroadcast.class);
                            // Request code 0 and the same intent each time give an equal
                            // PendingIntent, so AlarmManager.set replaces any alarm set earlier
                            // this way.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CppOwnSoundtrackIntenseActivity.this, 0, intent, 0);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            long timeAtButtonClick = System.currentTimeMillis();

                            //237600000 Gives 1 day 18 hours
                            long oneDayEighteenHoursInMillis = 237600000;

                            // 1 day 18 hours
                            long cutoffValue = timeAtButtonClick + (oneDayEighteenHoursInMillis);

                            // Example: a session ending at time T sets both the alarm and
                            // streak_cutoff to T + 237600000 ms.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, cutoffValue, pendingIntent);

                            // Update cutoff time in firestore
                            Map<String, Long> firestoreCutoff = new HashMap<>();
                            firestoreCutoff.put("streak_cutoff", cutoffValue);

                            // Save the value in firestore to Database
                            firestore = FirebaseFirestore.getInstance();
                            userBadgesRef.document("A_Overall_Statistics").set(firestoreCutoff, SetOptions.merge());
                        }
                        // For weekly tracking the alarm fires at T + 583200000 ms, while
                        // streak_cutoff is stored as T + 604800000 ms, six hours later.
                        if (streakTracking == 2) {

                            Intent intent = new Intent(CppOwnSoundtrackIntenseActivity.this, ReminderBroadcast.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CppOwnSoundtrackIntenseActivity.this, 0, intent, 0);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            long timeAtButtonClick = System.currentTimeMillis();

                            //604800000 a week in milliseconds
                            //583200000 6 days 18 hours
                            long oneWeekInMillis = 604800000;
                            long sixDaysEighteenHoursInMillis = 583200000;

                            // 6 days 18 hours
                            long cutoffValue = timeAtButtonClick + (sixDaysEighteenHoursInMillis);

                            alarmManager.set(AlarmManager.RTC_WAKEUP, cutoffValue, pendingIntent);

                            // Update cutoff time in firestore
                            Map<String, Long> firestoreCutoff = new HashMap<>();
                            firestoreCutoff.put("streak_cutoff", (oneWeekInMillis) + timeAtButtonClick);

                            // Save the value in firestore to Database
                            firestore = FirebaseFirestore.getInstance();
                            userBadgesRef.document("A_Overall_Statistics").set(firestoreCutoff, SetOptions.merge());
                        }
                    }
                });
    }




    /**
     * Channels exist only from API level 26, and scheduleReminder is called inside the same check,
     * so on older versions no reminder is scheduled. Creating a channel whose id already exists is
     * allowed and can update its name and description.
     */
    private void createReminderChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "ZalverixReminderChannel";
            String description = "Channel for Zalverix reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String CHANNEL_ID ="notifyZalverix";

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Schedule Reminder
            scheduleReminder();
        }

    }


    /**
     * Needs a signed-in user, since getUid() is called on getCurrentUser() directly. Only the
     * own-soundtrack-intense badge name triggers the lookup, and badgeEarned turns true only when
     * the read succeeds and the badge document exists.
     */
    private void checkBadgeEarned(String badgeName) {
        // Check what badge was earned.
        if (badgeName.equals(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE)) {

            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    if ( (task.isSuccessful()) && (task.getResult().exists()) ) {

                        badgeEarned = true;

                    }
                }

            });
        }

    }

    /**
     * Stores the badge name under "badgeName" in local preferences and merges completed = "true"
     * into the user's badge document; any other badge name does nothing.
     */
    private void saveBadge(String badgeName) {
        // Check what badge was earned.
        if (badgeName.equals(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE)) {


            // Set the variable for the badges to be true if earned in the local prefs.
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("badgeName", BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE);
            editor.apply();


            auth = FirebaseAuth.getInstance();
            String uid = auth.getCurrentUser().getUid();

            // Add badge to the users list in firestore
            Map<String, String> firestoreBadge = new HashMap<>();
            firestoreBadge.put("completed", "true");

            // Save the badge to Firestore Database
            firestore = FirebaseFirestore.getInstance();
            CollectionReference userBadgesRef = firestore.collection("Users").document(uid).collection("Badges");

            userBadgesRef.document(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE).set(firestoreBadge, SetOptions.merge());

            // Save the badge to Firestore Database
            userBadgesRef.document(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE).set(firestoreBadge, SetOptions.merge());

        }

    }










    /**
     * Ends a finished session: reports a 100 percent completion event, clears a cache downloaded
     * for this run, updates badge, statistics and reminder in Firestore, stops the native strobe
     * and player, and opens the next screen. It runs on progressThread when a timed track reaches
     * its end, and on the UI thread from the finish and skip controls.
     */
    private void completeSession() {


        // -------------------------------------------------------------------------------------------------------
        // ---------------- FIREBASE ANALYTICS SEGMENT START -----------------------------------------------------
        // -------------------------------------------------------------------------------------------------------

        // Report analytics
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar calendar = Calendar.getInstance();

        // Hour of the day in local time, 0 to 23.
        int local_time = calendar.get(Calendar.HOUR_OF_DAY);
        int session_choice_int = durationPicker.getValue();
        // Reads the player first, so the player must still exist when this runs; a duration of
        // 600000 ms gives 600 seconds.
        int audio_duration = (int) (player.getDuration()/1000);


        //get value for duration from the session value
        String session_choice;

        // The else gives "10 mins" for every value other than 0; the checks below then overwrite
        // it for 2 and 3, so value 3 ends as "∞".
        if (session_choice_int == 0) {
            session_choice = "5 mins";
        }
        else { session_choice = "10 mins"; }

        if (session_choice_int == 1) {
            session_choice = "10 mins";
        }

        if (session_choice_int == 2) {
            session_choice = "20 mins";
        }

        if (session_choice_int == 3) {
            session_choice = "∞";
        }

        Bundle params = new Bundle();
        params.putString("session_title", "own_soundtrack_H");
        params.putString("session_type", "open");
        // completion_100 is always 100 here, while endSession reports the share actually played.
        params.putInt("completion_100", 100);
        params.putInt("local_time", local_time);
        params.putString("session_choice", session_choice);
        params.putInt("audio_duration", audio_duration);
        // Manufacturer and model are joined with no separator.
        params.putString("phone_model", Build.MANUFACTURER + Build.MODEL);
        // The same fields go into both the Bundle and the JSON object handed to ScreenTracker.
        JSONObject jo = new JSONObject();

        try {
            jo.put("session_title", "own_soundtrack_H");
            jo.put("session_type", "open");
            jo.put("completion_100", 100);
            jo.put("local_time", local_time);
            jo.put("session_choice", session_choice);
            jo.put("audio_duration", audio_duration);
            jo.put("phone_model", Build.MANUFACTURER + Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Report the session event
        ScreenTracker.logSessionEvent(this, params, jo);
        // -------------------------------------------------------------------------------------------------------
        // ---------------- FIREBASE ANALYTICS SEGMENT END -------------------------------------------------------
        // -------------------------------------------------------------------------------------------------------


        // Clear the cache


        if (ownSoundtrackDownloaded == false) {
            // Only audio downloaded for this run is removed; a soundtrack marked downloaded keeps
            // its cache.
            AudioCache.clearCache(CppOwnSoundtrackIntenseActivity.this);
            AudioCache.clearCacheFiles(CppOwnSoundtrackIntenseActivity.this);
            AudioCache.clearCacheDirectory(CppOwnSoundtrackIntenseActivity.this);
        }


        // badgeEarned does not change between this branch and the next, so exactly one of them
        // runs.
        if (badgeEarned == false) {
            // Save Badge
            saveBadge(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE);

            // Update total hours and total experiences in firestore
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();

            // For Badges
            firestore = FirebaseFirestore.getInstance();
            // Sets up the reminder, which reads streak_tracking on its own; badgesRef is assigned
            // next for the statistic updates.
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");

            //Set the duration that the user has just done.
            sessionMinutes = (int) (player.getContentPosition() / 60000);

            // Update A Experience variables
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    if (!task.isSuccessful() || task.getResult().get("total_minutes") == null) {
                        return;
                    }
                    // Set the variable to the value of total minutes
                    totalMinutes = (long) task.getResult().get("total_minutes");

                    updateTotalMinutes();
                }
            });

            // Get total sessions from database and update
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    if (!task.isSuccessful() || task.getResult().get("total_sessions") == null) {
                        return;
                    }
                    // Set the variable to the value of total sessions
                    totalSessions = (long) task.getResult().get("total_sessions");

                    incrementTotalSessions();
                }
            });

            // Check whether the user has enabled streak tracking
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {


                    // Both fields must be present; a streak_tracking of 0 leaves the streak
                    // unchanged.
                    if (!task.isSuccessful() || task.getResult().get("session_streak") == null || task.getResult().get("streak_tracking") == null) {
                        return;
                    }
                    sessionStreak = (long) task.getResult().get("session_streak");
                    long streakTracking = (long) task.getResult().get("streak_tracking");

                    if (streakTracking != 0) {
                        incrementStreak();
                    }

                }
            });



            // The native strobe and both worker loops stop before the player is released.
            onStopJNI();
            finished = true;

            if (player.getPlayWhenReady() == true) {
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            // Reached with a non-null player only when getPlayWhenReady() was false. release() is therefore called once
            // either way.
            if (player != null) {
                player.release();
                player = null;
            }

            player = null;


            //Send to NewBadge screen
            Intent intent = new Intent(this, NewBadge.class);
            // The new badge screen opens only when the badge was not already earned; finish() then
            // closes this activity.
            startActivity(intent);
            finish();
        }

        // The same teardown as the branch above; only the OpenIntegration1 screen at the end
        // differs.
        if (badgeEarned == true) {
            // Save Badge
            saveBadge(BadgeConstants.OWN_SOUNDTRACK_INTENSE_BADGE);

            // Update total hours and total experiences in firestore
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();

            // For Badges
            firestore = FirebaseFirestore.getInstance();
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");

            //Set the duration that the user has just done.
            sessionMinutes = (int) (player.getContentPosition() / 60000);

            // Update A Experience variables
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    if (!task.isSuccessful() || task.getResult().get("total_minutes") == null) {
                        return;
                    }
                    // Set the variable to the value of total minutes
                    totalMinutes = (long) task.getResult().get("total_minutes");

                    updateTotalMinutes();
                }
            });

            // Get total sessions from database and update
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    if (!task.isSuccessful() || task.getResult().get("total_sessions") == null) {
                        return;
                    }
                    // Set the variable to the value of total sessions
                    totalSessions = (long) task.getResult().get("total_sessions");

                    incrementTotalSessions();
                }
            });

            // Check whether the user has enabled streak tracking
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {


                    if (!task.isSuccessful() || task.getResult().get("session_streak") == null || task.getResult().get("streak_tracking") == null) {
                        return;
                    }
                    sessionStreak = (long) task.getResult().get("session_streak");
                    long streakTracking = (long) task.getResult().get("streak_tracking");

                    if (streakTracking != 0) {
                        incrementStreak();
                    }

                }
            });



            onStopJNI();
            finished = true;

            if (player.getPlayWhenReady() == true) {
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            if (player != null) {
                player.release();
                player = null;
            }

            player = null;


            // Badge already earned, send to the integration screen
            Intent intent = new Intent(this, OpenIntegration1.class);
            startActivity(intent);
            finish();
        }


    }

        // Reports analytics, clears the cache, updates the total minutes and returns to the home screen.
    private void endSession() {


        // REPORT ANALYTICS
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar calendar = Calendar.getInstance();

        int local_time = calendar.get(Calendar.HOUR_OF_DAY);
        int session_choice_int = durationPicker.getValue();
        // Reads the player with no null check, so the player must still exist here.
        int audio_duration = (int) (player.getDuration() / 1000);


        //get value for duration from the session value
        String session_choice;

        if (session_choice_int == 0) {
            session_choice = "5 mins";
        } else {
            session_choice = "10 mins";
        }

        if (session_choice_int == 1) {
            session_choice = "10 mins";
        }

        if (session_choice_int == 2) {
            session_choice = "20 mins";
        }

        if (session_choice_int == 3) {
            session_choice = "∞";
        }

        // completion is on a 0–10000 scale, so dividing by 100 gives a whole percentage: 4530.8
        // becomes 45. It holds the last value progressThread wrote, and 0 if the session never
        // started.
        int complete = (int) (completion / 100);

         Bundle params = new Bundle();
        params.putString("session_title", "own_soundtrack_H");
        params.putString("session_type", "open");
        params.putInt("completion_100", complete);
        params.putInt("local_time", local_time);
        params.putString("session_choice", session_choice);
        params.putInt("audio_duration", audio_duration);
        params.putString("phone_model", Build.MANUFACTURER +Build.MODEL);
        JSONObject jo = new JSONObject();

        try {
            jo.put("session_title", "own_soundtrack_H");
            jo.put("session_type", "open");
            jo.put("completion_100", complete);
            jo.put("local_time", local_time);
            jo.put("session_choice", session_choice);
            jo.put("audio_duration", audio_duration);
            jo.put("phone_model", Build.MANUFACTURER +Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Report the session event
        ScreenTracker.logSessionEvent(this, params, jo);




       // Clear the cache
        if (ownSoundtrackDownloaded == false) {
            AudioCache.clearCache(CppOwnSoundtrackIntenseActivity.this);
            AudioCache.clearCacheFiles(CppOwnSoundtrackIntenseActivity.this);
            AudioCache.clearCacheDirectory(CppOwnSoundtrackIntenseActivity.this);
        }
        // Update total hours and total experiences in firestore
        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();

        // For Badges
        firestore = FirebaseFirestore.getInstance();

        // The native strobe and worker loops stop before the position read and release below.
        onStopJNI();
        finished = true;

        badgesRef = firestore.collection("Users").document(userId).collection("Badges");

        //Set the duration that the user has just done.
        sessionMinutes = (int) (player.getContentPosition() / 60000);

        // Update A Experience variables
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                if (!task.isSuccessful() || task.getResult().get("total_minutes") == null) {
                    return;
                }
                // Set the variable to the value of total minutes
                totalMinutes = (long) task.getResult().get("total_minutes");

                updateTotalMinutes();
            }
        });



        if (player.getPlayWhenReady() == true) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if(player != null){
            player.release();
            player = null;
        }


        player = null;

        //Open Home Screen
        Intent button1 = new Intent(this, Home.class);
        startActivity(button1);
        finish();



    }

    /**
     * Does not call super, so Back never closes the screen directly; it asks first, and only Yes
     * ends the session through endSession.
     */
    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Closing Zalverix experience").setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endSession();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After No, the system bars are shown if the session is paused or not
                        // started, and hidden during active playback.
                        if(paused || !running) {
                            showSystemUi();
                        }
                        if(!paused && running) {
                            hideSystemUi();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Tapping a button also dismisses the dialog, so this listener repeats the
                        // same bar choice.
                        if(paused || !running) {
                            showSystemUi();
                        }
                        if(!paused && running) {
                            hideSystemUi();
                        }
                    }
                })
                .show();

        // Closes the dialog after 3500 ms if the user has not answered, leaving the session
        // running as No does; onTick does nothing.
        new CountDownTimer(3500, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                if(paused || !running) {
                    showSystemUi();
                }
                if(!paused && running) {
                    hideSystemUi();
                }
            }
        }.start();
    }


    /**
     * Despite the name, these flags hide the status bar in sticky immersive mode while leaving the
     * navigation bar shown; FLAG_KEEP_SCREEN_ON keeps the display on in both modes.
     */
    private void showSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(

                View.SYSTEM_UI_FLAG_LAYOUT_STABLE //0x00000100
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //0x00000200
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //0x00001000
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //0x00000004
        );
    }

    /**
     * Adds HIDE_NAVIGATION and LAYOUT_FULLSCREEN to the flags used by showSystemUi, so the
     * navigation bar is hidden too while the screen is locked.
     */
    private void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE //0x00000100
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //0x00000200
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         //0x00000002
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //0x00001000
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Relaunches the same intent and finishes this instance, with transitions turned off before
     * and after so it looks like a reset; the new instance starts with every field at its initial
     * value.
     */
    private void restartActivity() {
        player = null;
        circularProgress.setProgress(0);
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }



    @Override
    protected void onDestroy() {
        // Ends both worker loops and the native strobe, and releases the player, when the
        // activity goes away without stop, close or completion.
        if (finished == false) {
            finished = true;
            onStopJNI();
        }
        // After stop, completion or close the player is already null, so release is not repeated
        // here.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Leaving while getPlayWhenReady() is true pauses the native strobe and calls setPlayWhenReady(false). pausedOnLeave
        // then shows the toast on return.
        if ((player != null) && (player.getPlayWhenReady() == true)) {
            pausedOnLeave = true;
            // Setting paused makes the next long press show the resume button.
            paused = true;
            onPauseJNI();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showSystemUi();
        if (pausedOnLeave == true) {
            Toast.makeText(this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            pausedOnLeave = false;
        }
        if (running == false) {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockScreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        if (running == true) {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockScreenText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            timeAllocationText.setVisibility(View.VISIBLE);
            goBack15Button.setVisibility(View.VISIBLE);
            goForward15Button.setVisibility(View.VISIBLE);
            if (durationPicker.getValue() == 3){
                finishSessionButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
