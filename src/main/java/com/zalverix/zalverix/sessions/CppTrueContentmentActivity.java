/*
 * Runs a fixed 15-minute guided audio session whose playback is paired with native code: that code
 * is handed the device's first camera id and is paused, resumed, resynced and stopped alongside
 * the player. Pressing play starts strobeThread, which waits for a shared-preferences flag named
 * cacheReady and prepares an ExoPlayer that reads through an on-disk cache. Once the player is
 * ready, it switches the screen to a locked view and starts progressThread. progressThread polls
 * the playback ratio, drives the circular progress bar and a 10-second countdown that re-hides the
 * controls, and calls completeSession at 99.7%. Completing or closing logs analytics, merge-writes
 * per-user statistics to Firestore and opens another screen. Most state lives in fields shared by
 * the UI thread, both worker threads and the Firestore callbacks.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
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

//Guided experience - True Contentment
public class CppTrueContentmentActivity extends AppCompatActivity {
    /**
     * Arrays.asList wraps the single URL constant in a fixed-size list, so add or remove on it
     * throws UnsupportedOperationException. Playback below reads AudioCache.trueContentmentUrl,
     * not this list.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.trueContentmentUrl);


    /**
     * These are implemented in the native library loaded by the static block below and run on the
     * calling thread. doStrobeTrueContentment is called only from strobeThread. onPauseJNI,
     * onPlayResumeJNI and syncMe are called from the UI thread. onStopJNI is called from the UI
     * thread or, through completeSession, from progressThread.
     */
    private native void syncMe(long position);
    private native void doStrobeTrueContentment(CameraManager cManager, String cId);
    private native void onPauseJNI();
    private native void onStopJNI();
    private native void onPlayResumeJNI();

    static {
        // Runs once when the class is initialised, before any instance exists, so the native
        // methods above are bound before onCreate can reach them. If the library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("truecontentment-lib");
    }
    /**
     * Read from the statistics document in completeSession, then written back one higher by
     * incrementSessionStreak.
     */
    private long sessionStreak;
    /**
     * Started by the play button. It waits for the cache flag, prepares the player and then loops
     * until finished is set. A Thread object can be started only once, so a second run needs a new
     * activity instance, which restartActivity provides.
     */
    public Thread strobeThread;
    /**
     * Created in onCreate but started from the ready runnable that strobeThread posts, behind a
     * NEW-state check.
     */
    private Thread progressThread;
    private ProgressBar circularProgressBar;
    private ProgressBar bufferingProgressBar;
    private SimpleExoPlayer mediaPlayer;
    DefaultDataSourceFactory exoPlayerHolder;
    CacheDataSourceFactory dataSourceFactory;
    /**
     * True while the user has paused, either with the pause button or through onPause. The lock
     * overlay, the resume handler and the back dialog read it to choose which controls and system
     * bars to show.
     */
    private boolean paused;
    private boolean screenLocked;
    private NumberPicker durationPicker;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView playResumeButton;
    private ImageView stopButton;
    private ImageView goBack15Button;
    private ImageView goForward15Button;
    private ImageView lockCounterImage;
    private ImageView closeButton;
    private ImageView lockButton;
    private ImageView buttonRipple;
    private TextView lockscreenText;
    private TextView countdownText;
    private TextView sessionTimeFinal;
    private TextView infoText;
    private TextView timeAllocationText;
    private TextView questionText;
    private boolean closeRequested;
    /**
     * Taken from the truecontentment_Download preference in onCreate. When it is false, the play
     * button clears the cacheReady flag and asks AudioCache to cache the track, and
     * completeSession and finishSession later release the cache.
     */
    private boolean audioDownloaded;
    private FirebaseFirestore firestore;
    private FirebaseAuth firebaseAuth;
    /**
     * Assigned in completeSession or finishSession to the user's Badges collection.
     * updateTotalMinutes, incrementTotalSessions and incrementSessionStreak write through it, so
     * those helpers must only run after that assignment.
     */
    private com.google.firebase.firestore.CollectionReference badgeDocument;

    /**
     * Last content position, in milliseconds, handed to syncMe by savePlaybackPosition.
     */
    public long syncPosition  = 0;
    /**
     * First id from getCameraIdList. It keeps this null when the list is empty or the lookup
     * throws, and is passed as it is to doStrobeTrueContentment.
     */
    public String cameraId =  null;

    /**
     * Stop signal for both worker loops, set by stop, close, completion and a forward skip near
     * the end. Nothing in this class sets it back to false, so a new session needs a new activity
     * instance.
     */
    private boolean finished = false;
    /**
     * Set by onPause when it pauses a playing session, so the next onResume shows the unlock toast
     * once and then clears it.
     */
    private boolean wasPausedBeforeStop = false;
    /**
     * Raised by a long press on the lock button and consumed by progressThread, which clears it
     * and starts the 10-second countdown. A further long press during the countdown raises it
     * again and leads to a fresh countdown.
     */
    private boolean lockTimerRunning = false;
    /**
     * Set by both seek buttons. progressThread's countdown clears it and restarts its 10 seconds,
     * so seeking keeps the controls on screen.
     */
    private boolean seekRequested = false;
    /**
     * Set on the UI thread once the player first reports ready. Progress is only computed after
     * that.
     */
    private boolean sessionStarted = false;
    private boolean seeking = false;
    /**
     * Keeps a second tap on stop from releasing the player twice while the activity is being
     * relaunched.
     */
    private boolean stopping = false;
    /**
     * Set by strobeThread as its first step. After that the play button ignores taps, and onResume
     * and the back dialog treat the session as started.
     */
    private boolean strobeStarted = false;
    /**
     * Stays true until the ready runnable runs. While it is true, progressThread holds the bar at
     * 0.
     */
    private boolean waitingForPlayer = true;


    /**
     * Set by strobeThread right after it requests playback. Together with waitingForPlayer it
     * gates the progress calculation.
     */
    private Boolean strobeActive = false;
    private long totalMinutes;
    private long totalSessions;
    private String[] displayedValues;
    MediaSource mediaSource;
    private int completionPercentInt;

    /**
     * Whole minutes listened, taken from getContentPosition before the player is released and
     * added to the stored total by updateTotalMinutes.
     */
    private int sessionMinutes;

    /**
     * Playback ratio on a 0 to 10000 scale. progressThread writes it, and finishSession reads it
     * to log a 0 to 100 completion.
     */
    private double completionPercent;
    private String userId;
    /**
     * Filled asynchronously by checkBadgeEarned. completeSession uses it to pick between the badge
     * screen and the note screen.
     */
    private boolean badgeEarned = false;
    /**
     * Set inside the synchronized block of completeSession, so the completion work runs at most
     * once even when progressThread and the forward button reach it together.
     */
    private boolean sessionCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_true_contentment);
        showPlayerUi();
        // Starts an asynchronous Firestore lookup. badgeEarned stays false until its callback
        // runs, including when the session completes before the lookup returns.
        checkBadgeEarned(BadgeConstants.TRUE_CONTENTMENT);
        ScreenTracker.trackScreen("experience_true_contentment");
        //Create the audio player
        mediaPlayer = ExoPlayerFactory.newSimpleInstance(CppTrueContentmentActivity.this, new DefaultTrackSelector());

        //Upstream data source used to load the audio track
        exoPlayerHolder = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "lumentateApp"));

        //Cache the track DataSourceFactory
        dataSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), exoPlayerHolder);

        // Both preference handles in onCreate open the same sharedPrefs file. Every preference
        // this class reads or writes (download status, session, cacheReady, badgeName) lives in
        // it.
        SharedPreferences preferences = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //Determine whether audio has been cached
        String downloadStatus = preferences.getString("truecontentment_Download", "false");
        // The status is stored as the string true or false, not as a boolean. A missing key reads
        // as false, so the track is then cached when play is pressed.
        if(downloadStatus.equals("true")) {
            audioDownloaded = true;

        }
        else{
            audioDownloaded = false;
        }


        SharedPreferences preferences1 = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences1.edit();
        // Records the current session title. apply updates the in-memory preferences at once and
        // writes to disk in the background.
        String session = "True Contentment";
        editor1.putString("session", session);
        editor1.apply();

        //Initialise numberPicker for session duration and define view attributes
        durationPicker = findViewById(R.id.numberPicker);
        // A minimum and maximum of 0 leave exactly one selectable value, labelled 15 mins. Every
        // check of the picker value below handles only 0.
        durationPicker.setMaxValue(0);
        durationPicker.setMinValue(0);
        durationPicker.setWrapSelectorWheel(false);
        Typeface typeface= ResourcesCompat.getFont(this, R.font.comfortaabold);
        durationPicker.setTypeface(typeface);
        durationPicker.setSelectedTypeface(typeface);
        // One label per value in the 0..0 range. setDisplayedValues needs as many labels as
        // values.
        displayedValues = new String[]{"15 mins"};
        durationPicker.setValue(0);
        durationPicker.setDisplayedValues(displayedValues);

        //Initialise interface elements and assign to Views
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
        timeAllocationText = findViewById(R.id.timeAllocation);
        lockscreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        //Set initial view states of interface elements
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockscreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);
        bufferingProgressBar = findViewById(R.id.bufferingProgress);
        circularProgressBar = findViewById(R.id.circprogressBar);
        circularProgressBar.setProgress(0);



        // Declared final because strobeThread's anonymous class captures it for
        // doStrobeTrueContentment.
        final CameraManager cManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            String[] cameraIds = cManager.getCameraIdList();
            // With no cameras, or when getCameraIdList throws CameraAccessException, cameraId
            // keeps its null default.
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        strobeThread = new Thread()
        {

            @Override
            public void run()
            {
                // Runs at the highest thread priority, while progressThread asks for the lowest,
                // so the scheduler is asked to favour this loop over progress updates.
                this.setPriority(MAX_PRIORITY);
                //Prevents the strobe from being started twice
                strobeStarted = true;
                // Reads the picker once, on this worker thread. With the 0..0 range the value is
                // 0.
                int value = durationPicker.getValue();
                boolean cacheReady = false;

                // Polls isCacheReady without sleeping until the cacheReady preference reads true.
                // The player is prepared on the pass that first sees it, and the loop then ends.
                while(!cacheReady)
                {
                    if(!isCacheReady())
                    {
                        cacheReady = false;
                    }

                    if(isCacheReady())
                    {
                        if(value == 0) {
                            // The source reads through dataSourceFactory, so bytes already in
                            // AudioCache's cache are served from it and the rest are fetched
                            // through the DefaultDataSourceFactory built in onCreate.
                            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(AudioCache.trueContentmentUrl));
                            mediaPlayer.prepare(mediaSource);
                        }

                        cacheReady = true;
                    }
                }

                // Each pass rereads the cache flag and the playback state. Every pass that finds
                // the player ready and the flag true posts the ready layout, requests playback and
                // calls doStrobeTrueContentment, until finished is set.
                while(!finished) {
                    cacheReady = isCacheReady();

                    //Playback state 3: the player is ready
                    if (mediaPlayer.getPlaybackState() == 3 && cacheReady) {
                        // View changes must happen on the UI thread, so the ready layout is posted
                        // there. It hides the picker and the playback controls and leaves only the
                        // lock button and its hint visible.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bufferingProgressBar.setVisibility(View.INVISIBLE);
                                sessionStarted = true;
                                waitingForPlayer = false;
                                hideSystemUi();
                                durationPicker.setVisibility(View.INVISIBLE);
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                // getState is checked because every ready pass posts this runnable
                                // again, and starting a thread a second time throws
                                // IllegalThreadStateException.
                                if (progressThread.getState() == Thread.State.NEW) progressThread.start();
                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                goBack15Button.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                goForward15Button.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocationText.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                lockButton.setVisibility(View.VISIBLE);
                                lockscreenText.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.INVISIBLE);
                            }
                        });
                        // Playback is requested from this worker thread right after posting the
                        // layout, not after the layout has been applied.
                        mediaPlayer.setPlayWhenReady(true);
                        strobeActive = true;
                        if(value == 0) {
                            try {
                                doStrobeTrueContentment(cManager, cameraId);  		//Start strobe
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };

		/*progressThread starts at same time as strobe. It displays the session progress to the user via a progress bar. It
		completes the session when the user has completed 99.7% of the selected time.*/

        progressThread = new Thread()
        {

            @Override
            public void run()
            {
                // Lowest priority, since this loop only polls the player and updates the display.
                this.setPriority(MIN_PRIORITY);
                while(!finished)
                {
                    //Loop progress bar update
                    try
                    {
                        // Each outer pass sleeps 1500 ms before the progress check and 500 ms
                        // after it, so outside the countdown progress updates about every 2
                        // seconds. An interrupt is printed and the loop carries on.
                        sleep(1500);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // Before the player is ready, after stop, or while strobeActive is false, the
                    // bar is held at 0.
                    if(mediaPlayer == null || !strobeActive || waitingForPlayer )
                    {
                        circularProgressBar.setProgress(0);
                    }

                    // Progress is only computed while mediaPlayer is non-null and after the ready
                    // runnable has set sessionStarted and cleared waitingForPlayer.
                    if(mediaPlayer != null && strobeActive && !waitingForPlayer && sessionStarted)
                    {
                        try{
                            // The ratio of getCurrentPosition() to getDuration() scaled by 10000, so the 9970 threshold below
                            // means 99.70%. For example, getCurrentPosition() 450000 over getDuration() 900000 gives 5000. If
                            // either call throws, the previous completionPercent is kept.
                            completionPercent = ((double)mediaPlayer.getCurrentPosition() / (double)mediaPlayer.getDuration()) * 10000.000000;
                        }
                        catch(Exception e){e.printStackTrace();}

                        // The cast truncates rather than rounds: a ratio of 4999.8 sets the bar to
                        // 4999.
                        completionPercentInt = (int) completionPercent;
                        circularProgressBar.setProgress(completionPercentInt);

                        // Ending at 9970 rather than 10000 completes the session just before the
                        // end. With getDuration() at 900000 that happens once getCurrentPosition() reaches 897300.
                        // completeSession also sets finished, but this break is what leaves the
                        // loop straight away.
                        if(completionPercent >= 9970)
                        {
                            completeSession();
                            finished = true;
                            break;
                        }
                    }

                    try
                    {
                        sleep(500);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    //Hide the controls again after 10 seconds without input
                    if(lockTimerRunning)
                    {
                        // Clearing lockTimerRunning when the countdown starts lets a later long
                        // press, which sets it again, be told apart from this one.
                        long startTime = System.currentTimeMillis();
                        lockTimerRunning = false;
                        // Runs for up to 10 seconds and stops early when a new long press sets
                        // lockTimerRunning. The next outer pass then starts a fresh 10 seconds for
                        // that press.
                        while(System.currentTimeMillis() - startTime < 10000 && !lockTimerRunning)
                        {
                            if(seekRequested)
                            {
                                // A seek restarts the 10 seconds from the current time and clears
                                // the request.
                                startTime = System.currentTimeMillis();
                                seekRequested = false;
                            }

                            // Whole seconds left, rounded down: 3400 ms elapsed gives (10000 -
                            // 3400) / 1000 = 6.
                            final long seconds = (10000 - ( (System.currentTimeMillis() - startTime) ) )  / 1000;
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    countdownText.setText(String.valueOf(seconds));
                                }
                            });

                            // Repeats the outer loop's progress update, so the bar and the 99.7%
                            // completion keep working during the countdown, about every 500 ms.
                            if(mediaPlayer == null || !strobeActive || waitingForPlayer)
                            {
                                circularProgressBar.setProgress(0);
                            }

                            if(mediaPlayer != null && strobeActive && !waitingForPlayer && sessionStarted)
                            {
                                try{
                                    completionPercent = ((double)mediaPlayer.getCurrentPosition() / (double)mediaPlayer.getDuration()) * 10000.000000;
                                }
                                catch(Exception e){e.printStackTrace();}

                                completionPercentInt = (int) completionPercent;
                                circularProgressBar.setProgress(completionPercentInt);

                                if(completionPercent >= 9970)
                                {
                                    completeSession();
                                    finished = true;
                                    // This break leaves only the countdown loop. The outer loop
                                    // then ends because finished is now true.
                                    break;
                                }
                            }

                            try
                            {
                                sleep(500);
                            } catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Controls are hidden only when the full 10 seconds have passed and getPlayWhenReady() is
                        // true. Otherwise they stay on screen.
                        if(mediaPlayer != null && System.currentTimeMillis() - startTime > 10000 && !lockTimerRunning)
                        {
                            if(mediaPlayer.getPlayWhenReady())
                            {
                                resetControls();
                            }
                        }
                    }

                    // The field is read once into a local, so the null check and both calls below
                    // use the same player even if another thread nulls mediaPlayer in between.
                    // This check needs only a non-null player, not strobeActive or sessionStarted.
                    SimpleExoPlayer currentPlayer = mediaPlayer;
                    if(currentPlayer != null && ((double)currentPlayer.getCurrentPosition() / (double)currentPlayer.getDuration()) * 10000.000000 >= 9970)
                    {
                        completeSession();
                        finished = true;
                    }
                }
            }
        };

        //Play button interface function - checks if strobe has already started in the same instance of the activity. If not, it runs the options preamble and starts audio caching/strobe
        playButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Taps are ignored once strobeThread has set strobeStarted.
                if(!strobeStarted)
                {
                    infoText.setVisibility(View.INVISIBLE);
                    final int value = durationPicker.getValue();
                    switch(value)
                    {
                        case 0:
                            sessionTimeFinal.setText("15 mins");
                            break;
                    }

                    durationPicker.setVisibility(View.INVISIBLE);
                    // Both branches show the buffering spinner and start strobeThread. Only a
                    // track that is not downloaded first resets the cacheReady flag and calls
                    // AudioCache.cacheTrueContentment.
                    if(audioDownloaded)
                    {
                        bufferingProgressBar.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }
                    if (!audioDownloaded)
                    {
                        bufferingProgressBar.setVisibility(View.VISIBLE);
                        // Writing false first makes strobeThread wait until the preference reads
                        // true again, instead of acting on a value left from earlier. apply
                        // updates memory at once, so the worker sees false immediately.
                        SharedPreferences cacheTracker = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = cacheTracker.edit();
                        editor.putString("cacheReady", "false");
                        editor.apply();

                        switch(value)
                        {
                            case 0:
                                AudioCache.cacheTrueContentment(CppTrueContentmentActivity.this);
                                strobeThread.start();
                                break;
                        }
                    }

                }
            }
        });

        //Long-pressing the lock button shows the playback controls and starts the 10 second countdown
        lockButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //Set countdown text
                countdownText.setText("10");
                // Unlocks the overlay. It shows the controls and the countdown, restores the
                // navigation bar through showPlayerUi, and hands the 10-second timer to
                // progressThread through lockTimerRunning.
                screenLocked = true;
                //The lock interface overlay is visible when screen is locked
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockscreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                showPlayerUi();
                //Set interface button visibility
                if(paused)
                {
                    // Exactly one of resume and pause is shown, chosen by paused.
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if(!paused)
                {
                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }
                goBack15Button.setVisibility(View.VISIBLE);
                goForward15Button.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocationText.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);
                lockTimerRunning = true;
                // Returning false reports the long press as not consumed, so Android may also
                // deliver a click to the button when it is released.
                return false;
            }
        });

        //Pause button interface function - pauses strobe and audio
        pauseButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The native pause runs before the player is paused. The countdown keeps running,
                // but when it ends the controls stay up because getPlayWhenReady is now false.
                onPauseJNI();
                paused = true;
                //Set interface button and text visibilities
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                //Pause audio
                mediaPlayer.setPlayWhenReady(false);
            }
        });

        //Resume button interface function
        playResumeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Return to the locked view
                resetControls();
                // paused is cleared before resuming, so the lock overlay and the back dialog treat
                // the session as running again.
                paused = false;
                //Resume strobe and audio
                onPlayResumeJNI();
                mediaPlayer.setPlayWhenReady(true);
                // After a resume, the native strobe is resynced to getContentPosition().
                savePlaybackPosition();

            }
        });

        //Stop button interface function
        stopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stopping guard turns a second tap into a no-op. The relaunched instance
                // starts with the guard cleared.
                if (!stopping) {
                    stopping = true;
                    if (mediaPlayer.getPlayWhenReady()) {
                        mediaPlayer.setPlayWhenReady(false);
                    }
                    //Stop media player
                    mediaPlayer.release();
                    mediaPlayer = null;
                    //Stop strobe
                    circularProgressBar.setProgress(0);
                    // Lets both worker loops end on their next check. The native stop follows.
                    finished = true;
                    onStopJNI();
                    //Restart activity to reset strobe initiation control
                    restartActivity();
                }

            }
        });

        //Seek button interface function - goes forward
        goForward15Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // seeking blocks overlapping taps on either skip button while a seek is being
                // issued.
                if (!seeking) {

                    ScreenTracker.logSeekForward(getApplicationContext(), (int) mediaPlayer.getCurrentPosition());
                    seeking = true;
                    // Near the end a forward skip completes the session instead of seeking. With
                    // getDuration() at 900000 and getCurrentPosition() at 885000 the gap is 15000, which is at most 16000, so
                    // the session completes.
                    if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 16000) {
                        // In this branch seeking stays true, so later skip taps are ignored while
                        // the session finishes.
                        completeSession();
                        finished = true;
                    } else {
                        seeking = true;
                        //Skip 15 seconds ahead
                        seekRequested = true;
                        long currentPosition = mediaPlayer.getCurrentPosition();
                        // Because the check above needs more than 16000 ms remaining, this 15000
                        // ms jump always lands more than 1000 ms before the end.
                        mediaPlayer.seekTo((int) (currentPosition + 15000));
                        // After a seek, the native strobe is resynced to getContentPosition().
                        savePlaybackPosition();
                        seeking = false;
                    }
                }
            }
        });

        //Seek button interface function - goes back
        goBack15Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A backward seek also sets seekRequested, which restarts the 10-second countdown.
                if (!seeking) {
                    ScreenTracker.logSeekBack(getApplicationContext(), (int) mediaPlayer.getCurrentPosition());
                    seeking = true;
                    //Skip 15 seconds back
                    seekRequested = true;
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    // Backward seeks clamp at 0: getCurrentPosition() of 10000 seeks to 0, not to -5000.
                    if (currentPosition > 15000) {
                        mediaPlayer.seekTo(currentPosition - 15000);
                    }
                    if (currentPosition <= 15000) {
                        mediaPlayer.seekTo(0);
                    }
                    // The native side is resynced after every backward seek, including one clamped
                    // to 0.
                    savePlaybackPosition();
                    seeking = false;
                }
            }
        });

        //Sets app behaviour when close button is pressed
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // closeRequested is only written here. finishSession logs the partial completion
                // and returns to the home screen.
                closeRequested = true;
                finishSession();
            }
        });
    }

    //Restore the control layout when the window is shown again
    @Override
    public void onResume()
    {
        super.onResume();
        // Every return to the window first restores the navigation bar, even for a session that
        // was full screen before.
        showPlayerUi();
        if(wasPausedBeforeStop)
        {
            Toast.makeText(CppTrueContentmentActivity.this, "To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!", Toast.LENGTH_LONG).show();
            wasPausedBeforeStop = false;
        }
        // Before a session starts, the play button is offered. Once started, the resume button is
        // shown together with the seek, stop and time controls, matching the paused state that
        // onPause leaves a playing session in.
        if(!strobeStarted)
        {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        //Set interface button and text visibilities
        if(strobeStarted)
        {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playResumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            timeAllocationText.setVisibility(View.VISIBLE);
            goBack15Button.setVisibility(View.VISIBLE);
            goForward15Button.setVisibility(View.VISIBLE);
        }
    }

    //When pause state is detected, audio and strobe are paused
    @Override
    public void onPause()
    {
        super.onPause();
        // mediaPlayer is null after stop or completion, and then there is nothing to pause.
        if (mediaPlayer != null) {
            // Only a running player, where getPlayWhenReady() is true, is paused and flagged. An already paused
            // player leaves the flags unchanged.
            if (mediaPlayer.getPlayWhenReady()) {
                wasPausedBeforeStop = true;
                paused = true;
                onPauseJNI();
                mediaPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog is kept in a final local so the timer below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Closing Zalverix experience")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finishSession();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The No button and the dismiss listener apply the same rule. A paused or
                        // unstarted session gets the navigation bar back, and a running one
                        // returns to full screen. Pressing No also dismisses the dialog, so the
                        // rule runs twice.
                        if(paused || !strobeStarted) {
                            showPlayerUi();
                        }
                        if(!paused && strobeStarted)
                        {
                            hideSystemUi();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        if(paused || !strobeStarted) {
                            showPlayerUi();
                        }
                        if(!paused && strobeStarted)
                        {
                            hideSystemUi();
                        }
                    }
                })
                .show();

        // Dismisses the dialog after 3500 ms even if the user has not answered. onTick fires each
        // second but does nothing. Dismissing also fires the dismiss listener, so the visibility
        // rule runs again.
        new CountDownTimer(3500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dialog.dismiss();
                if(paused || !strobeStarted) {
                    showPlayerUi();
                }
                if(!paused && strobeStarted)
                {
                    hideSystemUi();
                }
            }
        }.start();

    }

    //Update the user's session information when the session is completed
    private void completeSession()
    {
        // Synchronizing on the activity makes the check and the set a single step between
        // progressThread and the UI thread. The rest of the method runs outside the lock.
        synchronized (this) {
            // A null player means stop or finishSession has already released it, so nothing is
            // logged or written.
            if (sessionCompleted || mediaPlayer == null) {
                return;
            }
            sessionCompleted = true;
        }
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar c = Calendar.getInstance();
        // Holds the local hour of day, 0 to 23, which is logged as local_time.
        int timeZone = c.get(Calendar.HOUR_OF_DAY);
        int limit = durationPicker.getValue();
        // getDuration() divided by 1000 and truncated: 900500 gives 900.
        int timeOfSession = (int)mediaPlayer.getDuration();
        timeOfSession = timeOfSession/1000;
        // The Bundle and the JSON object carry the same seven keys and values. completion_100 is
        // logged as 100 whatever ratio was actually reached.
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "true_contentment");
        bundle.putString("session_type", "guided");
        bundle.putInt("completion_100", 100);
        bundle.putInt("local_time",timeZone);
        bundle.putString("session_choice", "15 mins");
        bundle.putInt("audio_duration", timeOfSession);
        String deviceManufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Manufacturer and model are joined with no separator: a manufacturer Maker and model M1
        // give MakerM1.
        bundle.putString("phone_model",deviceManufacturer+model);

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("session_title","true_contentment");
            extraData.put("session_type","guided");
            extraData.put("completion_100",100);
            extraData.put("local_time",timeZone);
            extraData.put("session_choice","15 mins");
            extraData.put("audio_duration",timeOfSession);
            extraData.put("phone_model",deviceManufacturer+model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(this, bundle, extraData);

        // The cache is released only for sessions whose audio was not downloaded beforehand.
        if(!audioDownloaded)
        {
            AudioCache.releaseCache(this);
        }
        // The two branches differ only in the screen opened at the end: the badge screen when
        // badgeEarned is still false, the note screen when the badge was already on record.
        if(!badgeEarned)
        {
            // saveBadgeLocally writes the badge to preferences and to Firestore before any
            // statistics are read.
            saveBadgeLocally(BadgeConstants.TRUE_CONTENTMENT);
            firebaseAuth = FirebaseAuth.getInstance();
            // Requires a signed-in user; if getCurrentUser returned null, this line would throw
            // NullPointerException.
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            //Create notification channel and schedule the streak reminder
            createReminderChannel();
            //Update Firebase database and save necessary variables to be updated

            badgeDocument = firestore.collection("Users").document(userId).collection("Badges");
            // Computed here, before mediaPlayer is released further down, because the Firestore
            // callbacks read sessionMinutes later in updateTotalMinutes. Integer division floors
            // the value: getContentPosition() of 539999 gives 8.
            sessionMinutes = (int) (mediaPlayer.getContentPosition() / 60000);
            //Update user's total accumulated minutes
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // A failed read leaves the stored total untouched. A missing total_minutes
                    // field counts as 0, so the first session stores only its own minutes.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    Object storedMinutes = task.getResult().get("total_minutes");
                    totalMinutes = storedMinutes != null ? (long) storedMinutes : 0;
                    updateTotalMinutes();
                }
            });

            //Update user's total accumulated sessions
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // The three reads of the statistics document run independently and can
                    // complete in any order. Each callback merge-writes only its own field, so
                    // they do not overwrite one another.
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementTotalSessions();
                }
            });

            //Update user's session streak if streak tracking is active
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    sessionStreak = (long) task.getResult().get("session_streak");
                    // Any nonzero streak_tracking value counts as tracking here, while
                    // scheduleReminder acts only on 1 and 2.
                    long streakCheck = (long) task.getResult().get("streak_tracking");
                    if (streakCheck != 0) {
                        incrementSessionStreak();
                    }
                }
            });
            //Cleanly dispose of strobe and streaming players
            // Set so that both worker loops exit.
            finished = true;
            onStopJNI();
            // Exactly one of the next two blocks releases the player: the first when it is
            // playing, the second otherwise. mediaPlayer is null afterwards either way.
            if (mediaPlayer.getPlayWhenReady()) {
                mediaPlayer.setPlayWhenReady(false);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = null;
            //Goes to the new badge screen
            Intent intent = new Intent(CppTrueContentmentActivity.this, NewBadge.class);
            // finish closes this activity, so Back from the badge screen does not return to the
            // player.
            startActivity(intent);
            finish();
        }

        // Same steps as the branch above; only the destination screen differs.
        if(badgeEarned)
        {
            saveBadgeLocally(BadgeConstants.TRUE_CONTENTMENT);
            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            //Create notification channel and schedule the streak reminder
            createReminderChannel();
            //Update Firebase database and save necessary variables to be updated

            badgeDocument = firestore.collection("Users").document(userId).collection("Badges");
            sessionMinutes = (int) (mediaPlayer.getContentPosition() / 60000);
            //Update user's total accumulated minutes
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    Object storedMinutes = task.getResult().get("total_minutes");
                    totalMinutes = storedMinutes != null ? (long) storedMinutes : 0;
                    updateTotalMinutes();
                }
            });

            //Update user's total accumulated sessions
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementTotalSessions();
                }
            });

            //Update user's session streak if streak tracking is active
            badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    sessionStreak = (long) task.getResult().get("session_streak");
                    long streakCheck = (long) task.getResult().get("streak_tracking");
                    if (streakCheck != 0) {
                        incrementSessionStreak();
                    }
                }
            });
            //Cleanly dispose of strobe and streaming players
            finished = true;
            onStopJNI();
            if (mediaPlayer.getPlayWhenReady()) {
                mediaPlayer.setPlayWhenReady(false);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = null;
            //Goes to the note screen
            Intent intent = new Intent(CppTrueContentmentActivity.this, NewNoteExperience.class);
            startActivity(intent);
            // finish removes the player from the back stack after the note screen opens.
            finish();
        }
    }

    //Log the session, add the minutes listened and return home when the session is closed early
    private void finishSession()
    {
        // Called from the close button and the back dialog. Unlike completeSession it updates only
        // total_minutes and leaves total_sessions and session_streak unchanged. It needs a
        // non-null mediaPlayer.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Calendar c = Calendar.getInstance();
        int timeZone = c.get(Calendar.HOUR_OF_DAY);
        int limit = durationPicker.getValue();
        // completionPercent is on a 0 to 10000 scale, so dividing by 100 and truncating gives a
        // whole percent: 5234.9 becomes 52.
        double completionPercentFinal = completionPercent / (double)100;
        int completionPercentFinalint = (int)completionPercentFinal;
        int timeOfSession = (int)mediaPlayer.getDuration();
        timeOfSession = timeOfSession/1000;
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "true_contentment");
        bundle.putString("session_type", "guided");
        bundle.putInt("completion_100", completionPercentFinalint);
        bundle.putInt("local_time",timeZone);
        bundle.putString("session_choice", "15 mins");
        bundle.putInt("audio_duration", timeOfSession);
        String deviceManufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        bundle.putString("phone_model",deviceManufacturer+model);

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("session_title","true_contentment");
            extraData.put("session_type","guided");
            extraData.put("completion_100",completionPercentFinalint);
            extraData.put("local_time",timeZone);
            extraData.put("session_choice","15 mins");
            extraData.put("audio_duration",timeOfSession);
            extraData.put("phone_model",deviceManufacturer+model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(this, bundle, extraData);


        if(!audioDownloaded)
        {
            AudioCache.releaseCache(this);
        }
        //Update user's total accumulated minutes
        firebaseAuth = FirebaseAuth.getInstance();
        userId = firebaseAuth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        // badgeDocument is assigned before the callback below can call updateTotalMinutes, which
        // writes through it.
        badgeDocument = firestore.collection("Users").document(userId).collection("Badges");
        sessionMinutes = (int) (mediaPlayer.getContentPosition() / 60000);
        badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                Object storedMinutes = task.getResult().get("total_minutes");
                totalMinutes = storedMinutes != null ? (long) storedMinutes : 0;
                updateTotalMinutes();
            }
        });
        //Dispose strobe and streaming players
        finished = true;
        onStopJNI();
        if(mediaPlayer.getPlayWhenReady()) {
            mediaPlayer.setPlayWhenReady(false);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = null;
        //Go to the Home activity
        Intent intent = new Intent(CppTrueContentmentActivity.this, Home.class);
        startActivity(intent);
        finish();

    }

    //Check if a badge has been earned and assign a boolean variable accordingly
    private void checkBadgeEarned(String badgeName) {
        // Only the true-contentment badge is looked up; any other name leaves badgeEarned
        // unchanged.
        if (badgeName.equals(BadgeConstants.TRUE_CONTENTMENT)) {
            firebaseAuth = FirebaseAuth.getInstance();
            userId = firebaseAuth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();
            // badgeEarned becomes true only when task.isSuccessful() and task.getResult().exists() are both true.
            // Otherwise it keeps its false default.
            firestore.collection("Users").document(userId).collection("Badges").document(BadgeConstants.TRUE_CONTENTMENT).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            badgeEarned = true;
                        }
                    }
                }
            });
        }
    }

    //Save earned badge to shared preferences
    private void saveBadgeLocally(String badgeName)
    {
        if(badgeName.equals(BadgeConstants.TRUE_CONTENTMENT))
        {
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String statusBadge = BadgeConstants.TRUE_CONTENTMENT;
            //Remember the earned badge locally
            editor.putString("badgeName", statusBadge);
            editor.apply();

            //Update Firebase database accordingly
            firebaseAuth = FirebaseAuth.getInstance();
            String currentUserId = firebaseAuth.getCurrentUser().getUid();
            Map<String, Object> badge = new HashMap<>();
            // The completed value is the string true, not a boolean. The merge keeps any other
            // fields already on the badge document.
            badge.put("completed", "true");
            firestore = FirebaseFirestore.getInstance();
            com.google.firebase.firestore.CollectionReference badgeDocument = firestore.collection("Users").document(currentUserId).collection("Badges");
            badgeDocument.document(BadgeConstants.TRUE_CONTENTMENT).set(badge, SetOptions.merge());
            badgeDocument.document(BadgeConstants.TRUE_CONTENTMENT).set(badge, SetOptions.merge());
        }
    }

    //Schedule the reminder and store the cutoff time in the Firebase database for comparison
    private void scheduleReminder()
    {
        // Relies on the firestore and userId fields, which checkBadgeEarned and completeSession
        // assign before this can run.
        final com.google.firebase.firestore.CollectionReference badgeDocument = firestore.collection("Users").document(userId).collection("Badges");
        badgeDocument.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>()
        {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // streak_tracking selects the reminder interval: 1 and 2 each schedule a reminder,
                // and any other value schedules nothing.
                long streakCheck = (long) task.getResult().get("streak_tracking");

                if(streakCheck == 1)
                {
                    Intent intent = new Intent(CppTrueContentmentActivity.this, ReminderBroadcast.class);
                    // Request code 0 with an equal intent returns the same PendingIntent each
                    // time, so AlarmManager.set replaces an earlier reminder rather than adding
                    // another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppTrueContentmentActivity.this, 0,intent,0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // With tracking 1 the alarm is set 259200000 ms ahead minus the same 21600000
                    // ms lead used below. The stored streak_cutoff equals the alarm time itself.
                    long timeNextSession = (System.currentTimeMillis()) + 259200000 - 21600000;

                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeNextSession, pendingIntent);
                    Map<String, Object> streakRemainder = new HashMap<>();
                    streakRemainder.put("streak_cutoff", timeNextSession);

                    firestore = FirebaseFirestore.getInstance();
                    badgeDocument.document("A_Overall_Statistics").set(streakRemainder, SetOptions.merge());
                }

                if(streakCheck == 2)
                {
                    Intent intent = new Intent(CppTrueContentmentActivity.this, ReminderBroadcast.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CppTrueContentmentActivity.this, 0,intent,0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long currentTime = System.currentTimeMillis();
                    //The reminder fires 6 hours before the one-week cutoff
                    alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 604800000 - 21600000, pendingIntent);
                    Map<String, Object> streakRemainder = new HashMap<>();
                    // Unlike mode 1, the stored cutoff is the full 604800000 ms ahead, 21600000 ms
                    // after the alarm.
                    streakRemainder.put("streak_cutoff", currentTime + 604800000L);

                    firestore = FirebaseFirestore.getInstance();
                    badgeDocument.document("A_Overall_Statistics").set(streakRemainder, SetOptions.merge());
                }
            }
        });
    }

    //Update the total number of accumulated minutes in the Firebase database
    private void updateTotalMinutes()
    {
        // Adds this session's whole minutes to the stored total, narrowing both to int first: a
        // stored 120 plus a sessionMinutes of 15 writes 135.
        int minutesOld = (int)totalMinutes;
        int minutesnew = sessionMinutes + minutesOld;
        Map<String, Object> streak = new HashMap<>();
        streak.put("total_minutes", minutesnew);
        firestore = FirebaseFirestore.getInstance();
        badgeDocument.document("A_Overall_Statistics").set(streak, SetOptions.merge());
    }

    //Update the total number of accumulated sessions in the Firebase database
    private void incrementTotalSessions()
    {
        int sessionsOld = (int)totalSessions;
        // Adds one to the total read in completeSession: a stored 41 writes 42. The merge leaves
        // the document's other fields intact.
        int sessionsNew = sessionsOld + 1;
        Map<String, Object> streak = new HashMap<>();
        streak.put("total_sessions", sessionsNew);
        firestore = FirebaseFirestore.getInstance();
        badgeDocument.document("A_Overall_Statistics").set(streak, SetOptions.merge());
    }

    //Update the session streak for the user in the Firebase database
    private void incrementSessionStreak()
    {
        // Same pattern for the streak: a stored 6 is written back as 7, under the session_streak
        // key only.
        int streak = (int)sessionStreak + 1;
        Map<String, Object> streaks = new HashMap<>();
        streaks.put("session_streak", streak);
        firestore = FirebaseFirestore.getInstance();
        badgeDocument.document("A_Overall_Statistics").set(streaks, SetOptions.merge());
    }

    //Create reminder notification channel
    private void createReminderChannel()
    {
        // Notification channels exist from API 26. Below that no channel is created, and because
        // scheduleReminder is called only here, no reminder is scheduled either.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "ZalverixReminderChannel";
            String description = "Channel for Zalverix reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Creating a channel that already exists with this id does not duplicate it, so this
            // can run after every completed session.
            scheduleReminder();
        }
    }

    //Restart the activity
    private void restartActivity()
    {
        // The relaunch reuses the activity's original intent, so the new instance rebuilds the
        // same session from scratch with fresh flags and threads.
        mediaPlayer = null;
        circularProgressBar.setProgress(0);
        Intent intent = getIntent();
        // Zero animations on both sides of the switch make the relaunch appear in place.
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    //Check if cacheReadyFlag is set to true
    private boolean isCacheReady()
    {
        SharedPreferences cacheTracker = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = cacheTracker.edit();
        // Any value other than the string true, including a missing key, counts as not ready.
        // strobeThread calls this in a tight loop.
        String cacheReady = cacheTracker.getString("cacheReady", "false");
        if(cacheReady.equals("true"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //Reset lock overlay interface visibilities
    public void resetControls()
    {
        // Goes through runOnUiThread because progressThread calls this. From the UI thread, as in
        // the resume handler, the runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns to the locked layout: only the lock button and its hint remain, and the
                // system bars are hidden again.
                screenLocked = false;
                hideSystemUi();
                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockscreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                goForward15Button.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                goBack15Button.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocationText.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    //Show the Android navigation bar, keep the status bar hidden
    private void showPlayerUi()
    {
        Window window = getWindow();
        View periphery = window.getDecorView();
        // Sets one fixed flag value on the decor view, replacing any flags set before;
        // hideSystemUi uses a different value. FLAG_KEEP_SCREEN_ON stops the display sleeping
        // while this window is shown.
        periphery.setSystemUiVisibility(0x1304);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }



    //Hide Android navigation bar and status bar
    private void hideSystemUi()
    {
        Window window = getWindow();
        View periphery = window.getDecorView();
        // Both helpers add the keep-screen-on flag and neither clears it, so the display stays
        // awake for as long as this activity's window is shown.
        periphery.setSystemUiVisibility(0x1706);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //Pass the current playback position to the native strobe
    private void savePlaybackPosition()
    {
        // getContentPosition is in milliseconds and needs a non-null player. This is called from
        // the resume handler and both seek handlers.
        syncPosition = mediaPlayer.getContentPosition();
        syncMe(syncPosition);
    }

}
