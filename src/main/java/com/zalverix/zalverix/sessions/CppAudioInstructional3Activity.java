/*
 * Plays one audio session with a native strobe driven through the camera. A play tap makes sure
 * the audio is being cached and starts a high-priority playback thread. That thread waits for a
 * shared-preferences cache flag, prepares ExoPlayer, starts playback and calls the native strobe.
 * A low-priority progress thread draws completion and runs the 10-second countdown after which the
 * unlocked controls hide again. The threads and UI handlers share plain flags and the player
 * field, and setting finished to true ends both loops. Reaching 99.7% logs analytics, updates
 * Firestore statistics and the badge, schedules a streak reminder and opens the next screen;
 * closing early logs partial completion and returns home.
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

public class CppAudioInstructional3Activity extends AppCompatActivity {
    /**
     * Arrays.asList over a single constant gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException while set still works.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.instructionalSession3Url);

    static {System.loadLibrary ("audioinstruction"); }

    // Flags
    private boolean badgeEarned = false;
    /**
     * Holds the last content position in milliseconds that syncPlaybackPosition read from the
     * player and handed to syncMe.
     */
    public long syncedPosition = 0;

    //Media Variables
    private volatile SimpleExoPlayer player;
    /**
     * Receives completion on a 0 to 10000 scale from the progress thread, and is reset to 0
     * whenever the player is missing, not ready or still idle.
     */
    private ProgressBar circularProgressBar;
    /**
     * Integer copy of completionPercent; for example 2999.7 truncates to 2999 before being set on
     * the bar.
     */
    private int progressPercent;

    //Strobe
    private native void doStrobe(CameraManager cameraManager, String cameraId);
    /**
     * Native entry points resolved from the library loaded in the static block; resume, pause and
     * stop are called from the matching buttons, onPause, onDestroy, the stop handler and the
     * session-ending paths.
     */
    private native void onPlayResumeJNI();  //Setting up a native method
    private native void onPauseJNI();
    private native void onStopJNI();
    /**
     * Called only through syncPlaybackPosition, after each seek and on resume, with the player's
     * content position in milliseconds.
     */
    private native void syncMe(long position);

    //Camera Strobe
    public String cameraId = null;

    //Handlers and Threads
    public Thread playbackThread;
    /**
     * Created in onCreate but started only from the playback thread's UI callback, and only while
     * its state is still NEW.
     */
    private Thread progressThread;

    //Flags
    private boolean finished = false;
    /**
     * Set by the pause button and onPause and cleared when playback first becomes ready or resume
     * is tapped; it chooses which of pause or resume shows on unlock and which system UI mode the
     * back dialog restores.
     */
    private boolean paused;
    /**
     * Set by onPause only when audio was actually playing, then read and cleared once by onResume
     * to show the toast a single time.
     */
    private boolean wasPausedOnLeave = false;
    private boolean lockPressed;
    /**
     * Works as a handshake: a long press on the lock sets it true, and the progress thread clears
     * it when it starts counting, so another long press during a countdown ends that countdown and
     * starts a fresh one on the next outer pass.
     */
    private boolean lockTimerRunning = false;
    private boolean closeRequested;
    /**
     * Set by both seek buttons; the countdown loop resets its start time when it sees it and then
     * clears it, so every seek gives the user a full 10 seconds again.
     */
    private boolean seekRequested = false;
    /**
     * Progress is computed only after this is set on the UI thread, which happens when the player
     * first reports the ready state.
     */
    private boolean playbackStarted = false;
    /**
     * Guards the seek handlers against overlap; the near-end forward path sets it and never clears
     * it, after which later seek taps are ignored.
     */
    private boolean seekBusy = false;
    /**
     * Lets the stop handler run its release and restart sequence at most once for this activity
     * instance.
     */
    private boolean stopped = false;
    /**
     * Set true by the playback thread right after playWhenReady is enabled; the progress thread
     * reads it together with idle and playbackStarted.
     */
    private Boolean playerReady = false;
    /**
     * Set at the top of the playback thread's run; the play button ignores taps once it is true,
     * and onResume and the back dialog use it to choose layout and mode.
     */
    private boolean sessionStarted = false;
    /**
     * Starts true and is cleared only when the player first becomes ready, so the progress bar
     * stays at 0 while audio is buffering.
     */
    private boolean idle = true;
    /**
     * Refreshed from shared preferences on every pass of the playback loop; playback is only
     * started while it is true.
     */
    private boolean cacheReady = false;
    /**
     * True when the "educationalseries_Download" preference is the string "true"; in that case
     * caching is not started on play and the cache is not cleared when the session ends.
     */
    private boolean cachedMedia;

    //GUI
    private ProgressBar bufferingProgress;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView playResumeButton;
    private ImageView stopButton;
    private ImageView goBack15Button;
    private ImageView goForward15Button;
    private TextView questionText;
    private ImageView lockButton;
    private TextView lockscreenText;
    private TextView countdownText;
    private ImageView closeButton;
    private TextView sessionTimeFinal;
    private TextView infoText;
    private TextView timeAllocation;
    private ImageView buttonRipple;
    private ImageView lockCounterImage;
    /**
     * Despite its name it runs from 0 to 10000, position over duration times 10000; for example
     * 150000 ms of 300000 ms gives 5000, and the early-close path divides it by 100 to get a whole
     * percent.
     */
    private double completionPercent;


    //Google
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private CollectionReference badgesRef;
    private String userId;

    //Firebase variables
    private long totalMinutes;
    /**
     * Whole minutes of content position at session end, truncated; 299000 ms gives 4.
     */
    private int sessionMinutes;
    /**
     * Read from total_sessions inside a Firestore callback, immediately before
     * incrementTotalSessions writes it back plus one.
     */
    private long totalSessions;
    /**
     * Read from session_streak inside a Firestore callback, immediately before
     * incrementSessionStreak may write it back plus one.
     */
    private long sessionStreak;

    DefaultDataSourceFactory cacheDataSource;
    /**
     * Reads from the shared AudioCache cache and falls back to the default factory for data not
     * yet cached, so playback can begin while caching is still running.
     */
    CacheDataSourceFactory mediaDataSourceFactory;

    /**
     * Built and prepared on the playback thread once the cache flag reads true.
     */
    MediaSource mediaSource;

    //Session selection
    private String[] displayedValues;
    /**
     * Configured with minimum and maximum both 0, so getValue always returns 0 and every value ==
     * 0 branch in this class is taken.
     */
    private NumberPicker numberPicker;


    /**
     * Shows a yes/no dialog; Yes ends the session through endSessionAndGoHome, while No, dismissal
     * and a 3.5-second timer each reapply the system UI mode, low-profile when paused or not yet
     * started and immersive while playing.
     */
    @Override
    //Asks for confirmation before the session is closed
    public void onBackPressed(){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Closing Brightwave experience")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endSessionAndGoHome();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The two conditions are exact complements, so exactly one mode is applied
                        // on each path.
                        if (paused || sessionStarted == false) {
                            enterLowProfileMode();                    }
                        if (paused == false && sessionStarted == true) {
                            enterImmersiveMode();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (paused || sessionStarted == false) {
                            enterLowProfileMode();
                        }
                        if (paused == false && sessionStarted == true) {
                            enterImmersiveMode();
                        }
                    }
                })
                .show();


        // Fires once 3.5 seconds after the dialog opens, dismisses it and reapplies the mode
        // whether or not the user already answered; ticks are ignored.
        new CountDownTimer(3500, 1000) {

            public void onTick(long millisUntilFinished) {
            }


            public void onFinish() {
                dialog.dismiss();
                if (paused || sessionStarted == false) {
                    enterLowProfileMode();
                }
                if (paused == false && sessionStarted == true) {
                    enterImmersiveMode();

                }
            }

        }.start();
    }

    /**
     * Builds the player and cache-backed source factory, reads the download flag, configures the
     * picker and views, picks a camera and creates both worker threads without starting them;
     * nothing plays until the play button starts the playback thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_audio_instructional3);
        enterLowProfileMode();

        // Starts an asynchronous Firestore lookup whose callback sets badgeEarned, which
        // completeSession later reads to choose between the badge screen and the note screen.
        checkBadgeEarned(BadgeConstants.instructional3Badge);

        ScreenTracker.trackScreen("experience_instructional_3");

        //Initialising the player
        player = ExoPlayerFactory.newSimpleInstance(CppAudioInstructional3Activity.this, new DefaultTrackSelector());

        // The user-agent string built here is used for any network reads the cache-backed factory
        // falls back to.
        cacheDataSource = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "brightwaveApp"));
        mediaDataSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), cacheDataSource);

        //Cache flag
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The preference stores the literal strings "true" or "false", with "false" used when the
        // key is missing.
        String cached = sharedPrefs.getString("educationalseries_Download", "false");
        if (cached.equals("true")) {
            cachedMedia = true;
        }else {
            cachedMedia = false;
        }
        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Records the current session label for other screens to read; apply writes to disk
        // asynchronously.
        editor.putString("session", "Instructional Series: 3");
        editor.apply();
        // Initialising and configuring the Number Picker
        numberPicker = findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(0);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        Typeface numberPickerfont = ResourcesCompat.getFont(this, R.font.comfortaabold);
        numberPicker.setTypeface(numberPickerfont);
        numberPicker.setSelectedTypeface(numberPickerfont);
        // One displayed entry matches the 0..0 range set above, so the picker shows a single fixed
        // choice.
        displayedValues = new String[]{"5 mins"};
        numberPicker.setValue(0);
        numberPicker.setDisplayedValues(displayedValues);

        //Using "findviewbyid" method defined in "Activity" class to get access to different layout components

        //Buttons
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        playResumeButton = findViewById(R.id.playresumeButton);
        stopButton = findViewById(R.id.stopButton);
        goBack15Button = findViewById(R.id.goback15Button);
        goForward15Button = findViewById(R.id.goforward15Button);
        lockButton = findViewById(R.id.lockButton);
        closeButton = findViewById(R.id.closeButton);

        //TextViews
        sessionTimeFinal = findViewById(R.id.sessiontimeFinal);

        //ImageViews
        lockCounterImage = findViewById(R.id.lockcounterImage);
        buttonRipple = findViewById(R.id.buttonRipple);

        //TextView
        infoText = findViewById(R.id.infoText);
        timeAllocation = findViewById(R.id.timeAllocation);
        lockscreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        //Setting the components that require invisibility
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockscreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        //Progress Bar components
        bufferingProgress = findViewById(R.id.bufferingProgress);
        circularProgressBar = findViewById(R.id.circprogressBar);
        circularProgressBar.setProgress(0);

        //Strobe specific items
        final CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // cameraId stays null if the device lists no cameras or the lookup throws
        // CameraAccessException, and that value is passed to doStrobe as is.
        cameraId = null;
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Runs in two phases: it first spins until the cache flag reads true and prepares the
        // media source, then it loops until finished, starting playback and the strobe whenever
        // the player is ready and the flag is still true.
        playbackThread = new Thread(){
            public void run(){
                // Raised to maximum priority because this thread drives playback start and the
                // native strobe call.
                this.setPriority(Thread.MAX_PRIORITY);
                sessionStarted = true;
                // The picker value is read once from this background thread; it is always 0 given
                // the picker's range.
                int value = numberPicker.getValue();
                boolean cached = false;
                //Wait until the audio is cached, then hand it to the player
                while (cached == false) {
                    if (isCacheReady() == false) {
                        cached = false;
                    }
                    if (isCacheReady() == true) {
                        if (value == 0){
                            // Builds the source over the cache-backed factory from AudioCache's
                            // URL constant and prepares the player, which begins buffering but
                            // does not play until playWhenReady is set below.
                            mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(AudioCache.instructional3Url));
                            player.prepare(mediaSource);
                        }
                        cached = true;
                    }
                }
                // Runs until finished is set by stop, close, completion or onDestroy.
                while (finished == false) {
                    cacheReady = isCacheReady();
                    //Playback state 3 means the player is ready
                    if (player.getPlaybackState() == 3 && cacheReady == true){
                        // View changes must run on the UI thread, so this block is posted there
                        // while the player calls stay on this thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //GUI flags
                                bufferingProgress.setVisibility(View.INVISIBLE);
                                playbackStarted = true;
                                idle = false;
                                //Once the player has begun setup the immersive mode again is called
                                enterImmersiveMode();
                                numberPicker.setVisibility(View.INVISIBLE);
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                // The state check means later posts from this loop do not call
                                // start a second time, which would throw
                                // IllegalThreadStateException.
                                if (progressThread.getState() == Thread.State.NEW) progressThread.start();
                                //GUI Stuff
                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                goBack15Button.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                goForward15Button.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocation.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                // Playback switches the screen to its locked state, where only the
                                // lock button and its hint remain visible.
                                lockButton.setVisibility(View.VISIBLE);
                                lockscreenText.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.INVISIBLE);
                            }

                        });
                        // Starts audible playback once the player is ready and the cache flag is
                        // true.
                        player.setPlayWhenReady(true);
                        playerReady = true;
                        //Strobe
                        if (value == 0) {
                            try {
                                doStrobe(cameraManager, cameraId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };


        //This thread updates the progress bar and runs the lock screen countdown
        progressThread = new Thread(){
            public void run(){
                // Minimum priority because it only refreshes the display and timers.
                this.setPriority(Thread.MIN_PRIORITY);
                while (finished == false){

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Keeps the bar empty while the player is missing, not yet ready or still
                    // idle.
                    if (player == null || playerReady == false || idle == true) {
                        circularProgressBar.setProgress(0);
                    }
                    // Only when every readiness flag holds is completion computed, so a null
                    // player or zero progress never reaches the threshold check.
                    if (player != null && playerReady == true && idle == false && playbackStarted == true) {
                        try {
                            // For example 240000 ms of 300000 ms gives 8000; an exception from the
                            // player is printed and the previous value is reused.
                            completionPercent = ((double) player.getCurrentPosition() / player.getDuration()) * 10000.0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressPercent = (int) completionPercent;
                        circularProgressBar.setProgress(progressPercent);
                        // 9970 is 99.7%; for a 300000 ms track that is reached at 299100 ms,
                        // letting the session complete slightly before the audio's own end.
                        if (completionPercent >= 9970) {
                            completeSession();
                            // Setting finished also ends the playback loop, and break leaves this
                            // loop without further sleeps.
                            finished = true;
                            break;
                        }
                    }

                    try{
                        Thread.sleep(500);
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    //Lockscreen timer
                    if (lockTimerRunning == true) {
                        long start = System.currentTimeMillis();
                        // Cleared before counting so that a later long press, which sets it true
                        // again, ends the inner loop and makes the next outer pass start a fresh
                        // countdown.
                        lockTimerRunning = false;
                        // Stops after 10 seconds since the latest start time or as soon as a new
                        // long press sets the flag again.
                        while (System.currentTimeMillis() - start < 10000 && lockTimerRunning == false) {
                            //A seek restarts the countdown
                            if (seekRequested == true) {
                                start = System.currentTimeMillis();
                                seekRequested = false;
                            }
                            // Integer division rounds down; after 3200 ms elapsed it shows (10000
                            // - 3200) / 1000 = 6, and the value is copied into a final local for
                            // the posted Runnable.
                            final long remainingSeconds = (10000 - (System.currentTimeMillis() - start)) / 1000;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdownText.setText(String.valueOf(remainingSeconds));
                                }

                            });
                            // Repeats the outer progress update inside the countdown so the bar
                            // keeps moving during the 10 seconds.
                            if (player == null || playerReady == false || idle == true) {
                                circularProgressBar.setProgress(0);
                            }
                            if (player != null && playerReady == true && idle == false && playbackStarted == true) {
                                try {
                                    completionPercent = ((double) player.getCurrentPosition() / player.getDuration()) * (10000.0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressPercent = (int) completionPercent;
                                circularProgressBar.setProgress(progressPercent);
                                // The same 99.7% threshold applies here, and break leaves only the
                                // countdown loop before the outer loop ends on finished.
                                if (completionPercent >= 9970) {
                                    completeSession();
                                    finished = true;
                                    break;
                                }
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Controls lock again only when the full 10 seconds ran without a new long
                        // press, and only while playWhenReady is true, so a paused session keeps
                        // its controls visible.
                        if (player != null && System.currentTimeMillis() - start > 10000 && lockTimerRunning == false) {
                            if (player.getPlayWhenReady() == true){
                                showControls();
                            }
                        }
                    }
                    // Copies the volatile field once, because the stop or close handlers on the UI
                    // thread can set player to null between the null check and the position call.
                    SimpleExoPlayer currentPlayer = player;
                    if (currentPlayer != null) {
                        // Final check of the outer pass uses the same 0 to 10000 scale and 9970
                        // threshold as above.
                        if (((double) currentPlayer.getCurrentPosition() / currentPlayer.getDuration()) * (10000.0) >= 9970) {
                            completeSession();
                            finished = true;
                        }
                    }
                }
            }
        };

        //Controls and on screen buttons

        playButton.setOnClickListener(new View.OnClickListener() {

            // Acts only before the session has started; after that, taps do nothing.
            @Override
            public void onClick(View view) {
                if (sessionStarted == false) {
                    infoText.setVisibility(View.INVISIBLE);
                    int value = numberPicker.getValue();
                    if (value == 0) {
                        // The only picker value is 0, so the session time always reads 5 mins.
                        sessionTimeFinal.setText("5 mins");
                    }
                    numberPicker.setVisibility(View.INVISIBLE);
                    // Already downloaded media goes straight to the playback thread, which still
                    // waits on the stored "cacheReady" value.
                    if (cachedMedia == true) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        playbackThread.start();
                    }
                    // For media not yet downloaded the flag is first reset to "false", so the
                    // playback thread waits for the caching run started here instead of a value
                    // left by an earlier run.
                    if (cachedMedia == false) {
                        bufferingProgress.setVisibility(View.VISIBLE);
                        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("cacheReady", "false");
                        editor.apply();
                        if (value == 0) {
                            AudioCache.startCaching(CppAudioInstructional3Activity.this);
                            playbackThread.start();
                        }
                    }
                }
            }
        });

        // Unlocks the screen: shows the transport controls, picks pause or resume from paused,
        // switches to low-profile mode and asks the progress thread to start the 10-second
        // countdown; returning false reports the long click as not consumed.
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //Shows the controls and starts the 10 second countdown before they lock again
                countdownText.setText("10");
                lockPressed = true;
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockscreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                enterLowProfileMode();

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
                timeAllocation.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);
                lockTimerRunning = true;//the timer is then begun
                return false;
            }
        });

        // Pauses both the native side and the player and hides the countdown; the controls stay
        // visible because the countdown only locks them while playWhenReady is true.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    onPauseJNI();  //pause the strobe by calling native method
                    paused = true;
                    lockCounterImage.setVisibility(View.INVISIBLE);
                    countdownText.setVisibility(View.INVISIBLE);
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                    player.setPlayWhenReady(false);
            }
        });

        // Locks the controls again through showControls, resumes the native side and the player,
        // then sends the current position to the native side.
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showControls();
                paused = false;
                onPlayResumeJNI();
                player.setPlayWhenReady(true);
                syncPlaybackPosition();
            }
        });

        // Releases the player, stops both threads and the native side, then relaunches this
        // activity from its own intent so the user lands on a fresh, unstarted screen.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stopped == false){
                    stopped = true;
                    if (player.getPlayWhenReady() == true){
                        player.setPlayWhenReady(false);
                    }
                    player.release();
                    player = null;
                    circularProgressBar.setProgress(0); //This makes sure that the app still displays an empty progress bar on restart
                    finished = true; //This causes the thread to break
                    onStopJNI(); //This will initiate the native method
                    restartActivity();
                }
            }
        });

        // Skips ahead 15 seconds, or completes the session when 16 seconds or less remain; for
        // example at 285000 ms of 300000 ms the remaining 15000 ms triggers completeSession
        // instead of a seek.
        goForward15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBusy == false){
                    ScreenTracker.logSkipForward(getApplicationContext(),(int) player.getCurrentPosition());
                    seekBusy = true;
                    if (player.getDuration() - player.getCurrentPosition() <= 16000){
                        completeSession();
                        finished = true;
                    } else {
                        seekBusy = true;
                        // Flags the progress thread to restart its countdown so the controls stay
                        // visible after the seek.
                        seekRequested = true;
                        long pos = player.getCurrentPosition();
                        player.seekTo((int) (pos + 15000));
                        // Sends the new position to the native side so it tracks the seek.
                        syncPlaybackPosition();
                        seekBusy = false;
                    }
                }
            }
        });


        // Jumps back 15 seconds, clamped at the start; 40000 ms seeks to 25000 ms and 9000 ms
        // seeks to 0.
        goBack15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBusy == false){
                    ScreenTracker.logSkipBack(getApplicationContext(),(int) player.getCurrentPosition());
                    seekBusy = true;
                    seekRequested = true;
                    long pos = player.getCurrentPosition();
                    if (pos > 15000){
                        player.seekTo(pos - 15000);
                    }
                    if (pos <= 15000){
                        player.seekTo(0);
                    }
                    syncPlaybackPosition();
                    seekBusy = false;
                }
            }
        });

        // Ends the session right away through the same path as confirming the back dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeRequested = true;
                endSessionAndGoHome();
            }
        });
    }

    /**
     * Logs a partial session, clears the cache for media that was not downloaded, adds the minutes
     * listened to total_minutes in Firestore, stops the native side and the player, then opens
     * Home and finishes.
     */
    private void endSessionAndGoHome() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar cal = Calendar.getInstance();
        int time = cal.get(Calendar.HOUR_OF_DAY);

        //Just to clarify, audio duration here is duration in seconds
        int sessionPicker = numberPicker.getValue();
        // Duration in seconds; the cast applies to getDuration before dividing, so 300000 ms gives
        // 300.
        int audioDuration = (int) player.getDuration() /  1000;
        // Turns the 0 to 10000 scale into a whole percent; 6543.2 gives 65.
        int completionRatio = (int) (completionPercent / 100.0);
        // Logging the parameters to Firebase
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "instructional_3");
        bundle.putString("session_type", "instructional");
        bundle.putInt("completion_100", completionRatio);
        bundle.putInt("local_time", cal.get(Calendar.HOUR_OF_DAY));
        bundle.putString("session_choice", "5 mins");
        bundle.putInt("audio_duration", audioDuration);
        // Manufacturer and model are joined with no separator.
        bundle.putString("phone_model",Build.MANUFACTURER + Build.MODEL);
        // The same fields go into JSON alongside the Bundle, and ScreenTracker.logSession receives
        // both.
        JSONObject params = new JSONObject();
        try {
            params.put("session_title", "instructional_3");
            params.put("session_type", "instructional");
            params.put("completion_100", completionRatio);
            params.put("local_time", cal.get(Calendar.HOUR_OF_DAY));
            params.put("session_choice", "5 mins");
            params.put("audio_duration", audioDuration);
            params.put("phone_model",Build.MANUFACTURER + Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(CppAudioInstructional3Activity.this, bundle,params);
        if (cachedMedia == false) {AudioCache.clearCache(CppAudioInstructional3Activity.this);}
        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");
        // Read before the player is released and set to null below, since the Firestore callback
        // runs later and only uses this saved value.
        sessionMinutes = (int) (player.getContentPosition() / (long) 60000);
        // The callback casts total_minutes to long and writes back the sum; this read then write
        // is not atomic against other writers of the same document.
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                DocumentSnapshot document = task.getResult();
                totalMinutes = (long) document.get("total_minutes");
                updateTotalMinutes();
            }

        });
        // Stops the native side and both loops before releasing the player.
        onStopJNI(); //This will initiate the native method
        finished = true; //This causes the thread and progress bar thread to break
        // Whichever branch runs, the player is released once and the field ends up null.
        if (player.getPlayWhenReady() == true){
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if (player != null){
            player.release();
            player = null;
        }
        player = null;
        // Finishing after starting Home removes this screen from the back stack.
        Intent startIntent = new Intent(CppAudioInstructional3Activity.this, Home.class);
        startActivity(startIntent);
        finish();
    }

    /**
     * Reads streak_tracking from the statistics document; a value of 1 schedules a reminder 2 days
     * 18 hours ahead and stores that time as streak_cutoff, 2 schedules one 6 days 18 hours ahead
     * with a 7-day cutoff, and other values schedule nothing. firestore and userId must already be
     * set by completeSession.
     */
    private void scheduleStreakReminder() {

        CollectionReference badgeRef = firestore.collection("Users").document(userId).collection("Badges");
        badgeRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                DocumentSnapshot document = task.getResult();
                long streak = (long) document.get("streak_tracking");
                if (streak == 1){
                    //short reminder
                    Intent intent = new Intent(CppAudioInstructional3Activity.this, ReminderBroadcast.class);
                    // Request code 0 and flags 0 give the same PendingIntent identity each time,
                    // so AlarmManager.set replaces any earlier alarm for it instead of adding
                    // another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            CppAudioInstructional3Activity.this, 0, intent, 0);
                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    long currentTime = System.currentTimeMillis();
                    // 2 days plus 18 hours is 66 hours, or 237600000 ms; the L suffix makes the
                    // final multiplication long.
                    long reminderDelay = (2 * 1000 * 60 * 60 * 24L) + (18 * 1000 * 60 * 60L);
                    long triggerTime = currentTime + reminderDelay;

                    // RTC_WAKEUP fires by wall-clock time and wakes the device; on API 19 and
                    // above set delivers inexactly.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);

                    Map<String, Object> streakWindow = new HashMap<>();
                    // Merged into the statistics document so its other fields stay intact.
                    streakWindow.put("streak_cutoff", triggerTime);
                    firestore = FirebaseFirestore.getInstance();
                    badgeRef.document("A_Overall_Statistics").set(streakWindow, SetOptions.merge());
                }
                if (streak == 2){
                    //long reminder
                    Intent intent = new Intent(CppAudioInstructional3Activity.this, ReminderBroadcast.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            CppAudioInstructional3Activity.this, 0, intent, 0);
                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    long currentTime = System.currentTimeMillis();
                    // 6 days plus 18 hours is 162 hours, or 583200000 ms.
                    long reminderDelay = (6 * 1000 * 60 * 60 * 24L) + (18 * 1000 * 60 * 60L);
                    long triggerTime = currentTime + reminderDelay;
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);

                    Map<String, Object> streakWindow = new HashMap<>();
                    //Cutoff is set 7 days from now
                    long cutoff = 1000 * 60 * 60 * 24L * 7L;
                    streakWindow.put("streak_cutoff", currentTime + cutoff);
                    firestore = FirebaseFirestore.getInstance();
                    badgeRef.document("A_Overall_Statistics").set(streakWindow, SetOptions.merge());
                }
            }
        });

    }

    /**
     * Writes totalSessions + 1 with merge; totalSessions must be read in a callback first, and
     * badgesRef must already point at this user's Badges collection.
     */
    private void incrementTotalSessions() {
        int sessions = (int) totalSessions + 1;
        //Update the total_sessions table
        Map<String, Object> session = new HashMap<>();
        session.put("total_sessions", sessions);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(session, SetOptions.merge());
    }

    /**
     * Writes sessionStreak + 1 to session_streak with merge, using the value just read in the
     * completion callback.
     */
    private void incrementSessionStreak() {
        int streak = (int) sessionStreak + 1;
        //Update the session streak table
        Map<String, Object> session = new HashMap<>();
        session.put("session_streak", streak);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(session, SetOptions.merge());
    }

    /**
     * Adds this session's minutes to the fetched total; for example 120 stored minutes plus 4
     * writes 124.
     */
    private void updateTotalMinutes() {
        int min = (int) totalMinutes;
        int minutes = min + sessionMinutes;
        //Update the total_minutes table
        Map<String, Object> session = new HashMap<>();
        session.put("total_minutes", minutes);
        firestore = FirebaseFirestore.getInstance();
        badgesRef.document("A_Overall_Statistics").set(session, SetOptions.merge());
    }

    /**
     * Acts only for the instructional 3 badge constant; it records the badge name in shared
     * preferences and merges completed = "true" into that badge's Firestore document.
     */
    private void saveBadge(String badge) {
        //Saving a local push to prevent unneccesary badge retrieval
        if (badge.equals(BadgeConstants.instructional3Badge)) {
            SharedPreferences sharedPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("badgeName", BadgeConstants.instructional3Badge);
            editor.apply();
            auth = FirebaseAuth.getInstance();
            final String userId = auth.getCurrentUser().getUid();
            Map<String, Object> Badge = new HashMap<>();
            Badge.put("completed", "true");
            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.instructional3Badge).set(Badge, SetOptions.merge());
        }
    }

    /**
     * Only a successful read of an existing badge document sets badgeEarned; a failed or empty
     * read leaves it false, so completeSession then treats this as a first completion.
     */
    private void checkBadgeEarned(String badge) {
        //Checking if the user has completed that experience before
        if (badge.equals(BadgeConstants.instructional3Badge)) {
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.instructional3Badge).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful() && task.getResult().exists()) {
                        badgeEarned = true;
                    }
                }
            });
        }
    }

    /**
     * On API 26 and above it registers the reminder notification channel and then schedules the
     * streak reminder; on older versions neither happens.
     */
    private  void createReminderChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "BrightwaveReminderChannel";
            String description = "Channel for Brightwave reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Calling createNotificationChannel again with an existing channel id does not create
            // a duplicate channel.
            notificationManager.createNotificationChannel(channel);
            scheduleStreakReminder();
        }

    }

    /**
     * Logs 100% completion and clears the cache for media that was not downloaded. The two if
     * blocks then differ only in the next screen: both save the badge, register the reminder,
     * update total minutes, sessions and streak, stop native and player, and start either the
     * badge screen or the note screen.
     */
    private void completeSession() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar cal = Calendar.getInstance();
        int time = cal.get(Calendar.HOUR_OF_DAY);

        //Just to clarify, audio duration here is duration in seconds
        int sessionPicker = numberPicker.getValue();
        int audioDuration = (int) player.getDuration() /  1000;
        // Logging the parameters to Firebase
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "instructional_3");
        bundle.putString("session_type", "instructional");
        // Completion is reported as a fixed 100 here, unlike the computed ratio on the early-close
        // path.
        bundle.putInt("completion_100", 100);
        bundle.putInt("local_time", cal.get(Calendar.HOUR_OF_DAY));
        bundle.putString("session_choice", "5 mins");
        bundle.putInt("audio_duration", audioDuration);
        bundle.putString("phone_model",Build.MANUFACTURER + Build.MODEL);
        JSONObject params = new JSONObject();
        try {
            params.put("session_title", "instructional_3");
            params.put("session_type", "instructional");
            params.put("completion_100", 100);
            params.put("local_time", cal.get(Calendar.HOUR_OF_DAY));
            params.put("session_choice", "5 mins");
            params.put("audio_duration", audioDuration);
            params.put("phone_model",Build.MANUFACTURER + Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(CppAudioInstructional3Activity.this, bundle,params);
        if (cachedMedia == false) {AudioCache.clearCache(CppAudioInstructional3Activity.this);}
        if (badgeEarned == false){
            saveBadge(BadgeConstants.instructional3Badge);
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            // Needs firestore and userId, which are set just above, because scheduleStreakReminder
            // reads them.
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            // Saved before release, since the Firestore callbacks run after the player is gone.
            sessionMinutes = (int) (player.getContentPosition() / (long) 60000);
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalMinutes = (long) document.get("total_minutes");
                    updateTotalMinutes();
                }

            });
            // Each statistic has its own read and callback, and each write merges only its own
            // field, so the three updates do not overwrite each other.
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document =  task.getResult();
                    totalSessions = (long) document.get("total_sessions");
                    incrementTotalSessions();
                }
            });
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    sessionStreak = (long) document.get("session_streak");
                    long streakTracking = (long) task.getResult().get("streak_tracking");
                    // The streak is only incremented while streak_tracking is nonzero.
                    if (streakTracking != 0){
                        incrementSessionStreak();
                    }
                }

            });

            // Stops the native side and ends both loops before the player is released.
            onStopJNI(); //This will initiate the native method
            finished = true; //This causes the thread and progress bar thread to break
            if (player.getPlayWhenReady() == true){
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            if (player != null){
                player.release();
                player = null;
            }
            player = null;

            // A first completion of this session leads to the badge screen.
            Intent intent = new Intent(CppAudioInstructional3Activity.this, NewBadge.class);
            startActivity(intent);
            finish();
        }
        if (badgeEarned == true){
            saveBadge(BadgeConstants.instructional3Badge);
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            createReminderChannel();
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            sessionMinutes = (int) (player.getContentPosition() / (long) 60000);
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    totalMinutes = (long) document.get("total_minutes");
                    updateTotalMinutes();
                }

            });
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document =  task.getResult();
                    totalSessions = (long) document.get("total_sessions");
                    incrementTotalSessions();
                }
            });
            badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    DocumentSnapshot document = task.getResult();
                    sessionStreak = (long) document.get("session_streak");
                    long streakTracking = (long) task.getResult().get("streak_tracking");
                    if (streakTracking != 0){
                        incrementSessionStreak();
                    }
                }

            });

            onStopJNI(); //This will initiate the native method
            finished = true; //This causes the thread and progress bar thread to break
            if (player.getPlayWhenReady() == true){
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            if (player != null){
                player.release();
                player = null;
            }
            player = null;

            // A repeat completion leads to the note screen.
            Intent intent = new Intent(CppAudioInstructional3Activity.this, NewNoteExperience.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the screen to its locked state; it posts to the UI thread so the progress thread can
     * call it, hiding every transport control and showing only the lock button and hint in
     * immersive mode.
     */
    public void showControls(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lockPressed = false;
                enterImmersiveMode();
                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockscreenText.setVisibility(View.VISIBLE);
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

    /**
     * Reads the string preference each call; it is true only for exactly "true", and a missing key
     * counts as false.
     */
    private boolean isCacheReady(){
        SharedPreferences sharedPref = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String cacheReady = sharedPref.getString("cacheReady", "false");
        return cacheReady.equals("true");
    }

    /**
     * Requires a non-null player; it records the content position and hands it to the native side.
     */
    private void syncPlaybackPosition() {
        syncedPosition = player.getContentPosition();
        syncMe(syncedPosition);
    }

    //Full screen that leaves the navigation bar visible
    private void enterLowProfileMode() {
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Omits HIDE_NAVIGATION and LAYOUT_FULLSCREEN, which is the whole difference from
        // enterImmersiveMode; LAYOUT_STABLE keeps the layout insets steady as the bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    //Keeps user in fullscreen mode with the navigation bar hidden as well
    private void enterImmersiveMode() {
        // Both modes keep the screen on, so switching between them never drops that flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides both status and navigation bars; IMMERSIVE_STICKY lets the bars reappear briefly
        // on a swipe and hide again without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Relaunches this activity with the intent that started it; the zero transitions before and
     * after suppress the animations for both the start and the finish.
     */
    private void restartActivity(){
        player = null;
        circularProgressBar.setProgress(0);
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Pauses the player and the native side only when audio was actually playing, and marks it so
     * onResume can warn the user.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(player != null){
            if (player.getPlayWhenReady()){ //Pause playback and the strobe when the page is left
                wasPausedOnLeave = true;
                paused = true;
                onPauseJNI();  //pause the strobe by calling native method
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Ends both loops and stops the native side and player if a session path has not already
     * released it.
     */
    @Override
    protected void onDestroy() {
        finished = true; //This causes the threads to break
        if (player != null) {
            onStopJNI();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Reapplies low-profile mode and rebuilds the controls: before a session only the play button
     * shows, and after one has started the resume, stop and seek controls show, because onPause
     * paused any playing audio.
     */
    @Override
    public void onResume() {
        super.onResume();
        enterLowProfileMode();

        if (wasPausedOnLeave == true){
            // Shown once after playback was paused by leaving the screen.
            Toast.makeText(this,"Please leave your phone unlocked, this is especially important for sessions that use the strobe!",Toast.LENGTH_LONG).show();
            wasPausedOnLeave = false;
        }

        if (sessionStarted == false){
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }

        if (sessionStarted == true){
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            timeAllocation.setVisibility(View.VISIBLE);
            goBack15Button.setVisibility(View.VISIBLE);
            goForward15Button.setVisibility(View.VISIBLE);
        }
    }
}
