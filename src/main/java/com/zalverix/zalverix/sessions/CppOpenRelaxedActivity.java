/*
 * Runs one timed audio session, chosen from three lengths, alongside native calls that receive the
 * camera manager and first camera id, then records the outcome in analytics and Firestore. The
 * play button starts strobeThread. That thread shows the running layout, starts progressThread
 * once, creates and starts the MediaPlayer for the picked length and calls the matching native
 * method. progressThread polls the player about every two seconds, drives the progress ring on a
 * 0–10000 scale and runs the ten-second control countdown after a lock long-press; it calls
 * completeSession when playback reaches 9970. Both threads loop until the shared finished flag is
 * set by completion, stop or exit, and they share mediaPlayer with the UI thread, guarding some
 * checks with the activity's monitor. completeSession and exitSession log the session, update the
 * user's statistics document and move to another screen.
 */
package com.zalverix.zalverix.sessions;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class CppOpenRelaxedActivity extends AppCompatActivity {
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced with set, but add or remove
     * throws UnsupportedOperationException.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.relaxedOpenExploration5Url, app.audio.AudioUrls.relaxedOpenExplorationUrl, app.audio.AudioUrls.relaxedOpenExploration15Url);

    /**
     * Created in onCreate and started only when the play button finds it in state NEW; a Thread
     * cannot be started twice, so after stop the activity is relaunched instead of reusing it.
     */
    public Thread strobeThread;
    /**
     * Started from inside strobeThread's first UI update, not from onCreate; the NEW-state check
     * there keeps later passes of that update from starting it again, which would throw
     * IllegalThreadStateException.
     */
    private Thread progressThread;
    private String[] displayedValues;
    private NumberPicker numberPicker;

    /**
     * Playback progress scaled to 0–10000, that is hundredths of a percent: position 300000 ms of
     * a 600000 ms track gives 5000. Written by progressThread and read by exitSession, which
     * divides it by 100 for the logged completion_100 value.
     */
    private double completionPercent;

    private ProgressBar circularProgress;
    private ProgressBar bufferingProgress;

    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView playResumeButton;
    private ImageView stopButton;
    private ImageView rewindButton;
    private ImageView forwardButton;
    private ImageView lockButton;
    private ImageView closeButton;
    private ImageView buttonRipple;
    private ImageView premiumWheelLocked;
    private ImageView lockCounterImage;

    private TextView finalSessionTime;
    private TextView infoText;
    private TextView timeAllocation;
    private TextView lockscreenText;
    private TextView countdownText;
    private TextView questionText;

    private FirebaseAuth firebaseAuth;
    private String userId;
    private FirebaseFirestore firestore;
    private CollectionReference badgesCollection;
    /**
     * Copies of total_sessions and session_streak from the A_Overall_Statistics document, each
     * assigned in a read callback right before the increment method that writes it back.
     */
    private long totalSessions;
    private long sessionStreak;
    private boolean badgeEarned = false;

    private MediaPlayer mediaPlayer;

    public long playbackPosition = 0;

    public String cameraId = null;

    /**
     * Session state shared by the UI thread and both worker threads: started and notStarted flip
     * together when playback first begins, running is set when strobeThread runs, paused follows
     * the pause button and onPause, and finished ends both thread loops.
     */
    private boolean started = false;
    private boolean stopped = false;
    private boolean running = false;
    private boolean notStarted = true;
    private boolean locked;
    private boolean paused;
    /**
     * Set by onPause when it interrupts playback and cleared by onResume after showing its toast
     * once.
     */
    private boolean showUnlockWarning = false;
    /**
     * Set by the lock long-press and cleared by progressThread when it begins a ten-second
     * countdown; setting it again during a countdown ends that countdown, and a new one starts on
     * the thread's next pass.
     */
    private boolean countdownRequested = false;
    /**
     * Set by forward and rewind so a running countdown starts its ten seconds over.
     */
    private boolean seekPending = false;

    private boolean exiting;

    /**
     * Keeps a forward or rewind click from running while another seek is marked as in progress.
     */
    private boolean seeking = false;

    /**
     * Decides in the play button whether a "cacheReady" preference of "false" is written before
     * the thread starts; the thread starts in both cases.
     */
    private boolean cacheReady;

    /**
     * Set true by strobeThread before playback begins; progressThread computes progress only while
     * it is true.
     */
    private Boolean playing = false;

    private boolean finished = false;

    /**
     * total_minutes as last read; updateTotalMinutes adds sessionMinutes, the whole minutes
     * played, where a position of 359000 ms gives 5.
     */
    private long totalMinutes;
    private int sessionMinutes;

    private int progressValue;

    /**
     * One native strobe entry point per session length, matching picker values 0, 1 and 2. Each
     * receives the CameraManager and the first camera id, which is null when the device lists no
     * camera.
     */
    private native void doStrobeOpenRelaxed5(CameraManager cameraManager, String cameraId);
    private native void doStrobeOpenRelaxed10(CameraManager cameraManager, String cameraId);
    private native void doStrobeOpenRelaxed15(CameraManager cameraManager, String cameraId);
    /**
     * onStopJNI, onPauseJNI and onPlayResumeJNI are called next to the matching MediaPlayer
     * action; syncMe receives the player position in milliseconds through syncPlayback.
     */
    private native void onStopJNI();
    private native void syncMe(long playbackPosition);
    private native void onPauseJNI();
    private native void onPlayResumeJNI();

    static {
        // Must run before any native method is called; if the library cannot be loaded, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("openrelaxed-lib");
    }

    /**
     * Hides both the status bar and the navigation bar in sticky immersive mode and keeps the
     * screen on; used while a session plays with its controls hidden.
     */
    private void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Same flags as enterFullscreen minus HIDE_NAVIGATION and LAYOUT_FULLSCREEN, so the navigation
     * bar is available while controls are shown; keep-screen-on stays set in both.
     */
    private void exitFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cpp_var_open_relaxed);

        exitFullscreen();
        // Starts an asynchronous Firestore read: badgeEarned becomes true only when the callback
        // finds the badge document, so a session completed before the reply arrives is handled as
        // not yet earned.
        checkBadgeEarned(BadgeConstants.OPEN_RELAXED_BADGE);

        ScreenTracker.trackScreen("experience_open_relaxed");

        final SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        prefs.getString("openrelaxed_Download", "false");

        final SharedPreferences prefsAccess = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        editor.putString("session", "Relaxed Exploration");
        editor.apply();

        numberPicker = findViewById(R.id.numberPicker);

        // Three picker positions, 0 to 2, mapped to 5, 10 and 15 minutes, with wrapping off so the
        // wheel stops at both ends. strobeThread, the play button, exitSession and completeSession
        // all read this value, so these indices must stay in step with displayedValues below.
        numberPicker.setMaxValue(2);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        Typeface comfortaaBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        numberPicker.setTypeface(comfortaaBold);
        numberPicker.setSelectedTypeface(comfortaaBold);

        displayedValues = new String[]{"5 mins", "10 mins", "15 mins"};

        // Index 1 is the 10-minute entry.
        int def_Duration = 1;

        numberPicker.setValue(def_Duration);

        numberPicker.setDisplayedValues(displayedValues);

        premiumWheelLocked = findViewById(R.id.premiumWheelLocked);

        // When full_app_access is "false" or missing, the wheel cannot scroll, so the session
        // stays at the 10-minute default and the lock overlay is made fully opaque.
        String full_AccessOpenRelaxed = prefsAccess.getString("full_app_access", "false");
        if(full_AccessOpenRelaxed.equals("false")) {
            numberPicker.setScrollerEnabled(false);
            premiumWheelLocked.setAlpha(1.0f);
        }

        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        playResumeButton = findViewById(R.id.playresumeButton);
        stopButton = findViewById(R.id.stopButton);
        rewindButton = findViewById(R.id.goback15Button);
        forwardButton = findViewById(R.id.goforward15Button);
        lockButton = findViewById(R.id.lockButton);
        closeButton = findViewById(R.id.closeButton);
        finalSessionTime = findViewById(R.id.sessiontimeFinal);
        lockCounterImage = findViewById(R.id.lockcounterImage);
        buttonRipple = findViewById(R.id.buttonRipple);
        infoText = findViewById(R.id.infoText);
        timeAllocation = findViewById(R.id.timeAllocation);
        lockscreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        // Lock controls and the countdown stay hidden until playback starts.
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockscreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgress = findViewById(R.id.circprogressBar);
        circularProgress.setProgress(0);

        // cameraId ends up as the first id the system reports, or null when the list is empty or
        // the query throws; the native strobe calls receive it as it is.
        final CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

        cameraId = null;

        try {

            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }

        } catch (CameraAccessException e) {

            e.printStackTrace();

        }

        // Runs the session: each pass posts the playing layout, creates and starts the MediaPlayer
        // for the length read at thread start, then calls that length's native method. The loop
        // repeats these steps whenever the native call returns while finished is still false.
        strobeThread = new Thread() {

            @Override
            public void run() {

                // Called inside run, so it applies to this worker thread.
                setPriority(Thread.MAX_PRIORITY);
                running = true;

                // Read once, so later picker changes do not affect this run; 0, 1 and 2 select the
                // 5, 10 and 15 minute resources below.
                int sessionChoice = numberPicker.getValue();

                while(!finished) {

                    // Switches to the playing layout: hides the buffering spinner and every
                    // control except the lock button and its hint, and starts progressThread on
                    // the first pass only.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            bufferingProgress.setVisibility(View.INVISIBLE);
                            started = true;
                            notStarted = false;
                            enterFullscreen();
                            numberPicker.setVisibility(View.INVISIBLE);
                            finalSessionTime.setVisibility(View.VISIBLE);
                            paused = false;
                            if (progressThread.getState() == Thread.State.NEW) progressThread.start();

                            playButton.setVisibility(View.INVISIBLE);
                            pauseButton.setVisibility(View.INVISIBLE);
                            rewindButton.setVisibility(View.INVISIBLE);
                            questionText.setVisibility(View.INVISIBLE);
                            forwardButton.setVisibility(View.INVISIBLE);
                            stopButton.setVisibility(View.INVISIBLE);
                            timeAllocation.setVisibility(View.INVISIBLE);
                            buttonRipple.setVisibility(View.INVISIBLE);
                            lockButton.setVisibility(View.VISIBLE);
                            lockscreenText.setVisibility(View.VISIBLE);
                            closeButton.setVisibility(View.INVISIBLE);
                        }
                    });

                    // Set before the player is created, so progressThread can briefly see playing
                    // true while mediaPlayer is still null; its null checks cover that case.
                    playing = true;

                    // MediaPlayer.create returns null when the resource cannot be prepared; the
                    // exception from start is then caught and printed here, and the loop runs
                    // another pass.
                    try {

                        if (sessionChoice == 0) {

                            mediaPlayer = MediaPlayer.create(CppOpenRelaxedActivity.this, R.raw.relaxed_open_5);
                            mediaPlayer.start();
                            doStrobeOpenRelaxed5(cameraManager, cameraId);
                        }

                        if (sessionChoice == 1) {

                            mediaPlayer = MediaPlayer.create(CppOpenRelaxedActivity.this, R.raw.relaxed_open_10);
                            mediaPlayer.start();
                            doStrobeOpenRelaxed10(cameraManager, cameraId);
                        }

                        if (sessionChoice == 2) {

                            mediaPlayer = MediaPlayer.create(CppOpenRelaxedActivity.this, R.raw.relaxed_open_15);
                            mediaPlayer.start();
                            doStrobeOpenRelaxed15(cameraManager, cameraId);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        };

        // Polls about every two seconds (1500 ms, then 500 ms) to update the progress ring, run
        // the lock countdown and detect completion. It finishes the session when the scaled
        // position reaches 9970: for a 600000 ms track that is 598200 ms, 1.8 seconds before the
        // end.
        progressThread = new Thread(){
            public void run(){

                setPriority(Thread.MIN_PRIORITY);

                while(!finished) {

                    try {
                        //noinspection BusyWait
                        sleep(1500);
                    }
                    catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                    Log.d("We're in here", String.valueOf(completionPercent));

                    // Before playback starts, or after stop clears the player, the ring is held at
                    // zero.
                    if (mediaPlayer == null || !playing || notStarted) {

                        circularProgress.setProgress(0);
                    }

                    if (mediaPlayer != null && playing && !notStarted && started) {

                        try {

                            // If the player throws, for example after another thread released it,
                            // the exception is printed and the previous completionPercent is kept.
                            completionPercent = ((double) mediaPlayer.getCurrentPosition()/ (double) mediaPlayer.getDuration()) * 10000;
                        }
                        catch (Exception e){

                            e.printStackTrace();
                        }

                        progressValue = (int) completionPercent;
                        circularProgress.setProgress(progressValue);

                        // return ends the thread at once, so no more polling happens after
                        // completeSession has moved to the next screen.
                        if (completionPercent >= 9970) {

                            completeSession();

                            finished = true;

                            return;
                        }
                    }

                    try {
                        //noinspection BusyWait
                        sleep(500);
                    }

                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Lock countdown: lasts ten seconds after a long-press, updating the number
                    // shown every half second while still tracking progress and completion.
                    if (countdownRequested) {
                        long startTime = System.currentTimeMillis();

                        countdownRequested = false;

                        // Ends early if another long-press sets countdownRequested again; that
                        // press is then handled as a new countdown on the next outer pass.
                        while (System.currentTimeMillis() - startTime < 10000 && !countdownRequested) {
                            if (seekPending) {
                                // Reset countdown when a seek occurs
                                startTime = System.currentTimeMillis();
                                seekPending = false;
                            }

                            // Whole seconds left, rounded down: with 2300 ms elapsed, (10000 -
                            // 2300) / 1000 gives 7.
                            long secondsLeft = (10000 - (System.currentTimeMillis() - startTime)) / 1000;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    countdownText.setText(String.valueOf(secondsLeft));
                                }
                            });

                            if (mediaPlayer == null || !playing || notStarted) {

                                circularProgress.setProgress(0);
                            }

                            if (mediaPlayer != null && playing && !notStarted && started) {

                                try {

                                    completionPercent = ((double) mediaPlayer.getCurrentPosition()/ (double) mediaPlayer.getDuration()) * 10000;
                                }
                                catch (Exception e) {

                                    e.printStackTrace();
                                }

                                progressValue = (int) completionPercent;
                                circularProgress.setProgress(progressValue);

                                if (completionPercent >= 9970) {

                                    completeSession();

                                    finished = true;

                                    // break only leaves the countdown loop; finished then stops
                                    // the outer loop after the checks below.
                                    break;
                                }
                            }

                            try {

                                sleep(500);
                            }
                            catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }

                        // After a full ten seconds with no new long-press, and only while audio is
                        // playing, the controls are hidden again; a paused session keeps its
                        // controls. The lock keeps the stop button from releasing the player
                        // between these checks.
                        synchronized (CppOpenRelaxedActivity.this) {
                            if (mediaPlayer != null && System.currentTimeMillis() - startTime > 10000 && !countdownRequested && mediaPlayer.isPlaying()) {

                                resetLockUi();
                            }
                        }
                    }

                    // Last completion check of each pass, under the same monitor the stop button,
                    // forward button and exitSession hold when they change the player.
                    synchronized (CppOpenRelaxedActivity.this) {
                        if (mediaPlayer != null && ((double) mediaPlayer.getCurrentPosition()/ (double) mediaPlayer.getDuration()) * 10000 >= 9970) {

                            completeSession();
                            finished = true;
                        }
                    }
                }
            }
        };

        // Starts a session only while strobeThread has never run, so later clicks do nothing. It
        // sets the label for the chosen length, hides the picker, shows the buffering spinner and
        // starts strobeThread, which hides the spinner once its UI update runs.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!running && strobeThread.getState() == Thread.State.NEW) {

                    infoText.setVisibility(View.INVISIBLE);

                    int choice = numberPicker.getValue();

                    if (choice == 0) finalSessionTime.setText("5 mins");
                    if (choice == 1) finalSessionTime.setText("10 mins");
                    if (choice == 2) finalSessionTime.setText("15 mins");

                    numberPicker.setVisibility(View.INVISIBLE);

                    if(cacheReady) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }

                    // The picker only yields 0 to 2, so exactly one of the three branches below
                    // starts the thread.
                    if(!cacheReady) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editorCache = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                        editorCache.putString("cacheReady", "false");
                        editorCache.apply();

                        if (choice == 0) {

                            strobeThread.start();
                        }

                        if (choice == 1) {

                            strobeThread.start();
                        }

                        if (choice == 2) {

                            strobeThread.start();
                        }
                    }
                }
            }
        });

        // Shows the session controls for ten seconds: the countdown from 10, close, stop, seek and
        // pause-or-resume buttons, with immersive mode left. countdownRequested makes
        // progressThread run the countdown and hide them again. Returning false leaves the event
        // unconsumed, so a normal click can still follow.
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {

                countdownText.setText("10");
                locked = true;
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockscreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                exitFullscreen();

                // Shows whichever of pause or resume matches the current state.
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

                countdownRequested = true;

                return false;
            }
        });

        // Pauses the native side first, then the audio, and hides the countdown. progressThread's
        // countdown keeps running, but with audio paused its ten-second check does not hide the
        // controls.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onPauseJNI();
                paused = true;
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                mediaPlayer.pause();
            }
        });

        // Hides the controls and returns to immersive mode, resumes native and audio playback,
        // then passes the current position to the native side so both continue from the same
        // point.
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetLockUi();
                paused = false;
                onPlayResumeJNI();
                mediaPlayer.start();
                syncPlayback();
            }
        });

        // stopped blocks a second tap. The player is released under the monitor progressThread
        // uses for its checks, finished ends both loops, and restartActivity opens a fresh
        // instance of this screen.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!stopped) {

                    stopped = true;
                    synchronized (CppOpenRelaxedActivity.this) {
                        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    circularProgress.setProgress(0);

                    finished = true;
                    onStopJNI();
                    restartActivity();
                }
            }
        });

        // Skips 15 seconds, or finishes the session when 16 seconds or less remain: with a 600000
        // ms track at 585000 ms, 15000 ms remain, so completeSession runs instead of a seek. In
        // that branch seeking stays true, so later forward or rewind taps are ignored.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!seeking) {

                    ScreenTracker.logForward15(getApplicationContext(), mediaPlayer.getCurrentPosition());

                    seeking = true;

                    if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 16000) {

                        synchronized (CppOpenRelaxedActivity.this) {
                            if (mediaPlayer != null) completeSession();

                            finished = true;
                        }
                    }

                    else {

                        seeking = true;
                        // seekPending restarts a running lock countdown; syncPlayback then sends
                        // the new position to the native side.
                        seekPending = true;

                        long CurrentP15 = mediaPlayer.getCurrentPosition();
                        long SeekTo15 = CurrentP15;
                        mediaPlayer.seekTo((int) (SeekTo15 + 15000));
                        syncPlayback();
                        seeking = false;
                    }
                }
            }
        });

        // Moves back 15 seconds, clamped at the start: 40000 ms becomes 25000 ms, while 10000 ms
        // becomes 0. Like forward, it restarts the countdown and resyncs the native side.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!seeking) {

                    ScreenTracker.logRewind15(getApplicationContext(), mediaPlayer.getCurrentPosition());

                    seeking = true;
                    seekPending = true;

                    long CurrentP15 = mediaPlayer.getCurrentPosition();
                    long SeekTo15 = CurrentP15;
                    if (CurrentP15 > 15000) {
                        mediaPlayer.seekTo((int) (SeekTo15 - 15000));
                    }
                    if (CurrentP15 <= 15000) {
                        mediaPlayer.seekTo(0);
                    }
                    syncPlayback();
                    seeking = false;
                }
            }
        });

        // Shown only with the session controls; leaves the session early through exitSession.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exiting = true;

                exitSession();
            }
        });
    }

    /**
     * Ends a session before completion: logs it with the progress reached, adds the whole minutes
     * played to total_minutes, stops native and audio playback and opens Home. Unlike
     * completeSession, it neither saves the badge nor changes the session count or streak.
     */
    private void exitSession() {

        FirebaseAnalytics.getInstance(this);

        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        int choice = numberPicker.getValue();

        int duration;

        // With no player, after stop or before play, duration falls back to zero, and so do the
        // minutes below.
        if(mediaPlayer != null) {

            duration = mediaPlayer.getDuration();
        }

        else {

            duration = 0;
        }

        // Milliseconds to whole seconds: 600000 becomes 600.
        duration = duration/1000;

        // The default label matches the picker's default index; the ifs below replace it for each
        // valid value.
        String session_choice = "10 mins";

        if (choice == 0) session_choice = "5 mins";
        if (choice == 1) session_choice = "10 mins";
        if (choice == 2) session_choice = "15 mins";

        Bundle bundleExit = new Bundle();

        String experience_title = "relaxed_exploration";
        String session_type = "open";
        // completionPercent is on a 0–10000 scale, so 4567 becomes 45, truncated.
        int completion = (int) (completionPercent / 100);
        int hour_of_day = hourOfDay;

        bundleExit.putString("session_title", experience_title);
        bundleExit.putString("session_type", session_type);
        bundleExit.putInt("completion_100", completion);
        bundleExit.putInt("local_time", hour_of_day);
        bundleExit.putString("session_choice", session_choice);

        bundleExit.putInt("audio_duration", duration);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String phone_model = manufacturer + model;

        bundleExit.putString("phone_model", phone_model);

        // The JSON object carries the same seven keys and values as the bundle; both are passed to
        // ScreenTracker.logSessionEvent.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("session_title", experience_title);
            jsonObject.put("session_type", session_type);
            jsonObject.put("completion_100", completion);
            jsonObject.put("local_time", hour_of_day);
            jsonObject.put("session_choice", session_choice);
            jsonObject.put("audio_duration", duration);
            jsonObject.put("phone_model", phone_model);
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        ScreenTracker.logSessionEvent(this, bundleExit, jsonObject);

        // badgesCollection must be set before the read callback runs, because updateTotalMinutes
        // writes through it.
        firebaseAuth = FirebaseAuth.getInstance();
        userId = firebaseAuth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        badgesCollection = firestore.collection("Users").document(userId).collection("Badges");

        // Computed now, while the player still exists, because the read callback fires after the
        // player is released below.
        sessionMinutes = 0;

        if(mediaPlayer != null) {

            sessionMinutes = mediaPlayer.getCurrentPosition() / (60 * 1000);
        }

        badgesCollection.document("A_Overall_Statistics").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        DocumentSnapshot documentSnapshot = task.getResult();
                        // Firestore returns whole numbers as Long, hence the cast.
                        long tMin = (long) documentSnapshot.get("total_minutes");
                        totalMinutes = tMin;

                        updateTotalMinutes();
                    }
                });

        // finished stops both worker loops before the player is released.
        onStopJNI();

        finished = true;

        // A playing player is stopped before release; a paused or prepared one is released
        // directly. The monitor keeps progressThread's guarded checks from seeing a half-released
        // player.
        synchronized (CppOpenRelaxedActivity.this) {
        if(mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        }

        mediaPlayer = null;

        Intent intent = new Intent(CppOpenRelaxedActivity.this, Home.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles a finished session, reached from progressThread or the forward button: logs
     * completion_100 as 100, saves the badge, schedules the streak reminder, updates total
     * minutes, the session count and, when streak tracking is on, the streak, then stops playback.
     * The two branches run the same steps and differ only in the next screen.
     */
    private void completeSession() {

        FirebaseAnalytics.getInstance(this);

        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        int choice = numberPicker.getValue();
        // Reads the player directly, so callers must call this while mediaPlayer is still set.
        int duration = mediaPlayer.getDuration();
        duration = duration/1000;

        String session_choice = "10 mins";

        if (choice == 0) session_choice = "5 mins";

        if (choice == 1) session_choice = "10 mins";

        if (choice == 2) session_choice = "15 mins";

        Bundle bundleExit = new Bundle();

        String experience_title = "relaxed_exploration";
        String session_type = "open";
        int completion = 100;
        int hour_of_day = hourOfDay;

        bundleExit.putString("session_title", experience_title);
        bundleExit.putString("session_type", session_type);
        bundleExit.putInt("completion_100", completion);
        bundleExit.putInt("local_time", hour_of_day);
        bundleExit.putString("session_choice", session_choice);

        bundleExit.putInt("audio_duration", duration);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String phone_model = manufacturer + model;

        bundleExit.putString("phone_model", phone_model);

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("session_title", experience_title);
            jsonObject.put("session_type", session_type);
            jsonObject.put("completion_100", completion);
            jsonObject.put("local_time", hour_of_day);
            jsonObject.put("session_choice", session_choice);
            jsonObject.put("audio_duration", duration);
            jsonObject.put("phone_model", phone_model);
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        ScreenTracker.logSessionEvent(this, bundleExit, jsonObject);

        if (!badgeEarned) {

            saveBadge(BadgeConstants.OPEN_RELAXED_BADGE);

            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            // createReminderChannel ends in scheduleReminder, which reads the firestore and userId
            // fields, so those are assigned first.
            createReminderChannel();
            badgesCollection = firestore.collection("Users").document(userId).collection("Badges");

            // Whole minutes at completion, such as 9 for 598200 ms, taken before the player is
            // released below.
            sessionMinutes = mediaPlayer.getCurrentPosition() / (60 * 1000);


            // Three independent reads of the same statistics document, one for each field, each
            // followed by a write of that single field; SetOptions.merge keeps the three writes
            // from erasing each other's fields.
            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {

                            DocumentSnapshot documentSnapshot = task.getResult();
                            long tMin = (long) documentSnapshot.get("total_minutes");
                            totalMinutes = tMin;

                            updateTotalMinutes();
                        }
                    });

            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            long tSessions = (long) documentSnapshot.get("total_sessions");
                            totalSessions = tSessions;

                            incrementTotalSessions();
                        }
                    });

            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            long sStreak = (long) documentSnapshot.get("session_streak");
                            sessionStreak = sStreak;

                            DocumentSnapshot documentSnapshot2 = task.getResult();
                            long sTracking = (long) documentSnapshot2.get("streak_tracking");

                            // session_streak is read every time, but the streak only rises when
                            // streak_tracking is nonzero.
                            if (sTracking != 0) {

                                incrementStreak();
                            }
                        }
                    });

            onStopJNI();

            finished = true;

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = null;

            // NewBadge is shown only when the earlier badge check had not found the badge.
            Intent intent = new Intent(CppOpenRelaxedActivity.this, NewBadge.class);
            startActivity(intent);
            finish();
        }

        if (badgeEarned) {

            saveBadge(BadgeConstants.OPEN_RELAXED_BADGE);

            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            createReminderChannel();
            badgesCollection = firestore.collection("Users").document(userId).collection("Badges");

            sessionMinutes = mediaPlayer.getCurrentPosition() / (60 * 1000);

            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {

                            DocumentSnapshot documentSnapshot = task.getResult();
                            long tMin = (long) documentSnapshot.get("total_minutes");
                            totalMinutes = tMin;

                            updateTotalMinutes();
                        }
                    });

            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            long tSessions = (long) documentSnapshot.get("total_sessions");
                            totalSessions = tSessions;

                            incrementTotalSessions();
                        }
                    });

            badgesCollection.document("A_Overall_Statistics").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            long sStreak = (long) documentSnapshot.get("session_streak");
                            sessionStreak = sStreak;

                            DocumentSnapshot documentSnapshot2 = task.getResult();
                            long sTracking = (long) documentSnapshot2.get("streak_tracking");

                            if (sTracking != 0) {

                                incrementStreak();
                            }
                        }
                    });

            onStopJNI();

            finished = true;

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = null;

            // Reached when the badge was already held, so the badge screen is skipped.
            Intent intent = new Intent(CppOpenRelaxedActivity.this, OpenIntegration1.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes the last read session_streak plus one as a merged field, so other statistics stay;
     * badgesCollection must already be set by the caller.
     */
    private void incrementStreak() {

        int sStreak = (int) sessionStreak;
        sStreak = sStreak + 1;
        Map<String, Object> data = new HashMap<>();

        data.put("session_streak", sStreak);
        firestore = FirebaseFirestore.getInstance();

        badgesCollection.document("A_Overall_Statistics").set(data, SetOptions.merge());
    }

    /**
     * Adds this session's whole minutes to the last read total: 120 read plus 9 played writes 129.
     */
    private void updateTotalMinutes() {

        int tMin = (int) totalMinutes;
        tMin = tMin + sessionMinutes;

        Map<String, Object> data = new HashMap<>();

        data.put("total_minutes", tMin);
        firestore = FirebaseFirestore.getInstance();

        badgesCollection.document("A_Overall_Statistics").set(data, SetOptions.merge());
    }

    /**
     * Same pattern for total_sessions: a read of 41 writes 42.
     */
    private void incrementTotalSessions() {

        int tSessions = (int) totalSessions;
        tSessions = tSessions + 1;
        Map<String, Object> data = new HashMap<>();

        data.put("total_sessions", tSessions);
        firestore = FirebaseFirestore.getInstance();

        badgesCollection.document("A_Overall_Statistics").set(data, SetOptions.merge());
    }

    /**
     * Stores the badge name under "badgeName" in shared preferences and marks the badge document
     * completed with a merge write; any other badge name is ignored.
     */
    private void saveBadge(String badgeName) {

        if(badgeName.equals(BadgeConstants.OPEN_RELAXED_BADGE)) {

            SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("badgeName", BadgeConstants.OPEN_RELAXED_BADGE);
            editor.apply();

            firebaseAuth = FirebaseAuth.getInstance();
            String uid = firebaseAuth.getCurrentUser().getUid();
            Map<String, Object> data = new HashMap<>();
            data.put("completed", "true");

            firestore = FirebaseFirestore.getInstance();
            CollectionReference documentReference = firestore.collection("Users").document(uid).collection("Badges");
            documentReference.document(BadgeConstants.OPEN_RELAXED_BADGE).set(data, SetOptions.merge());
            documentReference.document(BadgeConstants.OPEN_RELAXED_BADGE).set(data, SetOptions.merge());
        }
    }

    /**
     * Sets badgeEarned only when the read succeeds and the badge document exists; a failed read or
     * a missing document leaves it false.
     */
    private void checkBadgeEarned (String badgeName) {

        if(badgeName.equals(BadgeConstants.OPEN_RELAXED_BADGE)) {

            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.OPEN_RELAXED_BADGE).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot documentSnapshot = task.getResult();

                                if (documentSnapshot.exists()) {

                                    badgeEarned = true;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Registers the reminder channel and schedules the reminder only on API 26 and above; on older
     * versions neither step happens.
     */
    private void createReminderChannel(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "ZalverixReminderChannel";
            String description = "Channel for Zalverix reminder";
            String CHANNEL_ID = "notifyZalverix";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            scheduleReminder();
        }
    }

    /**
     * Reads streak_tracking and, for 1 or 2, sets a one-shot wake-up alarm that fires
     * ReminderBroadcast and stores a streak_cutoff time; any other value schedules nothing.
     * Request code 0 with the same intent yields the same PendingIntent, so a new alarm replaces
     * an earlier one.
     */
    private void scheduleReminder(){

        CollectionReference firestoreBadges = firestore.collection("Users").document(userId).collection("Badges");

        firestoreBadges.document("A_Overall_Statistics").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        DocumentSnapshot documentSnapshot = task.getResult();
                        long notificationTracking = (long) documentSnapshot.get("streak_tracking");

                        if (notificationTracking == 1) {

                            Intent notifyIntent = new Intent(CppOpenRelaxedActivity.this, ReminderBroadcast.class);
                            final int id = 0;
                            final PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(CppOpenRelaxedActivity.this, id, notifyIntent, 0);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            long timeAtButtonClick = System.currentTimeMillis();

                            // 237600000 ms is 66 hours; in this mode the stored cutoff equals the
                            // alarm time.
                            long timeToNotify = timeAtButtonClick + 237600000L;

                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeToNotify, notifyPendingIntent);

                            Map<String, Object> data = new HashMap<>();
                            data.put("streak_cutoff", timeToNotify);
                            firestore = FirebaseFirestore.getInstance();
                            firestoreBadges.document("A_Overall_Statistics").set(data, SetOptions.merge());
                        }

                        if (notificationTracking == 2) {

                            Intent notifyIntent = new Intent(CppOpenRelaxedActivity.this, ReminderBroadcast.class);
                            final int id = 0;
                            final PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(CppOpenRelaxedActivity.this, id, notifyIntent, 0);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            long timeAtButtonClick = System.currentTimeMillis();

                            // 583200000 ms is 162 hours, six hours before the cutoff written
                            // below.
                            long timeToNotify = timeAtButtonClick + 583200000L;

                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeToNotify, notifyPendingIntent);

                            // the streak runs out one week from now
                            Map<String, Object> data = new HashMap<>();
                            data.put("streak_cutoff", timeAtButtonClick + 604800000L);
                            firestore = FirebaseFirestore.getInstance();
                            firestoreBadges.document("A_Overall_Statistics").set(data, SetOptions.merge());
                        }
                    }
                });
    }

    /**
     * Relaunches this activity with its original intent; the overridePendingTransition calls
     * around startActivity and finish turn off both the opening and closing animations, so the
     * swap to the fresh picker screen is not animated.
     */
    private void restartActivity() {

        mediaPlayer = null;
        circularProgress.setProgress(0);

        overridePendingTransition(0, 0);
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reads the audio position in milliseconds and hands it to the native side; called right after
     * a seek or resume, and mediaPlayer must not be null here.
     */
    private void syncPlayback() {

        playbackPosition = mediaPlayer.getCurrentPosition();
        syncMe(playbackPosition);
    }

    /**
     * Returns to the locked playing layout, where only the lock button and its hint remain and
     * immersive mode is restored. It posts to the UI thread, so progressThread can call it
     * directly.
     */
    public void resetLockUi() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                locked = false;
                enterFullscreen();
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
        });
    }

    /**
     * Asks for confirmation instead of leaving directly, and Yes ends the session through
     * exitSession. The timer below closes the dialog after 3.5 seconds; each way of closing
     * restores immersive mode only for a started session that is not paused.
     */
    @Override
    public void onBackPressed(){

            final AlertDialog backAlert = new AlertDialog.Builder(CppOpenRelaxedActivity.this)
                    .setTitle("Closing Zalverix experience")
                    .setMessage("Are you sure you want to go back?")

                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            exitSession();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {

                            if(paused || running == false){
                                exitFullscreen();
                            }

                            if(paused == false && running == true){
                                enterFullscreen();
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            if(paused || running == false){
                                exitFullscreen();
                            }

                            if(paused == false && running == true){
                                enterFullscreen();
                            }
                        }
                    })
                    .show();

            // Only onFinish does anything, dismissing the dialog; the 1000 ms ticks are empty.
            new CountDownTimer(3500, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                    backAlert.dismiss();

                    if(paused || running == false){
                        exitFullscreen();
                    }

                    if(paused == false && running == true){
                        enterFullscreen();
                    }
                }
            }.start();
    }

    /**
     * Leaving the screen while audio plays pauses native and audio playback and marks the session
     * paused, so onResume shows the resume button and a one-time toast.
     */
    @Override
    public void onPause(){
        super.onPause();

        if(mediaPlayer != null && mediaPlayer.isPlaying() == true) {

            showUnlockWarning = true;
            paused = true;
            onPauseJNI();
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Starts with the bars visible, because both layouts below show controls.
        exitFullscreen();

        if(showUnlockWarning){

            Toast.makeText(CppOpenRelaxedActivity.this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            showUnlockWarning = false;
        }

        // Session not started yet: the play button is shown and every lock and playback control is
        // hidden.
        if(running == false){
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }

        // Session started: shows resume, stop, both seek buttons and the time label, and hides the
        // lock controls and the countdown.
        if(running == true){

            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            timeAllocation.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
        }
    }
}
