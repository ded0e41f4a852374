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
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.DocumentSnapshot;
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
 * Screen for the negative-thoughts session. It plays cached audio through player while native code
 * drives the camera strobe. It shows controls that hide themselves after 10 s. It records
 * statistics to Firebase when the session is left or completed.
 */
public class CppNegativeThoughtsActivity extends AppCompatActivity {
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.negativeThoughtsUrl);

    static {
        // The native methods below need this library loaded before their first call. If it is
        // missing, the class fails to initialise.
        System.loadLibrary("negativethoughts-lib");
    }

    private native void onPauseJNI();

    private native void onPlayResumeJNI();

    private native void onStopJNI();


    public Thread strobeThread;
    private Thread countdownThread;
    private boolean sessionEnded = false;
    private boolean audioDownloaded;
    private boolean pausedByLeaving = false;
    private boolean badgeEarned = false;
    private boolean controlsShown = false;
    private boolean seekPending = false;
    private ImageView lockCounterImage;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView playResumeButton;
    private ImageView stopButton;
    private ImageView goBack15Button;
    private ImageView goForward15Button;
    private ImageView lockButton;
    private ImageView closeButton;
    private int sessionMinutes;
    private long totalMinutes;
    private long totalSessions;
    private long sessionStreak;
    private TextView sessionTimeFinal;
    private ProgressBar bufferingProgress;
    private ProgressBar circularProgress;
    private ImageView buttonRipple;
    private TextView questionText;
    private TextView infoText;
    private TextView timeAllocation;
    private boolean sessionStarted = false;
    private boolean seeking = false;
    private TextView lockScreenText;
    private TextView countdownText;
    private NumberPicker durationPicker;
    private boolean stopRequested = false;
    /**
     * The countdown thread reads this to decide whether progress is shown or kept at 0.
     */
    private Boolean strobeActive = false;
    private boolean running = false;
    private boolean idle = true;
    private boolean cacheReady = false;
    private String[] displayedDurations;

    // Firebase variables
    private FirebaseAuth auth;
    private String userId;
    private FirebaseFirestore firestore;
    private CollectionReference badgesRef;

    // Session tracker variables
    public long lastSyncTime = 0;

    private int progressValue;
    private boolean paused;
    private boolean locked;
    private boolean exiting;
    private double completionPercent;
    public String cameraId = null;

    private SimpleExoPlayer player;
    CacheDataSourceFactory cacheDataSourceFactory;
    MediaSource mediaSource;
    DefaultDataSourceFactory httpDataSourceFactory;
    private native void doStrobeNegativeThoughts(CameraManager cameraManager, String cameraId);

    @Override
    public void onBackPressed() {
        // Going back back to the previous Activity (Home)
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Closing Brightvale experience")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        endSession();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // System UI is hidden only while a session is running and not paused, and
                        // is shown in every other state. The same rule is repeated on dismiss and
                        // on timeout.
                        if (paused || !running) {
                            showSystemUi();
                        }
                        if (!paused && running) {
                            hideSystemUi();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {

                        if (paused || !running) {
                            showSystemUi();
                        }
                        if (!paused && running) {
                            hideSystemUi();
                        }
                    }
                }).show();
        // The dialog closes itself after 3.5 s. The 1 s ticks do nothing, and only onFinish
        // matters.
        new CountDownTimer(3500, 1000) {
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            public void onFinish() {
                dialog.dismiss();

                if (paused || !running) {
                    showSystemUi();
                }
                if (!paused && running) {
                    hideSystemUi();
                }

            }//onFinish closing

        }.start();//CountDownTimer closing

    } //onBackPressed() Override closing


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch the layout file
        setContentView(R.layout.activity_cpp_negative_thoughts);

        // Show System UI
        showSystemUi();
        // Starts an asynchronous read, so badgeEarned stays false until it returns.
        checkBadgeEarned(BadgeConstants.NEGATIVE_THOUGHTS_BADGE);

        // Session tracker for analytics
        ScreenTracker.trackScreen("experience_negative_thoughts");

        // Set up player
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());

        // Setup media source for audio file using the audio cache
        httpDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "brightvaleApp"));
        cacheDataSourceFactory = new CacheDataSourceFactory(
                AudioCache.getCache(this),
                httpDataSourceFactory);


        // Check if audio has been downloaded
        SharedPreferences prefs = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String audioCheck = prefs.getString("negativethoughts_Download", "false");

        // Only the exact string "true" counts as downloaded. A missing key or any other value
        // means the audio must be fetched.
        if (audioCheck.equals("true"))
        {
            audioDownloaded = true;
        }
        else
        {
            audioDownloaded = false;
        }

        // Get shared preferences and place session name inside variable
        prefs = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Records which session is active, using the editor taken from the same preferences file.
        editor.putString("session", "Negative Thoughts");
        editor.apply();

        // Setup duration picker
        durationPicker = findViewById(R.id.numberPicker);
        // With min and max both 0, the picker has the single "15 mins" entry, so getValue() is
        // always 0 and every audio_duration == 0 branch runs.
        durationPicker.setMaxValue(0);
        durationPicker.setMinValue(0);
        durationPicker.setWrapSelectorWheel(false);

        // Set custom font on duration picker window
        Typeface mainFont = ResourcesCompat.getFont(this, R.font.comfortaabold);
        durationPicker.setTypeface(mainFont);
        durationPicker.setSelectedTypeface(mainFont);

        displayedDurations = new String[] {"15 mins"};
        durationPicker.setValue(0);
        durationPicker.setDisplayedValues(displayedDurations);

        // Initialize screen elements and hide them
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

        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockScreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgress = findViewById(R.id.circprogressBar);
        circularProgress.setProgress(0);

        // Set up camera for strobe thread
        final CameraManager camera = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        cameraId = null;

        try {
            // Takes the first camera id. With no camera, or on CameraAccessException, cameraId
            // stays null.
            String[] cameraIds = camera.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Start thread for strobing the experience
        strobeThread = new Thread() {
            public void run() {

                setPriority(Thread.MAX_PRIORITY);

                // Set running boolean true so the play button doesn't start the thread again
                running = true;

                // Get selected duration from duration picker
                int audio_duration = durationPicker.getValue();

                // Set audio file to player
                boolean complete = false;

                // Holds this thread until the cacheReady preference reads "true" or the session
                // ends, so the session cannot start before then.
                while (!complete && !sessionEnded) {
                    if (!isCacheReady()) {
                        complete = false;
                    }
                    if (isCacheReady())
                    {
                        if (audio_duration == 0) {
                            mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(AudioCache.AUDIO_URL));
                            player.prepare(mediaSource);
                        }
                        complete = true;
                    }
                }

                // Run while the experience session hasnt ended (given conditions are met)
                while (!sessionEnded) {

                    // Check if audio cache is ready
                    cacheReady = isCacheReady();

                    // If player state is ready (3) and cache ready remove loading circle
                    if (player.getPlaybackState() == 3 && cacheReady)
                    {
                        // Run change on UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hide loading circle
                                bufferingProgress.setVisibility(View.INVISIBLE);
                                sessionStarted = true;
                                idle = false;
                                hideSystemUi();
                                durationPicker.setVisibility(View.INVISIBLE);
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                if (countdownThread.getState() == Thread.State.NEW) {
                                    countdownThread.start();
                                }

                                // Show correct buttons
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

                        // Allow player to play
                        player.setPlayWhenReady(true);

                        // Set strobe active boolean to true
                        strobeActive = true;

                        if (audio_duration == 0)
                        {
                            // Start strobe through JNI
                            try {
                                doStrobeNegativeThoughts(camera, cameraId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    // Interrupting this thread does not stop it, because each InterruptedException is caught and
    // printed. The loop ends only when sessionEnded is true.
    countdownThread = new Thread() {
        public void run() {

            // Set thread to low priority so it cant interfere main thread
            setPriority(Thread.MIN_PRIORITY);

            // Check if session has ended (user hasnt left the session)
            while (!sessionEnded) {

                // Check progress of session every 1.5 seconds
                try {
                    // Together with the 500 ms sleep below, progress is checked about every 2 s
                    // while the controls are hidden, and every 0.5 s during the 10-second control
                    // window.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Set progress bar to 0% if experience strobe hasnt started
                if (player == null || !strobeActive || idle)
                {
                    circularProgress.setProgress(0);
                }

                // Update screen once experience is running
                if (player != null && strobeActive && !idle && sessionStarted)
                {
                    // Calculate completion percent of experience
                    try {
                        // The ratio is scaled to 0–10000, so 10000 means the two values are equal.
                        // Example: getCurrentPosition() = 450000 and getDuration() = 900000 give 0.5 × 10000 = 5000. Double
                        // division never throws here. A zero divisor gives NaN when getCurrentPosition() is also 0,
                        // which casts to 0 and fails the 9970 check, or Infinity, which passes it
                        // and completes the session.
                        completionPercent = ((double) player.getCurrentPosition() / (double) player.getDuration()) * 10000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Update progress bar value
                    progressValue = (int) completionPercent;
                    circularProgress.setProgress(progressValue);

                    // If session is nearly over prevent further execution of strobe thread and set session ended to true
                    if (completionPercent >= 9970)
                    {
                        completeSession();
                        sessionEnded = true;
                        break;
                    }
                }

                // Update progress bar every 0.5 seconds
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Show experience bar if user has pressed the screen, hide bar and controls if experience plays uninterrupted for 10 seconds
                if (controlsShown)
                {
                    // A long press on the lock button sets controlsShown. Clearing it here lets a
                    // further long press break the inner loop, and the next outer pass then starts
                    // a fresh 10-second window.
                    long startTime = System.currentTimeMillis();

                    // Set controls shown boolean to false
                    controlsShown = false;

                    // Update progress bar for the next 10 seconds
                    while ((System.currentTimeMillis() - startTime) < 10000 && !controlsShown)
                    {
                        // Restart the countdown after a seek
                        if (seekPending)
                        {
                            startTime = System.currentTimeMillis();

                            // Set seekPending to false
                            seekPending = false;
                        }

                        // Calculate countdown value until controls are hidden
                        final long remaining = (10000 - (System.currentTimeMillis() - startTime)) / 1000;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countdownText.setText(String.valueOf(remaining));
                            }
                        });

                        // Set progress bar to 0% if experience strobe hasnt started
                        if (player == null || !strobeActive || idle)
                        {
                            circularProgress.setProgress(0);
                        }

                        // Update screen once experience is running
                        if (player != null && strobeActive && !idle && sessionStarted)
                        {
                            // Calculate completion percent of experience
                            try {
                                completionPercent = ((double) player.getCurrentPosition() / (double) player.getDuration()) * 10000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Update progress bar value
                            progressValue = (int) completionPercent;
                            circularProgress.setProgress(progressValue);

                            // If session is nearly over prevent further execution of strobe thread and set session ended to true
                            if (completionPercent >= 9970)
                            {
                                completeSession();
                                sessionEnded = true;
                                // This break leaves only the 10-second window loop. The outer loop
                                // then stops because sessionEnded is true. The player checks below
                                // are skipped because completeSession leaves player null in both
                                // of its branches.
                                break;
                            }
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    if (player != null)
                    {
                        // The controls are hidden only when a full 10 s passed with no new long
                        // press and player.getPlayWhenReady() returns true.
                        if (System.currentTimeMillis() - startTime > 10000 && !controlsShown) {
                            if (player.getPlayWhenReady()) {
                                resetControls();
                            }
                        }
                    }
                }

                // Complete the session if playback is nearly finished
                SimpleExoPlayer currentPlayer = player;
                if (currentPlayer != null && (((double) currentPlayer.getCurrentPosition() / currentPlayer.getDuration()) * 10000) >= 9970)
                {
                    completeSession();
                    sessionEnded = true;
                }

            }
        }
    };


        // START BUTTON ON CLICK
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second start only after the strobe thread has set running.
                if (!running)
                {

                    // Dim info text at start of session
                    infoText.setVisibility(View.INVISIBLE);

                    // Get duration value from duration picker
                    final int audio_duration = durationPicker.getValue();

                    // Show selected duration
                    if (audio_duration == 0)
                    {
                        sessionTimeFinal.setText("15 mins");
                    }

                    // Set duration picker visibility to INVISIBLE
                    durationPicker.setVisibility(View.INVISIBLE);

                    // If audio has been downloaded previously, start player thread with audio cache
                    if (audioDownloaded)
                    {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }

                    // If audio hasnt been downloaded needs downloading
                    if (!audioDownloaded)
                    {
                        // Show loading circle
                        bufferingProgress.setVisibility(View.VISIBLE);

                        // Cache is pending
                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Marks the cache as pending before preparing it, so the strobe thread's
                        // wait loop holds until "true" is written again. When the audio was
                        // already downloaded, the stored value is left as it is.
                        editor.putString("cacheReady", "false");
                        editor.apply();

                        // Start caching the audio and start the player thread
                        if (audio_duration == 0)
                        {
                            AudioCache.prepare(CppNegativeThoughtsActivity.this);
                            strobeThread.start();
                        }

                    }

                }

            }
        });

        // TIMER BUTTON FUNCTIONS
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Set countdown to 10 seconds
                countdownText.setText("10");

                // Set locked boolean to true
                locked = true;

                // Hide lock button and show timer progress bar image
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockScreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);

                // Set system UI to visible
                showSystemUi();

                // Show correct button depending on if strobe is paused or not
                if (paused)
                {
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if (!paused)
                {
                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }

                // Show playback controls
                goBack15Button.setVisibility(View.VISIBLE);
                goForward15Button.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocation.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);

                // Set controls shown boolean to true
                controlsShown = true;

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // PAUSE BUTTON ON CLICK
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Run on pause JNI method
                onPauseJNI();
                paused = true;

                // Switch on and off correct buttons
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);

                // Pause player
                player.setPlayWhenReady(false);

            }
        });


        // PLAY/RESUME BUTTON ON CLICK
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go back to the normal view
                resetControls();
                paused = false;

                // Run JNI method
                onPlayResumeJNI();

                // Resume player
                player.setPlayWhenReady(true);

                syncProgress();
            }
        });


        // Stop Button On Click
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stop button acts once only. Clearing player before setting sessionEnded
                // makes the countdown thread's null checks skip all further player calls.
                if (!stopRequested) {
                    stopRequested = true;

                    // Stop playback
                    if (player.getPlayWhenReady())
                    {
                        player.setPlayWhenReady(false);
                    }
                    player.release();
                    player = null;

                    // Reset circular progress bar value
                    circularProgress.setProgress(0);
                    sessionEnded = true;

                    // Stop strobe
                    onStopJNI();

                    // Restart Activity
                    restartActivity();
                }
            }
        });


        // Seek forward Button On Click
        goForward15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!seeking) {
                    // Log current position
                    ScreenTracker.logSeekForward(getApplicationContext(), (int) player.getCurrentPosition());

                    seeking = true;

                    // If 16 seconds or less left in experience, complete session
                    if ((player.getDuration() - player.getCurrentPosition()) <= 16000)
                    {
                        completeSession();
                        sessionEnded = true;
                    }

                    else {
                        seeking = true;
                        seekPending = true;

                        long currentMillis = player.getCurrentPosition();
                        long newMillis = 15000 + currentMillis;
                        // Adds 15000 to the current value. The int cast holds up to 2147483647.
                        player.seekTo((int) newMillis);

                        syncProgress();

                        seeking = false;
                    }

                }
            }
        });

        // Seek backward Button On Click
        goBack15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!seeking) {
                    // Log current position
                    ScreenTracker.logSeekBack(getApplicationContext(), (int) player.getCurrentPosition());

                    seeking = true;
                    seekPending = true;

                    long currentMillis = player.getCurrentPosition();

                    // Steps back 15000 but never below 0. Example: 40000 becomes 25000, and 10000
                    // becomes 0.
                    if (currentMillis > 15000) {
                        long newMillis = currentMillis - 15000;
                        player.seekTo(newMillis);
                    }
                    if (currentMillis <= 15000) {
                        player.seekTo(0L);
                    }

                    syncProgress();

                    seeking = false;

                }
            }
        });

        // Close button on click
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set exiting status to true
                exiting = true;

                // End session and show end screen
                endSession();

            }
        });

    } //Oncreate closing

    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            // The strobe and player are paused only when player.getPlayWhenReady() returns true. pausedByLeaving
            // makes the next onResume show its toast exactly once.
            if (player.getPlayWhenReady())
            {
                pausedByLeaving = true;
                paused = true;

                // Pause strobe
                onPauseJNI();

                // Pause player
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Always display system UI on return
        showSystemUi();

        if (pausedByLeaving)
        {
            Toast.makeText(this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            pausedByLeaving = false;
        }

        // Updating pause/stop buttons
        if (running == false)
        {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockScreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        // A running session always comes back offering resume rather than pause, which matches the
        // pause done in onPause.
        if (running == true)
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

    @Override
    protected void onDestroy() {
        boolean wasRunning = running && !sessionEnded;
        sessionEnded = true;
        if (wasRunning) {
            onStopJNI();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    // Hides system UI by setting Immersive mode
    private void hideSystemUi() {
        // fullscreen mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hides navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Show system ui
    private void showSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flags match hideSystemUi except that HIDE_NAVIGATION is left out. The navigation bar
        // comes back while the status bar stays hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private boolean isCacheReady() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the preference again on every call, so writes made elsewhere are seen on the next
        // poll. A missing key counts as not ready.
        String cacheReadyValue = prefs.getString("cacheReady", "false");
        if (cacheReadyValue.equals("true"))
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    public void resetControls() {
        // Resetting screen UI after user hasnt touched the screen for 10 seconds
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Set locked boolean to false
                locked = false;
                hideSystemUi();

                // Set all visibilities to correct IDs
                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockScreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                goBack15Button.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                goForward15Button.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocation.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void restartActivity()
    {
        player = null;
        circularProgress.setProgress(0);
        // A transition of 0, 0 on both sides makes the restart show no animation.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    private void endSession() {
        // Initialize firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Get local time
        Calendar rightNow = Calendar.getInstance();
        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);

        // Declare bundle information
        int audio_duration = durationPicker.getValue();
        // The cast binds tighter than the division, so getDuration() is cast to int first and then divided.
        // Example: 900000 becomes 900.
        int audioDurationSeconds = (int) player.getDuration() / 1000;
        // Converts the 0–10000 scale to a whole percent by truncation. Example: 4523 becomes 45.23
        // and is stored as 45.
        double completion = completionPercent / 100;
        int completionRounded = (int) completion;
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "negative_thoughts");
        bundle.putString("session_type", "guided");
        bundle.putInt("completion_100", completionRounded);
        bundle.putInt("local_time", currentHour);
        bundle.putString("session_choice", "15 mins");
        bundle.putInt("audio_duration", audioDurationSeconds);
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        bundle.putString("phone_model", manufacturer + model);

        // Declare JSON screen tracker information
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("session_title", "negative_thoughts");
            jobj.put("session_type", "guided");
            jobj.put("completion_100", completionRounded);
            jobj.put("local_time", currentHour);
            jobj.put("session_choice", "15 mins");
            jobj.put("audio_duration", audioDurationSeconds);
            jobj.put("phone_model",  manufacturer + model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Log session data
        ScreenTracker.logSessionEvent(CppNegativeThoughtsActivity.this,  bundle, jobj);

        // An unfinished session still triggers the audio download when it was never completed
        // before.
        if (!audioDownloaded)
        {
            // Ensure the audio is downloaded in the background
            AudioCache.download(CppNegativeThoughtsActivity.this);
        }

        // Getting Overall Statistics - Firebase Connections (Instantiate Authorization & Cloud Firestore)
        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");

        // Create local session minutes variable
        sessionMinutes = (int) (player.getContentPosition() / 60000);

        // Retrieve total minutes and call updateTotalMinutes()
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete( Task<DocumentSnapshot> task) {
                DocumentSnapshot document = task.isSuccessful() ? task.getResult() : null;
                // Nothing is updated when the read fails or total_minutes is not a whole number.
                // This runs later than the code below it, after finish() has already been called,
                // and it reads sessionMinutes as it was set just above.
                if (document == null || !(document.get("total_minutes") instanceof Long)) {
                    return;
                }
                totalMinutes = (long) document.get("total_minutes");
                updateTotalMinutes();
            }
        });

        // Stop strobe function through JNI
        onStopJNI();
        sessionEnded = true;

        // Release player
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

        // Launch Home Activity
        Intent intent3 = new Intent(this, Home.class);
        startActivity(intent3);
        finish();
    }

    // Update total minutes on Firebase
    private void updateTotalMinutes()
    {
        // Update total minutes and setting back in Firebase
        long total = totalMinutes + sessionMinutes;
        Map<String, Object> mapForTotalMins = new HashMap<>();
        mapForTotalMins.put("total_minutes", (int) total);

        // Set updated firebase values
        firestore = FirebaseFirestore.getInstance();
        // The merge writes only total_minutes. This lets the separate minutes, sessions and streak
        // callbacks each update their own field without erasing the others.
        badgesRef.document("A_Overall_Statistics").set(mapForTotalMins, SetOptions.merge());
    }

    // Update total sessions on Firebase
    private void incrementTotalSessions()
    {
        // Update total sessions number and setting back in Firebase
        long total = totalSessions + 1;
        Map<String, Object> mapForTotalSessions = new HashMap<>();
        // The merge leaves total_minutes and session_streak untouched.
        mapForTotalSessions.put("total_sessions", (int) total);

        // Set updated firebase values
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(mapForTotalSessions, SetOptions.merge());
    }

    // Update session streak on Firebase
    private void incrementSessionStreak()
    {
        // Update session streak and setting back in Firebase
        long exSessionStreak = sessionStreak + 1;
        Map<String, Object> mapForSessionStreak = new HashMap<>();
        // Written only when streak_tracking is non-zero, and merged so the other statistics stay
        // as they are.
        mapForSessionStreak.put("session_streak", (int) exSessionStreak);

        // Set updated firebase values
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(mapForSessionStreak, SetOptions.merge());
    }

    private void syncProgress()
    {
        // Stores getContentPosition() in lastSyncTime and passes the same value to the native side in one step.
        syncMe(lastSyncTime = player.getContentPosition());
    }

    private native void syncMe(long value);

    private void completeSession() {
        // Initialize firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Get local time
        Calendar rightNow = Calendar.getInstance();
        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);

        // Declare bundle information
        int audio_duration = durationPicker.getValue();
        int audioDurationSeconds = (int) player.getDuration() / 1000;
        // A completed session always reports 100, whatever the measured progress was.
        int completionRounded = 100;
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "negative_thoughts");
        bundle.putString("session_type", "guided");
        bundle.putInt("completion_100", completionRounded);
        bundle.putInt("local_time", currentHour);
        bundle.putString("session_choice", "15 mins");
        bundle.putInt("audio_duration", audioDurationSeconds);
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        bundle.putString("phone_model", manufacturer + model);

        // Declare JSON screen tracker information
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("session_title", "negative_thoughts");
            jobj.put("session_type", "guided");
            jobj.put("completion_100", completionRounded);
            jobj.put("local_time", currentHour);
            jobj.put("session_choice", "15 mins");
            jobj.put("audio_duration", audioDurationSeconds);
            jobj.put("phone_model",  manufacturer + model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Log session data
        ScreenTracker.recordCompletion();
        ScreenTracker.logSessionEvent(CppNegativeThoughtsActivity.this,  bundle, jobj);

        if (!audioDownloaded)
        {
            // Ensure the audio is downloaded in the background
            AudioCache.download(CppNegativeThoughtsActivity.this);
        }

        // badgeEarned is set asynchronously by checkBadgeEarned. If the session completes before
        // that read returns, this branch runs even for a badge that was already earned. The two
        // branches differ only in which screen is opened next.
        if (!badgeEarned) {
            // Save earned badge
            saveBadge(BadgeConstants.NEGATIVE_THOUGHTS_BADGE);

            // Getting Overall Statistics - Firebase Connections (Instantiate Authorization & Cloud Firestore)
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            // Create notification channel for reminder
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");

            // Create local session minutes variable
            sessionMinutes = (int) (player.getContentPosition() / 60000);

            // Retrieve total minutes and call updateTotalMinutes()
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalMinutes = (long) document.get("total_minutes");
                    updateTotalMinutes();
                }
            });

            // Retrieve total sessions and call incrementTotalSessions()
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalSessions = (long) document.get("total_sessions");
                    incrementTotalSessions();
                }
            });

            // Retrieve session streak and increment it if streak tracking is on
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    sessionStreak = (long) document.get("session_streak");
                    // The streak is increased only when streak_tracking is non-zero. Both fields
                    // must exist as whole numbers.
                    long streakTrack = (long) document.get("streak_tracking");

                    if (streakTrack != 0)
                    {
                        incrementSessionStreak();
                    }
                }
            });

            // Stop strobe function through JNI
            onStopJNI();
            sessionEnded = true;

            // Release player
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

            // Launch Completion Activity
            Intent intent2 = new Intent(this, NewBadge.class);
            startActivity(intent2);
            finish();
        }

        if (badgeEarned) {
            // Save earned badge
            saveBadge(BadgeConstants.NEGATIVE_THOUGHTS_BADGE);

            // Getting Overall Statistics - Firebase Connections (Instantiate Authorization & Cloud Firestore)
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            // Create notification channel for reminder
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");

            // Create local session minutes variable
            sessionMinutes = (int) (player.getContentPosition() / 60000);

            // Retrieve total minutes and call updateTotalMinutes()
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalMinutes = (long) document.get("total_minutes");
                    updateTotalMinutes();
                }
            });

            // Retrieve total sessions and call incrementTotalSessions()
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalSessions = (long) document.get("total_sessions");
                    incrementTotalSessions();
                }
            });

            // Retrieve session streak and increment it if streak tracking is on
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete( Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    sessionStreak = (long) document.get("session_streak");
                    long streakTrack = (long) document.get("streak_tracking");

                    if (streakTrack != 0)
                    {
                        incrementSessionStreak();
                    }
                }
            });

            // Stop strobe function through JNI
            onStopJNI();
            sessionEnded = true;

            // Release player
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

            // Launch Completion Activity
            Intent intent3 = new Intent(this, NewNoteExperience.class);
            startActivity(intent3);
            finish();
        }

    }


    // Save the badge in SharedPreferences and Firebase
    private void saveBadge (String badge)
    {
        SharedPreferences prefs;

        // Only the negative-thoughts badge is saved. Any other name does nothing.
        if (badge.equals(BadgeConstants.NEGATIVE_THOUGHTS_BADGE))
        {
            // Save badge name in SharedPreferences
            prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("badgeName", BadgeConstants.NEGATIVE_THOUGHTS_BADGE);
            editor.apply();

            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            Map<String, Object> map = new HashMap<>();
            map.put("completed", "true");

            // Mark badge completed for this user
            firestore = FirebaseFirestore.getInstance();
            CollectionReference badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            badgesRef.document(BadgeConstants.NEGATIVE_THOUGHTS_BADGE).set(map, SetOptions.merge());
            badgesRef.document(BadgeConstants.NEGATIVE_THOUGHTS_BADGE).set(map, SetOptions.merge());
        }
    }

    // Checking badge earned for completed session
    private void checkBadgeEarned (String badgeName)
    {
        if (badgeName.equals(BadgeConstants.NEGATIVE_THOUGHTS_BADGE))
        {
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();

            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.NEGATIVE_THOUGHTS_BADGE).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            // badgeEarned is set only when task.isSuccessful() is true and the badge document
                            // exists, so a failed read leaves it false.
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    badgeEarned = true;
                                }
                            }
                        }
                    });
        }
    }

    // Schedule a streak reminder depending on the streak tracking value
    private void scheduleStreakReminder()
    {
        // Relies on the firestore and userId fields already being set. completeSession assigns
        // both before it calls createReminderChannel.
        CollectionReference badgesRef = firestore.collection("Users").document(userId).collection("Badges");

        // Retrieve streak tracking data
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete( Task<DocumentSnapshot> task) {
                DocumentSnapshot document = task.getResult();

                // The field must exist and hold a whole number, because a missing field gives null
                // and the unboxing cast then throws. Values other than 1 or 2 schedule nothing.
                long streakTrack = (long) document.get("streak_tracking");

                // If streak count is 1 (first complete session), set reminder for 66 hours
                if (streakTrack == 1)
                {
                    // Schedule reminder alarm
                    Intent intent = new Intent(CppNegativeThoughtsActivity.this, ReminderBroadcast.class);
                    // Request code 0 and the same intent give the same PendingIntent each time, so
                    // a new alarm replaces any earlier reminder alarm instead of adding a second
                    // one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppNegativeThoughtsActivity.this,0,intent,0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // 237600000 ms is 66 hours. The stored streak cutoff is the same instant as
                    // the alarm.
                    long timetofireinMillisec = System.currentTimeMillis() + 237600000L;
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timetofireinMillisec,pendingIntent);

                    // Update firestore streak tracking cutoff date
                    Map<String, Object> mapForCutoffDates = new HashMap<>();
                    mapForCutoffDates.put("streak_cutoff", timetofireinMillisec);

                    // Set updated firebase values
                    firestore = FirebaseFirestore.getInstance();
                    badgesRef.document("A_Overall_Statistics").set(mapForCutoffDates, SetOptions.merge());
                }


                // If streak count is 2 (second complete session), set reminder for 6.75 days with a one week cutoff
                if (streakTrack == 2)
                {
                    // Schedule reminder alarm
                    Intent intent = new Intent(CppNegativeThoughtsActivity.this, ReminderBroadcast.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppNegativeThoughtsActivity.this,0,intent,0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long timeAtButtonClick = System.currentTimeMillis();
                    // 583200000 ms is 162 hours, or 6.75 days, for the alarm. The cutoff below
                    // uses 604800000 ms, which is 7 days, so the reminder fires 6 hours before the
                    // cutoff.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeAtButtonClick + 583200000L,pendingIntent);

                    // Update firestore streak tracking cutoff date
                    Map<String, Object> mapForCutoffDates = new HashMap<>();
                    mapForCutoffDates.put("streak_cutoff", 604800000L + timeAtButtonClick);

                    // Set updated firebase values
                    firestore = FirebaseFirestore.getInstance();
                    badgesRef.document("A_Overall_Statistics").set(mapForCutoffDates, SetOptions.merge());
                }

            }
        });

    }

    private void createReminderChannel ()
    {
        // NotificationChannel exists only from API level O. Creating a channel whose id already
        // exists is allowed on Android.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "BrightvaleReminderChannel";
            String description = "Channel for Brightvale reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String CHANNEL_ID = "notifyZalverix";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,name,importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Reminders are scheduled only from inside this API-level check, so on versions below
            // O no streak reminder is ever set.
            scheduleStreakReminder();
        }
    }

}  //Complete Class Closing
