/*
 * Plays one guided audio track through ExoPlayer from a disk cache while native code strobes the
 * camera flash in step with it, and records the session in analytics and Firestore when it ends.
 * onCreate wires the views, builds two worker threads and the button listeners. The play button
 * starts strobeThread, which waits for the "cacheReady" preference, prepares the player, then
 * starts playback and the native strobe and, through a UI runnable, starts progressThread.
 * progressThread polls the player position to drive the circular progress bar, runs the 10-second
 * lock countdown and ends the session near 99.7 %. The threads, listeners and Firestore callbacks
 * share plain boolean fields such as finished, paused, isPlaying and lockCountdownPending. A
 * session ends through completeSession (full listen) or finishSession (early close); each releases
 * the player and starts the next activity.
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
 * Each session moves through three layouts: the picker with the play button, a locked playing
 * layout with only the lock button, and a control layout that a long press on the lock button
 * brings up for about 10 seconds.
 */
public class CppAdmirableTraitsActivity extends AppCompatActivity {
    /**
     * Arrays.asList gives a list with one entry, backed by the URL constant, that cannot grow or
     * shrink.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.admirableTraitsUrl);

    /**
     * Reads through AudioCache's cache and falls back to dataSourceFactory for bytes not yet
     * cached, so a downloaded track plays without the network.
     */
    CacheDataSourceFactory cacheDataSourceFactory;
    DefaultDataSourceFactory dataSourceFactory;
    /**
     * Built by strobeThread only after "cacheReady" reads "true", and only for picker value 0.
     */
    MediaSource mediaSource;

    /**
     * Created in onCreate and started by the play button; a Thread can be started only once, so
     * sessionRunning keeps the play button from starting it twice once it is running.
     */
    public Thread strobeThread;
    /**
     * Started from the UI runnable that strobeThread posts, guarded by Thread.State.NEW because
     * that runnable can be posted many times.
     */
    private Thread progressThread;

    private ImageView playButton;
    private ImageView playResumeButton;
    private ImageView pauseButton;
    private ImageView stopButton;
    private ImageView lockButton;
    private ImageView lockCounterImage;
    private ImageView closeButton;

    private NumberPicker numberPicker;

    /**
     * Progress on a 0..10000 scale (hundredths of a percent), the value given to circularProgress.
     */
    private int progressValue;
    private ProgressBar bufferingProgress;
    private ProgressBar circularProgress;

    private ImageView goBack15Button;
    private ImageView goForward15Button;

    private TextView countdownText;
    private TextView lockScreenText;

    private TextView infoText;
    private TextView sessionTimeFinal;
    private TextView timeAllocation;

    private ImageView buttonRipple;

    /**
     * Labels shown by the picker; with min and max both 0 there is exactly one entry and the
     * picker value is always 0.
     */
    private String[] sessionChoices;

    /**
     * Set asynchronously by checkBadgeEarned; completeSession reads it to choose between NewBadge
     * (false) and NewNoteExperience (true).
     */
    private boolean badgeEarned = false;

    /**
     * Last content position in milliseconds that syncPlayback handed to the native side.
     */
    public long sessionLengthMs = 0;

    /**
     * Holds the 0..10000 ratio computed by progressThread; finishSession divides it by 100 to
     * report a 0..100 completion figure, and it stays 0.0 if progress was never computed.
     */
    private double progressPercent;

    /**
     * Stays null when the device lists no cameras or getCameraIdList throws; the value is passed
     * as is to the native strobe.
     */
    public String cameraId = null;

    /**
     * Set once the session ends; stops the worker threads
     */
    private boolean finished = false;
    /**
     * Set by the pause button and onPause, cleared by the resume button and the playing-layout
     * runnable; decides whether the control layout shows pause or resume.
     */
    private boolean paused;
    private boolean locked;
    /**
     * True only when the preference "admirabletraits_Download" is exactly "true"; it skips the
     * caching step on play and keeps the cache when the session ends.
     */
    private boolean downloaded;

    /**
     * Set by the close button just before finishSession.
     */
    private boolean closeRequested;

    private SimpleExoPlayer player;

    /**
     * Set in onPause when playback was running, and consumed by onResume, which shows the unlock
     * toast once and clears it.
     */
    private boolean showUnlockHint = false;
    /**
     * Hand-off from the long-press listener to progressThread: setting it starts the 10-second
     * countdown, and setting it again during a countdown makes the inner loop exit so the next
     * outer pass starts a fresh one.
     */
    private boolean lockCountdownPending = false;
    /**
     * Set by the skip buttons so the running countdown restarts its 10 seconds from the moment of
     * the skip.
     */
    private boolean resetCountdown = false;

    private boolean started = false;
    private boolean seeking = false;
    private boolean stopping = false;
    /**
     * Boxed Boolean; comparisons such as isPlaying == true unbox it, and the field is initialised
     * to false, not null.
     */
    private Boolean isPlaying = false;
    /**
     * Set by strobeThread itself as its first step; the play button, the back dialog and onResume
     * read it to tell a running session from a fresh one.
     */
    private boolean sessionRunning = false;
    /**
     * Cleared by the playing-layout runnable; progressThread holds the ring at 0 until then.
     */
    private boolean notYetPlaying = true;
    /**
     * Refreshed from the preferences file on each pass of strobeThread's playback loop.
     */
    private boolean cacheReady = false;

    // badges

    private FirebaseAuth auth;
    private String userId;
    private FirebaseFirestore firestore;
    private CollectionReference badgesRef;
    /**
     * Whole minutes listened, taken from the player's content position before the player is
     * released, so the later Firestore callbacks can still read it.
     */
    private int sessionMinutes;
    /**
     * Stored Firestore values copied into fields by the read callbacks and then used by
     * updateTotalMinutes, incrementTotalSessions and incrementSessionStreak.
     */
    private long totalMinutes;
    private TextView questionText;
    private long totalSessions;
    private long sessionStreak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_admirable_traits);

        // Keeps the screen on and hides the status bar while the picker layout is showing.
        showSystemUi();

        // Issued at creation so the asynchronous badge lookup has time to finish before
        // completeSession reads badgeEarned.
        checkBadgeEarned(BadgeConstants.ADMIRABLE_TRAITS);

        ScreenTracker.trackScreen("experience_admirable_traits");

        // The player is created here, but it is prepared only later by strobeThread, once the
        // cache flag allows.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "brightwaveApp"));
        // Every media source of this screen goes through this cache-backed factory.
        cacheDataSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), dataSourceFactory);

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A missing key yields "false", so the session counts as not downloaded unless "true" was
        // written earlier.
        String isDownloaded = sharedPreferences.getString("admirabletraits_Download","false");
        if ((isDownloaded).equals("true")) {
            downloaded = true;
        } else {
            downloaded = false;
        }

        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // Records this session's title under the "session" key of the shared preferences file.
        editor.putString("session","Admirable Traits");
        editor.apply();


        numberPicker = findViewById(R.id.numberPicker);
        // Min and max both 0 give a single fixed choice; setDisplayedValues below needs an array
        // of at least max - min + 1 = 1 entry.
        numberPicker.setMaxValue(0);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        Typeface comfortaabold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        numberPicker.setTypeface(comfortaabold);
        numberPicker.setSelectedTypeface(comfortaabold);

        sessionChoices = new String[]{"15 mins"};
        numberPicker.setValue(0);

        numberPicker.setDisplayedValues(sessionChoices);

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
        timeAllocation = findViewById(R.id.timeAllocation);
        lockScreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        // Lock controls stay hidden until the playing-layout runnable shows the lock button.
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockScreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgress = findViewById(R.id.circprogressBar);

        circularProgress.setProgress(0);

        // Final because the anonymous strobeThread captures it and passes it to the native strobe.
        final CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

        try {
            // Takes the first listed camera; when the list is empty or access fails, cameraId
            // keeps its null default.
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        strobeThread = new Thread() {
            public void run() {
                // Highest thread priority for the thread that runs the native strobe.
                this.setPriority(Thread.MAX_PRIORITY);

                sessionRunning = true;

                // Read once on this thread; with a single picker entry it is always 0.
                int selectedTime = numberPicker.getValue();


                boolean check = false;
                // Polls the preferences file in a loop with no sleep until "cacheReady" is "true",
                // then prepares the player once; if selectedTime were not 0 the player would never
                // be prepared and the state-3 loop below would never start playback.
                while (!check) {
                    if (isCacheReady() == false) {
                        check = false;
                    }
                    if (isCacheReady() == true) {
                        // On a downloaded session this wait depends on "cacheReady" already being
                        // "true"; for a streamed one the play button first wrote "false", so the
                        // loop waits for the flag to change.
                        if (selectedTime == 0) { // for audio cache, case 0 (for 15 mins).

                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.admirableTraitsUrl));
                            player.prepare(mediaSource);
                        }

                        check = true;
                    }
                }
                // While the player state is 3 and the cache is ready, posts the playing layout,
                // calls setPlayWhenReady(true) and runs the native strobe on this thread. Exceptions from the
                // strobe are only logged, and the loop goes on.
                while (!finished) {

                    cacheReady = isCacheReady();

                    // playback state 3: ready to play
                    if (player.getPlaybackState() == 3 && (cacheReady == true)) {
                        // Posted on each pass in which state 3 and the cache flag hold, so the
                        // playing layout is reapplied repeatedly rather than once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bufferingProgress.setVisibility(View.INVISIBLE);

                                started = true;
                                notYetPlaying = false;

                                hideSystemUi();

                                numberPicker.setVisibility(View.INVISIBLE);

                                sessionTimeFinal.setVisibility(View.VISIBLE);

                                paused = false;

                                // Without the NEW check, the repeated runnable would call start()
                                // on a running thread and get IllegalThreadStateException.
                                if (progressThread.getState() == Thread.State.NEW) progressThread.start();

                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                goBack15Button.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                goForward15Button.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocation.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                lockButton.setVisibility(View.VISIBLE);
                                lockScreenText.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.INVISIBLE);

                            }
                        });



                        // Playback is requested before the strobe call so that audio and flash
                        // start together; isPlaying lets progressThread begin computing progress.
                        player.setPlayWhenReady(true);
                        isPlaying = true;

                        if (selectedTime == 0) {
                            try {
                                // Runs the native strobe on this thread with the captured camera
                                // manager and the first camera id, which may be null.
                                doStrobeAdmirableTraits(cameraManager, cameraId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

            }
        };


        progressThread = new Thread(){

            public void run() {
                // Lowest priority, so the progress poll yields to the strobe thread.
                this.setPriority(Thread.MIN_PRIORITY);

                while (!finished) {

                    try {
                        // Each outer pass waits about 2 seconds in all (1500 ms here and 500 ms
                        // below), which also bounds how soon a long press starts the countdown.
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Holds the ring at 0 until playback has begun; this call runs on the worker
                    // thread, not the UI thread.
                    if ((player == null) || (isPlaying != true) || (notYetPlaying == true)) {

                        circularProgress.setProgress(0);

                    }

                    if ((player != null) && (isPlaying == true) && (notYetPlaying != true) && (started == true)) {
                            try {
                                // The ratio is scaled to 0..10000. For example, getCurrentPosition() = 450000 and
                                // getDuration() = 900000 gives 5000. If getDuration() is 0, the double division gives
                                // NaN, which casts to 0, or Infinity, which casts to
                                // Integer.MAX_VALUE and passes the 9970 check.
                                progressPercent = (double) player.getCurrentPosition() / (double) player.getDuration() * 10000;
                            } catch (Exception e) {
                                e.printStackTrace();

                        }

                        // The cast truncates, for example 4999.9 becomes 4999.
                        progressValue = (int) progressPercent;

                        circularProgress.setProgress(progressValue);


                        // 9970 is 99.7 %. With getDuration() = 900000 the session completes once getCurrentPosition() reaches
                        // 897300, a little before the end.
                        if (progressValue >= 9970) {
                            // completeSession runs on this worker thread; return ends the thread
                            // right away after the session completes.
                            completeSession();
                            finished = true;

                            return;

                        }
                    }

                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Starts the 10-second lock countdown once per long press; the flag is
                        // cleared first so a second long press during the countdown can be seen by
                        // the inner loop.
                        if (lockCountdownPending) {

                            long lockStartTime = System.currentTimeMillis();
                            lockCountdownPending = false;

                            // Runs about 20 passes of 500 ms, ending after 10 seconds, on a new
                            // long press, or through the break on completion.
                            while (System.currentTimeMillis() - lockStartTime < 10000 && !lockCountdownPending) {

                                // A skip restarts the count: skipping with 4 seconds left brings
                                // the display back to 9 on the next pass.
                                if (resetCountdown)
                                {
                                    lockStartTime = System.currentTimeMillis();
                                    resetCountdown = false;
                                }

                                // Integer division floors the seconds: 9600 ms left shows 9, and
                                // the last second shows 0; this replaces the "10" written by the
                                // long press.
                                long lockRemainingMs = 10000 - (System.currentTimeMillis() - lockStartTime);
                                long lockRemainingSec = lockRemainingMs / 1000;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdownText.setText(String.valueOf(lockRemainingSec));
                                    }
                                });

                                // Repeats the progress update inside the countdown so the ring
                                // keeps moving and completion is still detected during these 10
                                // seconds.
                                if ((player == null) || (isPlaying != true) || (notYetPlaying == true)) {

                                    circularProgress.setProgress(0);

                                }

                                if ((player != null) && (isPlaying == true) && (notYetPlaying != true) && (started == true)) {
                                    try {
                                        progressPercent = (double) player.getCurrentPosition() / (double) player.getDuration() * 10000;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progressValue = (int) progressPercent;

                                    circularProgress.setProgress(progressValue);

                                    if (progressValue >= 9970) {
                                        completeSession();
                                        finished = true;

                                        // After break the checks below skip their work because
                                        // completeSession has set player to null, and the outer
                                        // loop ends on finished.
                                        break;

                                    }
                                }


                                    try {
                                        sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }




                            // Only a countdown that ran its full 10 seconds without a new long
                            // press hides the controls, and only while playback is requested;
                            // after a pause the controls stay up.
                            if ((player != null) && ((System.currentTimeMillis() - lockStartTime) > 10000) && !lockCountdownPending) {
                                if (player.getPlayWhenReady() != false) {
                                    resetScreen();
                                }
                            }

                        }

                        // A completion check without the started and isPlaying conditions; it does
                        // not return, so the loop ends through the finished flag on its next test.
                        if (player != null) {

                            double progress = ((double) player.getCurrentPosition() / (double) player.getDuration() * 10000);

                            if (progress >= 9970)
                            {
                                completeSession();
                                finished = true;
                            }
                        }
                }
            }
        };



        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once strobeThread has set sessionRunning, further taps do nothing.
                if (sessionRunning == false) {
                    infoText.setVisibility(View.INVISIBLE);

                    int selectedTime = numberPicker.getValue();

                    // With one picker entry, the label is always "15 mins".
                    if (selectedTime == 0)
                        sessionTimeFinal.setText("15 mins");

                    numberPicker.setVisibility(View.INVISIBLE);

                    // A downloaded track skips caching, and the thread waits only on the stored
                    // "cacheReady" value.
                    if (downloaded == true) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }
                    if (downloaded != true) {
                        bufferingProgress.setVisibility(View.VISIBLE);

                        SharedPreferences cacheCheck = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor cacheEdit = cacheCheck.edit();

                        // Written before caching starts so the strobe thread's wait loop does not
                        // pass on a value left by an earlier run.
                        cacheEdit.putString("cacheReady", "false");
                        cacheEdit.apply();


                            if (selectedTime == 0) {
                                // The caching call comes before the thread start; the thread then
                                // waits until "cacheReady" reads "true" before preparing the
                                // player.
                                AudioCache.cacheAdmirableTraits(CppAdmirableTraitsActivity.this);
                                strobeThread.start();

                            }

                    }
                }
            }
        });


        lockButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Shown until progressThread posts its first remaining-seconds value, up to about
                // 2 seconds later.
                countdownText.setText("10");

                locked = true;

                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockScreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);

                // Brings back the navigation bar so the user can reach the controls.
                showSystemUi();

                // Shows resume when playback was paused, and pause otherwise; exactly one of the
                // two is visible.
                if (paused == true)
                {
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if (paused == false)
                {
                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }

                goBack15Button.setVisibility(View.VISIBLE);
                goForward15Button.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocation.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);

                // progressThread picks this up on its next outer pass and starts the 10-second
                // countdown.
                lockCountdownPending = true;

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The native strobe is paused before the audio so the flash does not run on
                // without sound.
                onPauseJNI();
                paused = true;
                // Hides the countdown view, but progressThread keeps counting; when it ends,
                // getPlayWhenReady() is false, so the controls stay up.
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                player.setPlayWhenReady(false);
            }
        });

        playResumeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // resetScreen hides the controls again. syncPlayback runs after setPlayWhenReady(true) and passes
                // getContentPosition() to the native side.
                resetScreen();
                paused = false;
                onPlayResumeJNI();

                player.setPlayWhenReady(true);

                syncPlayback();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Guards against repeated taps: the player is released and nulled only once.
                if (!stopping) {
                    stopping = true;
                    if (player.getPlayWhenReady() != false) {
                        player.setPlayWhenReady(false);
                    }
                    // The player is released and nulled before finished is set, so the worker
                    // threads' player != null checks skip it.
                    player.release();
                    player = null;

                    circularProgress.setProgress(0);
                    finished = true;
                    // The native strobe is stopped after the threads are told to finish.
                    onStopJNI();
                    // Starts a fresh instance of this activity from the same intent, which brings
                    // back the picker layout.
                    restartActivity();
                }
            }
        });

        goForward15Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // seeking is set before both branches. In the completion branch it is never
                // cleared, so later skips are ignored. For example, getDuration() = 900000 and getCurrentPosition() = 885000
                // leaves 15000, which is within 16000, so the session completes instead of
                // seeking.
                if (!seeking) {

                    // Logs the position before the skip.
                    ScreenTracker.logSkipForward(CppAdmirableTraitsActivity.this, (int) player.getCurrentPosition());

                    seeking = true;

                    // Completes the session when less than 16 seconds remain.
                    if (player.getDuration() - player.getCurrentPosition() <= 16000) {

                        completeSession();
                        finished = true;
                    } else {

                        seeking = true;
                        // Makes the running lock countdown start its 10 seconds again.
                        resetCountdown = true;
                        long currentPos = player.getCurrentPosition();

                        // The target is narrowed to int, so it holds for positions under
                        // Integer.MAX_VALUE milliseconds.
                        player.seekTo((int) (currentPos + 15000));

                        // Hands the new position to the native side so the strobe follows the
                        // skip.
                        syncPlayback();

                        seeking = false;
                    }
                }
            }
        });

        goBack15Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!seeking) {

                    ScreenTracker.logSkipBack(CppAdmirableTraitsActivity.this, (int) player.getCurrentPosition());

                    seeking = true;
                    // Restarts any running lock countdown, as the forward skip does.
                    resetCountdown = true;

                    long currentPos = player.getCurrentPosition();

                    // Clamps at the start: getCurrentPosition() = 9000 seeks to 0, and getCurrentPosition() = 40000 seeks to 25000.
                    if (currentPos > 15000) {
                        player.seekTo(currentPos - 15000);
                    }
                    if (currentPos <= 15000) {
                        player.seekTo(0);
                    }

                    // Passes the new position to the native side after seekTo so the strobe stays
                    // in step.
                    syncPlayback();

                    seeking = false;
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares finishSession with the back dialog's Yes button.
                closeRequested = true;
                finishSession();
            }
        });
    }

    /**
     * Ends a session early: logs partial-completion analytics, clears the streamed cache, adds the
     * listened minutes to the Firestore statistics, stops the native strobe and the player, then
     * opens Home and finishes this activity.
     */
    private void finishSession() {



        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        int local_time;
        int audio_duration;
        int completion_100;

        Calendar calendar = Calendar.getInstance();



        // Hour of day from 0 to 23 in the device's default time zone.
        local_time = calendar.get(Calendar.HOUR_OF_DAY);

        int userChoice = numberPicker.getValue();
        String session_duration;

        // Both branches give "15 mins", so the reported choice is fixed.
        if(userChoice == 0){session_duration = "15 mins";}
        else{session_duration = "15 mins";}

        // The cast binds before the division, so getDuration() is narrowed to int first. 900000 gives 900.
        audio_duration = (int) player.getDuration() / 1000;

        // Turns the 0..10000 scale into a percentage: progressPercent = 4999 gives 49.
        completion_100 = (int) (progressPercent/100);

        Bundle iceStrobeBundle = new Bundle();
                iceStrobeBundle.putString("session_title", "admirable_traits");
                iceStrobeBundle.putString("session_type", "guided");
                iceStrobeBundle.putInt("completion_100", completion_100);
                iceStrobeBundle.putInt("local_time", local_time);
                iceStrobeBundle.putString("session_choice", session_duration);
                iceStrobeBundle.putInt("audio_duration", audio_duration);
        // Manufacturer and model are joined with no separator.
        String phone_model = Build.MANUFACTURER + Build.MODEL;
                iceStrobeBundle.putString("phone_model", phone_model);

        // Mirrors the Bundle's seven fields with the same keys; a JSONException is only logged,
        // and ScreenTracker still receives the object.
        JSONObject mixpanelBundle = new JSONObject();
        try{
            mixpanelBundle.put("session_title","admirable_traits");
            mixpanelBundle.put("session_type","guided");
            mixpanelBundle.put("completion_100",completion_100);
            mixpanelBundle.put("local_time", local_time);
            mixpanelBundle.put("session_choice", session_duration);
            mixpanelBundle.put("audio_duration", audio_duration);
            mixpanelBundle.put("phone_model", phone_model);
        } catch(JSONException e){
            e.printStackTrace();
        }
        ScreenTracker.logSession(CppAdmirableTraitsActivity.this, iceStrobeBundle, mixpanelBundle);

        // A streamed track is removed from the cache; a downloaded one stays for later sessions.
        if (!downloaded)
        {
            AudioCache.clearCache(CppAdmirableTraitsActivity.this);
        }

        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        // Per-user statistics and badges live under Users/{uid}/Badges; updateTotalMinutes writes
        // through this field.
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");
        // Computed here because the Firestore callback runs later and only reads the field, while
        // player is released and set to null a few lines below. The division floors: getContentPosition() = 899999
        // gives 14.
        sessionMinutes = (int) (player.getContentPosition() / 60000);
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            // reads the stored total minutes and adds this session's minutes to it
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // Firestore returns whole numbers as Long, which the cast unboxes before
                // updateTotalMinutes adds sessionMinutes.
                totalMinutes = (long) task.getResult().get("total_minutes");
                updateTotalMinutes();
            }
        });

        // The native strobe is stopped and finished set before the player is released, so the
        // worker loops end.
        onStopJNI();
        finished = true;
        // Either branch calls release() exactly once, and player always ends up null. setPlayWhenReady(false) is called
        // first only when getPlayWhenReady() is true.
        if (player.getPlayWhenReady() != false)
        {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if (player != null)
        {
            player.release();
            player = null;
        }
        player = null;
        // Opens Home, and finish() removes this screen from the back stack.
        Intent completeActivity = new Intent(CppAdmirableTraitsActivity.this, Home.class);
        startActivity(completeActivity);
        finish();
    }

    /**
     * Asynchronous. badgeEarned becomes true only when the task succeeds and document.exists() is true.
     * Until then it stays false.
     */
    private void checkBadgeEarned(String badgeName) {
        // Only the ADMIRABLE_TRAITS name is handled; any other name returns without a lookup.
        if (badgeName.equals(BadgeConstants.ADMIRABLE_TRAITS)){
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.ADMIRABLE_TRAITS).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // checks whether this session's badge has already been earned, so the NewBadge activity is started ONLY
                // the first time the user completes the session, not on repeat sessions
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // A failed read or a missing document leaves badgeEarned false.
                    if (task.isSuccessful()){
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            badgeEarned = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks before leaving: Yes ends the session through finishSession, while No, dismissal or the
     * timeout restores the system bars to suit the current state.
     */
    @Override
    public void onBackPressed()
    {

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Closing Brightwave experience")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finishSession();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Bars are shown when paused or before a session starts, and hidden while
                        // a session plays.
                        if ((paused == true) || (sessionRunning == false)) {
                            showSystemUi();
                        }

                        if ((paused == false) && (sessionRunning == true)) {
                            hideSystemUi();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if ((paused == true) || (sessionRunning == false)) {
                            showSystemUi();
                        }

                        if ((paused == false) && (sessionRunning == true)) {
                            hideSystemUi();
                        }
                    }
                })

                .show();

        // Closes the dialog by itself after 3.5 seconds; onTick does nothing, so the 1000 ms
        // interval has no effect.
        CountDownTimer a = new CountDownTimer(3500, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // Dismissing also runs the dismiss listener, so the bar restore below runs a
                // second time with the same result.
                alertDialog.dismiss();

                if ((paused == true) || (sessionRunning == false)) {
                    showSystemUi();
            }

            if ((paused == false) && (sessionRunning == true)) {
                hideSystemUi();
            }
        }
    };
        a.start();
}


    /**
     * Implemented in the "admirabletraits-lib" library loaded by the static block; syncMe takes a
     * content position in milliseconds.
     */
    private native void doStrobeAdmirableTraits(CameraManager cameraManager, String cameraId);
    private native void onPauseJNI();
    private native void onPlayResumeJNI();
    private native void onStopJNI();
    private native void syncMe(long millis);

    /**
     * Ends a fully heard session: logs analytics with completion 100, saves the badge, updates the
     * Firestore statistics, schedules the streak reminder, releases the player and opens NewBadge
     * on a first completion or NewNoteExperience on a repeat.
     */
    private void completeSession()
    {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        int local_time;
        int audio_duration;
        int completion_100;

        Calendar calendar = Calendar.getInstance();



        local_time = calendar.get(Calendar.HOUR_OF_DAY);


        int userChoice = numberPicker.getValue();
        String session_duration;

        if(userChoice == 0){session_duration = "15 mins";}
        else{session_duration = "15 mins";}

        // The cast narrows getDuration() before the division: 900000 gives 900.
        audio_duration = (int) player.getDuration() / 1000;

        // A completed session always reports 100, whatever the last measured progress was.
        completion_100 = 100;

        Bundle iceStrobeBundle = new Bundle();
                iceStrobeBundle.putString("session_title", "admirable_traits");
                iceStrobeBundle.putString("session_type", "guided");
                iceStrobeBundle.putInt("completion_100", completion_100);
                iceStrobeBundle.putInt("local_time", local_time);
                iceStrobeBundle.putString("session_choice", session_duration);
                iceStrobeBundle.putInt("audio_duration", audio_duration);
        String phone_model = Build.MANUFACTURER + Build.MODEL;
                iceStrobeBundle.putString("phone_model", phone_model);


        JSONObject  mixpanelBundle = new JSONObject();
        try{
            mixpanelBundle.put("session_title","admirable_traits");
            mixpanelBundle.put("session_type","guided");
            mixpanelBundle.put("completion_100",completion_100);
            mixpanelBundle.put("local_time", local_time);
            mixpanelBundle.put("session_choice", session_duration);
            mixpanelBundle.put("audio_duration", audio_duration);
            mixpanelBundle.put("phone_model", phone_model);
        } catch(JSONException e){
            e.printStackTrace();
        }
        ScreenTracker.logSession(CppAdmirableTraitsActivity.this, iceStrobeBundle, mixpanelBundle);


        // As in finishSession, a streamed track is removed from the cache.
        if (!downloaded)
        {
            AudioCache.clearCache(CppAdmirableTraitsActivity.this);
        }



        // First completion: the badge is saved, and the statistics updates and the reminder
        // follow.
        if (badgeEarned == false)
        {

            saveBadge(BadgeConstants.ADMIRABLE_TRAITS);

            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            // Requires firestore and userId to be set just above, since scheduleStreakReminder
            // reads both fields.
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            // Taken before the player is released below; 899999 ms gives 14 minutes.
            sessionMinutes = (int) (player.getContentPosition() / 60000);
            // Three separate reads of the same statistics document; each callback updates one
            // field with a merge write, so the writes do not overwrite each other's fields.
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored total minutes and adds this session's minutes to it
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalMinutes = (long) task.getResult().get("total_minutes");
                    updateTotalMinutes();
                }
            });
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored session count and increments it
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementTotalSessions();
                }
            });

            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored streak and increments it when streak tracking is on
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    sessionStreak = (long) task.getResult().get("session_streak");

                    long streakTracking = (long) task.getResult().get("streak_tracking");

                    // A stored streak_tracking of 0 leaves the streak unchanged; any other value
                    // increments it.
                    if(streakTracking == 0) {

                        // do nothing
                    }
                    else {
                        incrementSessionStreak();
                    }
                }
            });


            onStopJNI();
            finished = true;
            if (player.getPlayWhenReady() != false)
            {
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            if (player != null)
            {
                player.release();
                player = null;
            }
            player = null;
            // NewBadge follows the first completion.
            Intent completeActivity = new Intent(CppAdmirableTraitsActivity.this, NewBadge.class);
            startActivity(completeActivity);
            finish();
        }

        // Same steps as the first-completion branch; only the target activity differs.
        if (badgeEarned == true)
        {

            saveBadge(BadgeConstants.ADMIRABLE_TRAITS);

            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            sessionMinutes = (int) (player.getContentPosition() / 60000);
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored total minutes and adds this session's minutes to it
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalMinutes = (long) task.getResult().get("total_minutes");
                    updateTotalMinutes();
                }
            });
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored session count and increments it
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementTotalSessions();
                }
            });

            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                // reads the stored streak and increments it when streak tracking is on
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {

                    sessionStreak = (long) task.getResult().get("session_streak");

                    long streakTracking = (long) task.getResult().get("streak_tracking");

                    if(streakTracking == 0) {

                        // do nothing
                    }
                    else {
                        incrementSessionStreak();
                    }
                }
            });


            onStopJNI();
            finished = true;
            if (player.getPlayWhenReady() != false)
            {
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            if (player != null)
            {
                player.release();
                player = null;
            }
            player = null;
            // A repeat completion goes to NewNoteExperience instead of NewBadge.
            Intent completeActivity = new Intent(CppAdmirableTraitsActivity.this, NewNoteExperience.class);
            startActivity(completeActivity);
            finish();
        }




    }


    /**
     * Creating a channel whose id already exists does not add a second one, so this can run on
     * each completion.
     */
    private void createReminderChannel() {

        // Notification channels exist only on API 26 and above; on older versions this branch is
        // skipped, and no reminder is scheduled and no streak_cutoff is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "BrightwaveReminderChannel";
            String description = "Channel for Brightwave reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            scheduleStreakReminder();
        }
    }

    /**
     * Reads the streak mode from the statistics document and, for modes 1 and 2, sets an alarm for
     * ReminderBroadcast and stores the streak cutoff time; any other mode schedules nothing.
     */
    private void scheduleStreakReminder()
    {
        // Uses the firestore and userId fields, so completeSession must set them before calling
        // createReminderChannel.
        CollectionReference badgesRef = firestore.collection("Users").document(userId).collection("Badges");



        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            // schedules the streak reminder according to the stored streak tracking mode
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                long streakTracking = (long) task.getResult().get("streak_tracking");

                if(streakTracking == 1) {



                    Intent intent = new Intent(CppAdmirableTraitsActivity.this, ReminderBroadcast.class);

                    // Request code 0 with the same intent gives the same PendingIntent each time,
                    // so AlarmManager.set replaces an earlier reminder instead of adding another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppAdmirableTraitsActivity.this, 0, intent, 0);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long timeXDaysFromNow = System.currentTimeMillis() + 20000; //20 seconds
                    // On API 19 and above set() is inexact, so the broadcast may arrive after the
                    // given time.
                    alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            timeXDaysFromNow,
                            pendingIntent);

                    Map<String, Object> note = new HashMap<>();
                    // In mode 1 the cutoff and the alarm share one timestamp, 20000 ms from now.
                    note.put("streak_cutoff", timeXDaysFromNow);
                    firestore = FirebaseFirestore.getInstance();
                    badgesRef.document("A_Overall_Statistics").set(note, SetOptions.merge()); // stores when the current streak runs out
                }


                if(streakTracking == 2) {



                    Intent intent = new Intent(CppAdmirableTraitsActivity.this, ReminderBroadcast.class);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppAdmirableTraitsActivity.this, 0, intent, 0);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long timefromNow = System.currentTimeMillis();
                    // Together with the one-week cutoff below, the reminder fires 604800000 -
                    // 583200000 = 21600000 ms (6 hours) before the streak runs out.
                    long timeXDaysFromNow = timefromNow + 583200000; //6 days 18 hours from current time
                    alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            timeXDaysFromNow,
                            pendingIntent);

                    long xDaysFromNow = 604800000; // one week
                    long oneWeek = timefromNow + xDaysFromNow;

                    Map<String, Object> note = new HashMap<>();
                    note.put("streak_cutoff", oneWeek);
                    firestore = FirebaseFirestore.getInstance();
                    badgesRef.document("A_Overall_Statistics").set(note, SetOptions.merge()); // stores when the current streak runs out
                }
            }
        });
    }

    /**
     * Stores the completed badge name in preferences for the next screen and marks the badge
     * document completed in Firestore; names other than ADMIRABLE_TRAITS do nothing.
     */
    private void saveBadge(String badgeName) {
        if (badgeName.equals(BadgeConstants.ADMIRABLE_TRAITS)){
            // used here to save the badge that has just been completed to shared preferences, for the activity
            // started after finishing the session
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("badgeName", BadgeConstants.ADMIRABLE_TRAITS);
            editor.apply();

            // below is used to save a document to firestore with the badge name as a document and completed = true as a field
            auth = FirebaseAuth.getInstance();
            // Local userId shadows the field of the same name.
            String userId = auth.getCurrentUser().getUid();


            Map<String, Object> note = new HashMap<>();
            // Stored as the string "true", not a boolean; with merge, other fields of the badge
            // document stay as they are.
            note.put("completed", "true");
            firestore = FirebaseFirestore.getInstance();
            CollectionReference badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            badgesRef.document(BadgeConstants.ADMIRABLE_TRAITS).set(note, SetOptions.merge());
            // The second merge write has the same content, so the document ends up the same as
            // after the first.
            badgesRef.document(BadgeConstants.ADMIRABLE_TRAITS).set(note, SetOptions.merge());
        }
    }

    static
    {
        // Runs when the class is initialised, before any native method can be called; a missing
        // library throws UnsatisfiedLinkError.
        System.loadLibrary("admirabletraits-lib");
    }


    /**
     * Writes the stored streak plus one: 6 becomes 7. Relies on badgesRef having been set in
     * completeSession before the read callbacks run.
     */
    private void incrementSessionStreak(){

        long sessionStreakLong = (long) sessionStreak;
        // Narrowing to int wraps values above Integer.MAX_VALUE before the increment.
        int sessionStreakInteger = (int) sessionStreakLong;

        int newSessionStreak = sessionStreakInteger + 1;

        Map<String, Object> note = new HashMap<>();
        note.put("session_streak", newSessionStreak);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(note, SetOptions.merge()); // merges the new value into the user's overall statistics
    }

    /**
     * Same pattern as incrementSessionStreak for total_sessions: 41 stored gives 42.
     */
    private void incrementTotalSessions(){

        long totalSessionsLong = (long) totalSessions;
        int totalSessionsInteger = (int) totalSessionsLong;

        int newTotalSessions = totalSessionsInteger + 1;

        Map<String, Object> note = new HashMap<>();
        note.put("total_sessions", newTotalSessions);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(note, SetOptions.merge()); // merges the new value into the user's overall statistics
    }

    private void updateTotalMinutes() {
        // The cast applies to totalMinutes before the addition: 120 stored plus a sessionMinutes
        // of 14 writes 134.
        int updatedMinutes = (int) totalMinutes + sessionMinutes;

        Map<String, Object> note = new HashMap<>();
        note.put("total_minutes", updatedMinutes);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(note, SetOptions.merge()); // merges the new value into the user's overall statistics
    }

    private void syncPlayback() {



        // Content position in milliseconds; called after seekTo or setPlayWhenReady(true), so the
        // native side gets the position after the change.
        sessionLengthMs = player.getContentPosition();

        syncMe(sessionLengthMs);
    }

    /**
     * Posts to the UI thread, so progressThread and the listeners can both call it; it brings back
     * the locked playing layout with only the lock button and its text visible.
     */
    public void resetScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared together with the control layout; the long-press listener sets it again.
                locked = false;

                hideSystemUi();

                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockScreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                goForward15Button.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                goBack15Button.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocation.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);

                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Clears the player reference and the ring, then starts this activity again;
     * overridePendingTransition(0, 0) around startActivity turns off the transition animation.
     */
    private void restartActivity() {
        // starts a fresh instance of this activity without transition animations
        player = null;
        circularProgress.setProgress(0);
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    private boolean isCacheReady() {

        SharedPreferences cacheCheck = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor cacheEdit = cacheCheck.edit();

        // Only the exact string "true" counts; a missing key reads as "false".
        String check = cacheCheck.getString("cacheReady","false");
        if(check.equals("true"))
        {
            return true;
        }

        return false;
    }

    /**
     * Both modes keep the screen on; this one shows the navigation bar but keeps the status bar
     * hidden.
     */
    private void showSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(
                // Keep the layout stable behind the navigation bar
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the status bar; the navigation bar stays visible
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Used while a session plays: both system bars are hidden, and sticky immersive mode lets a
     * swipe show them only briefly.
     */
    private void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Only when getPlayWhenReady() is true: marks the session paused, queues the unlock hint for onResume and
     * pauses the native side before setPlayWhenReady(false).
     */
    @Override
    public void onPause() {
        super.onPause();
        // The player is null after stop, close or completion, so nothing is paused then.
        if (player != null)
        {
            if (player.getPlayWhenReady() != false)
            {
                showUnlockHint = true;
                paused = true;
                onPauseJNI();
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the navigation bar on return, before the layouts below are chosen.
        showSystemUi();

        if (showUnlockHint)
        {
            Toast.makeText(this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            showUnlockHint = false;
        }

        // Before any session has started, only the play button is offered.
        if (sessionRunning == false)
        {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockScreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }

        // A running session comes back in the control layout with resume; onPause has paused
        // playback when it was running, and resume restores the locked layout through resetScreen.
        if (sessionRunning == true)
        {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockScreenText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            timeAllocation.setVisibility(View.VISIBLE);
            goBack15Button.setVisibility(View.VISIBLE);
            goForward15Button.setVisibility(View.VISIBLE);
        }
    }
}
