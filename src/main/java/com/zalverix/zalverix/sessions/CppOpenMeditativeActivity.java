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
import com.zalverix.zalverix.BadgeNames;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class CppOpenMeditativeActivity extends AppCompatActivity {
    /**
     * Holds four audio URLs taken from AudioUrls; urls on the next line points to this same list
     * object rather than a copy.
     */
    public static final java.util.List<String> landingUrls = java.util.Arrays.asList(app.audio.AudioUrls.meditativeOpen5Url, app.audio.AudioUrls.meditativeOpen10Url, app.audio.AudioUrls.meditativeOpen20Url, app.audio.AudioUrls.meditativeOpenLoopUrl);
    public static final java.util.List<String> urls = landingUrls;
    //MediaSource variables
    DefaultDataSourceFactory dataSourceFactory;
    /**
     * Created in onCreate and set to null by stop, saveAndExit, completeSession and
     * restartActivity; progressThread checks it for null before each use.
     */
    private SimpleExoPlayer player;

    //progress thread variables
    private Thread progressThread;
    /**
     * Playback progress in hundredths of a percent (0 to 10000), written by progressThread and
     * read by saveAndExit to work out the logged completion.
     */
    private double progressPercent;

    private ImageView buttonRipple;
    private int progressValue;

    /**
     * Set by the pause button and by onPause, and cleared by resume; together with
     * experienceRunning it chooses the window mode after the back dialog and which of the pause or
     * resume buttons the lock long press shows.
     */
    private boolean paused;
    /**
     * True while the control overlay is open after a long press on the lock button; showLockButton
     * sets it back to false.
     */
    private boolean locked;
    /**
     * Becomes true the moment strobeThread begins to run; the play button ignores taps once it is
     * set, and onResume uses it to choose between the start layout and the paused-session layout.
     */
    private boolean experienceRunning=false;
    /**
     * Set by onPause when it pauses running playback, so that the next onResume shows the unlock
     * toast once and then clears it.
     */
    private boolean showUnlockHint=false;

    //screen elements
    private ProgressBar circularProgressBar;
    private ImageView playButton, stopButton, pauseButton, playResumeButton;
    private ImageView goBack15Button, goForward15Button, lockCounterImage, lockButton, closeButton;
    private TextView sessionTimeFinal, questionText, lockscreenText, countdownText, infoText, timeAllocation;
    /**
     * Its value, 0 to 3, indexes displayedValues; value 3 is the endless session and changes the
     * progress rules, the skip-forward rule and the visibility of the finish button.
     */
    private NumberPicker durationPicker;

    private Button finishSessionButton;
    private ProgressBar bufferingProgressBar;
    /**
     * Started from the play button, which is the only caller of start; a Thread object can be
     * started only once in Java.
     */
    public Thread strobeThread;
    private String[] displayedValues;

    //firebase
    private boolean badgeUnlocked = false;

    //close and lock hold variables
    private boolean closing;
    /**
     * Handshake between the UI thread and progressThread: the lock long press sets it to true,
     * progressThread clears it when a countdown begins, and a fresh true during the countdown cuts
     * that countdown short.
     */
    private boolean lockHeld;
    /**
     * Set by the skip buttons so that progressThread restarts the 10-second lock countdown from
     * the moment of the seek.
     */
    private boolean seeking = false;

    /**
     * Set on strobeThread just before the native routine is called; progressThread only computes
     * progress once it is true.
     */
    private Boolean strobeActive = false;
    private boolean strobeStarted = false;
    /**
     * Starts true and is cleared on the UI thread once playback is ready; while it is true,
     * progressThread keeps the ring at 0.
     */
    private boolean idle = true;

    /**
     * Wraps the network data source with AudioCache's cache, so every track the activity plays is
     * read through that cache.
     */
    CacheDataSourceFactory mediaSourceFactory;
    MediaSource mediaSource;
    /**
     * Copy of the shared-preference flag, refreshed on each pass of strobeThread's session loop.
     */
    private boolean cacheReady = false;

    private FirebaseAuth auth;
    private String userId;
    private FirebaseFirestore firestore;
    private CollectionReference badgesRef;
    /**
     * The fields from here to sessionStreak hold values read from the statistics document; the
     * matching helper below adds this session to them and writes the result back.
     */
    private long totalMinutes;
    private int sessionMinutes;
    private long totalSessions;
    private long sessionStreak;
    /**
     * Loaded in onCreate from the "openmeditative_Download" preference; when false, play downloads
     * the chosen track first and both exit paths clear the audio cache afterwards.
     */
    private boolean cacheDownloaded;

    /**
     * Only BadgeNames.EVENT_LOGNAME is handled and other names are ignored; badgeUnlocked becomes
     * true only if the read succeeds and the badge document exists, and a failed read leaves it
     * false.
     */
    private void checkBadge(String badgeName){
        if(badgeName.equals(BadgeNames.EVENT_LOGNAME)) {
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            firestore.collection("Users").document(userId).collection("Badges").document(BadgeNames.EVENT_LOGNAME).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            badgeUnlocked = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Native entry points from the library loaded in the static block; strobeThread picks a
     * doStrobe variant by picker value, 0 to 5, 1 to 10, 2 to 15 and 3 to Endless, and passes the
     * camera manager and cameraId, which may be null.
     */
    private native void doStrobeOpenMeditative5(CameraManager cManager, String camId);
    private native void doStrobeOpenMeditative10(CameraManager cManager, String camId);
    private native void doStrobeOpenMeditative15(CameraManager cManager, String camId);
    private native void doStrobeOpenMeditativeEndless(CameraManager cManager, String camId);
    private native void onPauseJNI();
    private native void onPlayResumeJNI();
    private native void onStopJNI();
    /**
     * Receives a player position in milliseconds; syncPosition is its only caller.
     */
    private native void syncMe(long playerPosition);

    public long syncedPosition = 0;
    /**
     * Set in onCreate to the first id from getCameraIdList; it stays null when the device lists no
     * camera or the query throws.
     */
    public String cameraId = null;

    /**
     * Early-exit path used by the back dialog and the close button: it logs partial completion,
     * clears a streamed track from the cache, stops the native routine, ends both worker loops,
     * adds the minutes played to the Firestore total, releases the player and opens Home.
     */
    private void saveAndExit(){
        FirebaseAnalytics.getInstance(this);
        // get the date and time
        Calendar c = Calendar.getInstance();
        c.get(Calendar.HOUR_OF_DAY);
        //choice
        int sessionChoice = durationPicker.getValue();
        // The cast binds to player.getDuration() before the division, so this is the integer quotient of
        // player.getDuration() by 1000.
        int audioDuration = (int)player.getDuration()/1000;
        String choice = "10 mins";
        double percentage = progressPercent;
        // Turns hundredths of a percent into a whole percent by truncation, e.g. progressPercent
        // 4567.8 gives 45.678 and then 45.
        double percentageComplete = percentage/100;
        int finalPercentage = (int)percentageComplete;
        String phoneModel = Build.MANUFACTURER + Build.MODEL;
        // Maps the picker index to the same labels as displayedValues; an index outside 0 to 3
        // keeps the "10 mins" default.
        if(sessionChoice==0){
            choice = "5 mins";
        }
        if(sessionChoice==1){
            choice = "10 mins";
        }
        if(sessionChoice==2){
            choice = "20 mins";
        }
        if(sessionChoice==3){
            choice = "\u221E";
        }
        // The Bundle and the JSONObject carry the same seven keys and values, and
        // ScreenTracker.logSession receives both.
        Bundle bundle = new Bundle();
        bundle.putString("session_title", "meditative_exploration");
        bundle.putString("session_type", "open");
        bundle.putInt("completion_100", finalPercentage);
        bundle.putInt("local_time", c.get(Calendar.HOUR_OF_DAY));
        bundle.putString("session_choice", choice);
        bundle.putInt("audio_duration", audioDuration);
        bundle.putString("phone_model",phoneModel);

        JSONObject AllMyDoc = new JSONObject();
        try {
            AllMyDoc.put("session_title", "meditative_exploration");
            AllMyDoc.put("session_type", "open");
            AllMyDoc.put("completion_100", finalPercentage);
            AllMyDoc.put("local_time", c.get(Calendar.HOUR_OF_DAY));
            AllMyDoc.put("session_choice", choice);
            AllMyDoc.put("audio_duration", audioDuration);
            AllMyDoc.put("phone_model", phoneModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(this, bundle, AllMyDoc);

        //Cache reset code
        if(!cacheDownloaded) {
            AudioCache.clearCachedAudio(this);
            AudioCache.clearCacheDirectory(this);
            AudioCache.clearCacheIndex(this);
            AudioCache.resetCacheFlags(this);
        }

        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();

        // sessionEnded ends the loops in strobeThread and progressThread, so neither keeps polling
        // a player that is released a few lines below.
        onStopJNI();
        sessionEnded = true;
        String collectionName = "A_Overall_Statistics";
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");
        // Whole minutes played are read now, while the player still exists; the callback below
        // runs later, after the player has been released, and uses this stored value. For example
        // 754000 ms gives 12.
        sessionMinutes = (int) (player.getContentPosition() /60000);
        // The total is updated only when the read succeeds and the document has a total_minutes
        // field, so a missing statistics document is left unchanged.
        badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().get("total_minutes") != null) {
                    totalMinutes = (long) task.getResult().get("total_minutes");
                    updateTotalMinutes();
                }
            }
        });
        // Once this block runs, player is already null and the next block is skipped; in every
        // case player ends up null before the activity leaves.
        if(player.getPlayWhenReady()){
            player.setPlayWhenReady(false);
            player.release();
            player=null;}
        if(player!=null){
            player.release();
            player=null;}
        player=null;
        // finish after startActivity removes this screen, so Back from Home does not return to a
        // released player.
        Intent in = new Intent(CppOpenMeditativeActivity.this, Home.class);
        startActivity(in);
        finish();
    }

    /**
     * Records the badge name in shared preferences, then writes {"completed": "true"} into the
     * badge document with merge, which keeps any other fields already in that document; the value
     * is the string "true", not a boolean.
     */
    private void saveBadge(String badgeName){
        if(badgeName.equals(BadgeNames.EVENT_LOGNAME)) {
            SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("badgeName", BadgeNames.EVENT_LOGNAME);
            editor.apply();

            auth = FirebaseAuth.getInstance();
            String Userid = auth.getCurrentUser().getUid();
            Map<String, Object> badge = new HashMap<>();
            badge.put("completed", "true");
            firestore = FirebaseFirestore.getInstance();
            //saving badge
            CollectionReference GenericBadge = firestore.collection("Users").document(Userid).collection("Badges");
            GenericBadge.document(BadgeNames.EVENT_LOGNAME).set(badge, SetOptions.merge());
            GenericBadge.document(BadgeNames.EVENT_LOGNAME).set(badge, SetOptions.merge());
        }
    }

    /**
     * Channels exist only on API 26 and up, and scheduleReminder is called only from inside this
     * check, so older devices get no reminder alarm; creating a channel with an id that already
     * exists updates its name and description instead of adding a second channel.
     */
    private void createReminderChannel(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "GlowmindReminderChannel";
            String description = "Channel for Glowmind reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            scheduleReminder();
        }
    }

    /**
     * Called from the finish button, the skip-forward button and progressThread, so it can run off
     * the UI thread; it logs 100% completion and then runs the same Firestore updates in both
     * branches, which differ only in the screen they open.
     */
    private void completeSession(){
        FirebaseAnalytics.getInstance(this);
        // get the date and time
        Calendar c = Calendar.getInstance();
        c.get(Calendar.HOUR_OF_DAY);
        //choice
        int sessionChoice = durationPicker.getValue();
        int audioDuration = (int)player.getDuration()/1000;
        String choice = "10 mins";
        if(sessionChoice==0){
            choice = "5 mins";
        }
        if(sessionChoice==1){
            choice = "10 mins";
        }
        if(sessionChoice==2){
            choice = "20 mins";
        }
        if(sessionChoice==3){
            choice = "\u221E";
        }

        String phoneModel = Build.MANUFACTURER + Build.MODEL;

        Bundle bundle = new Bundle();
        bundle.putString("session_title", "meditative_exploration");
        bundle.putString("session_type", "open");
        bundle.putInt("completion_100", 100);
        bundle.putInt("local_time", c.get(Calendar.HOUR_OF_DAY));
        bundle.putString("session_choice", choice);
        bundle.putInt("audio_duration", audioDuration);
        bundle.putString("phone_model", phoneModel);

        JSONObject AllMyDoc = new JSONObject();
        try {
            AllMyDoc.put("session_title", "meditative_exploration");
            AllMyDoc.put("session_type", "open");
            AllMyDoc.put("completion_100", 100);
            AllMyDoc.put("local_time", c.get(Calendar.HOUR_OF_DAY));
            AllMyDoc.put("session_choice", choice);
            AllMyDoc.put("audio_duration", audioDuration);
            AllMyDoc.put("phone_model", phoneModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScreenTracker.logSession(this, bundle, AllMyDoc);

        //Cache cleaning code
        if(!cacheDownloaded) {
            AudioCache.clearCachedAudio(this);
            AudioCache.clearCacheDirectory(this);
            AudioCache.clearCacheIndex(this);
            AudioCache.resetCacheFlags(this);
        }

        // badgeUnlocked reflects checkBadge's read: while it is false this counts as the first
        // completion, and the flow goes to NewBadge; once set, it goes to OpenIntegration1.
        if(!badgeUnlocked) {
            saveBadge(BadgeNames.EVENT_LOGNAME);
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            createReminderChannel();

            String collectionName = "A_Overall_Statistics";
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            // Computed before the player is released further down, because the three callbacks
            // below run after that and use this stored value.
            sessionMinutes = (int) (player.getContentPosition() /60000);
            // Each of the three reads fetches the statistics document separately and writes back
            // only its own field with merge, so the three writes do not overwrite one another's
            // fields.
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalMinutes = (long) task.getResult().get("total_minutes");
                    updateTotalMinutes();
                }
            });
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementSessions();
                }
            });
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // session_streak is incremented only when streak_tracking is nonzero;
                    // scheduleReminder tells the values 1 and 2 apart to pick the reminder delay.
                    sessionStreak = (long) task.getResult().get("session_streak");
                    long isTrackingStreak = (long) task.getResult().get("streak_tracking");
                    if (isTrackingStreak != 0) {
                        incrementStreak();
                    }
                }
            });
            onStopJNI();
            sessionEnded = true;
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
            // Opens the badge screen; the other branch below opens OpenIntegration1 instead.
            Intent in = new Intent(CppOpenMeditativeActivity.this, NewBadge.class);
            startActivity(in);
            finish();
        }
        if(badgeUnlocked){
            saveBadge(BadgeNames.EVENT_LOGNAME);
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();
            firestore = FirebaseFirestore.getInstance();

            createReminderChannel();

            String collectionName = "A_Overall_Statistics";
            badgesRef = firestore.collection("Users").document(userId).collection("Badges");
            sessionMinutes = (int) (player.getContentPosition() /60000);
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalMinutes = (long) task.getResult().get("total_minutes");
                    updateTotalMinutes();
                }
            });
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    totalSessions = (long) task.getResult().get("total_sessions");
                    incrementSessions();
                }
            });
            badgesRef.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    sessionStreak = (long) task.getResult().get("session_streak");
                    long isTrackingStreak = (long) task.getResult().get("streak_tracking");
                    if (isTrackingStreak != 0) {
                        incrementStreak();
                    }
                }
            });
            onStopJNI();
            sessionEnded = true;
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
            Intent in = new Intent(CppOpenMeditativeActivity.this, OpenIntegration1.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * Restarts this screen from its own intent with transitions switched off both before and after
     * finish, so stopping appears as an instant reset to the picker.
     */
    private void restartActivity(){
        player=null;
        circularProgressBar.setProgress(0);
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reads streak_tracking and schedules a reminder only for the values 1 and 2; any other value
     * schedules nothing. A PendingIntent with request code 0 and the same intent matches the
     * earlier one, so each new call replaces the alarm set before it.
     */
    private void scheduleReminder() {
        CollectionReference GenericBadge = firestore.collection("Users").document(userId).collection("Badges");
        String collectionName = "A_Overall_Statistics";
        GenericBadge.document(collectionName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // Firestore returns whole numbers as Long, which is why the value is cast to long
                // here.
                long streakToggle = (long) task.getResult().get("streak_tracking");
                if(streakToggle == 1) {
                    // reminder after 66 hours, the same time is saved as the streak cutoff
                    Intent reminderIntent = new Intent(CppOpenMeditativeActivity.this, ReminderBroadcast.class);
                    PendingIntent reminderPending = PendingIntent.getBroadcast(CppOpenMeditativeActivity.this, 0, reminderIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // 237600000 ms is 66 × 3600000 ms, and the same instant is stored as
                    // streak_cutoff below.
                    long reminderTime = System.currentTimeMillis() + 237600000L;
                    alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime, reminderPending);

                    Map<String, Object> cutoff = new HashMap<>();
                    cutoff.put("streak_cutoff", reminderTime);
                    firestore = FirebaseFirestore.getInstance();
                    GenericBadge.document(collectionName).set(cutoff, SetOptions.merge());
                }
                if(streakToggle == 2) {
                    // reminder after 162 hours, streak cutoff after 7 days
                    Intent reminderIntent = new Intent(CppOpenMeditativeActivity.this, ReminderBroadcast.class);
                    PendingIntent reminderPending = PendingIntent.getBroadcast(CppOpenMeditativeActivity.this, 0, reminderIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long timeAtButtonClick = System.currentTimeMillis();
                    // The reminder fires 583200000 ms (162 h) after now and the cutoff falls
                    // 604800000 ms (168 h) after now, so the reminder comes 6 hours before the
                    // streak cutoff.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeAtButtonClick + 583200000L, reminderPending);

                    Map<String, Object> cutoff = new HashMap<>();
                    cutoff.put("streak_cutoff", (timeAtButtonClick + 604800000L));
                    firestore = FirebaseFirestore.getInstance();
                    GenericBadge.document(collectionName).set(cutoff, SetOptions.merge());
                }
            }
        });
    }

    /**
     * Reads the position from player.getContentPosition() and passes it to native syncMe. It is called after each
     * seek, resume and endless loop-back.
     */
    private void syncPosition(){
        syncedPosition = player.getContentPosition();
        syncMe(syncedPosition);
    }

    /**
     * Writes sessionStreak + 1 as an int, e.g. 4 becomes 5; it uses badgesRef, so completeSession
     * must assign that field before the read whose callback calls this method.
     */
    private void incrementStreak(){
        int streakCount = (int) sessionStreak;
        streakCount++;

        Map<String, Object> streakCounter = new HashMap<>();
        streakCounter.put("session_streak",streakCount);
        firestore = FirebaseFirestore.getInstance();
        String collectionName = "A_Overall_Statistics";
        badgesRef.document(collectionName).set(streakCounter, SetOptions.merge());
    }

    /**
     * Adds this session's whole minutes to the stored total, e.g. 120 stored plus 12 played writes
     * 132; the write is merged, so the document's other fields stay.
     */
    private void updateTotalMinutes() {
        int minutesBefore = (int) totalMinutes;
        int minutesValue = minutesBefore + sessionMinutes;
        Map<String, Object> totalMinutesDoc = new HashMap<>();
        totalMinutesDoc.put("total_minutes", minutesValue);
        firestore = FirebaseFirestore.getInstance();
        String collectionName = "A_Overall_Statistics";
        badgesRef.document(collectionName).set(totalMinutesDoc, SetOptions.merge());
    }

    /**
     * Writes totalSessions + 1 into total_sessions with merge, e.g. 7 becomes 8.
     */
    private void incrementSessions() {
        int sessionCount = (int) totalSessions;
        sessionCount++;
        Map<String, Object> sessionCounter = new HashMap<>();
        sessionCounter.put("total_sessions",sessionCount);
        firestore = FirebaseFirestore.getInstance();
        String collectionName = "A_Overall_Statistics";
        badgesRef.document(collectionName).set(sessionCounter, SetOptions.merge());
    }

    /**
     * Yes leads to saveAndExit; No, dismissal and the timer below all restore the window mode: the
     * keep-screen-on layout with visible navigation while paused or not started, and full
     * immersive mode while a session is playing.
     */
    @Override
    public void onBackPressed() {
        final android.app.AlertDialog backpressDialog = new android.app.AlertDialog.Builder(this)
                .setTitle("Closing Glowmind experience")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAndExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(paused || !experienceRunning){
                            applyKeepScreenOn();
                        }
                        if(!paused && experienceRunning){
                            applyImmersiveMode();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(paused || !experienceRunning){
                            applyKeepScreenOn();
                        }
                        if(!paused && experienceRunning){
                            applyImmersiveMode();
                        }
                    }
                })
                .show();

        // Closes the dialog after 3.5 s if the user has not answered, and then reapplies the same
        // window mode; calling dismiss on a dialog that is already closed has no effect.
        CountDownTimer backPressTimer = new CountDownTimer(3500,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                backpressDialog.dismiss();
                if(paused || !experienceRunning){
                    applyKeepScreenOn();
                }
                if(!paused && experienceRunning){
                    applyImmersiveMode();
                }
            }
        }.start();
    }

    //flags for checking session progress
    private boolean sessionEnded = false, stopping = false;

    /**
     * Makes a skip handler ignore taps while it is already running, and lets each handler tell
     * whether it was already running.
     */
    private boolean skipping = false;

    /**
     * Unlike applyImmersiveMode, this omits LAYOUT_FULLSCREEN and HIDE_NAVIGATION, so the
     * navigation bar stays visible while the screen still stays on.
     */
    private void applyKeepScreenOn(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void applyImmersiveMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Returns true only when the stored "cacheReady" string equals "true"; a missing key reads as
     * "false".
     */
    private boolean isCacheReady() {
        SharedPreferences sharedPrefs = getSharedPreferences(
                "sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String cache = sharedPrefs.getString("cacheReady", "false");

        if(cache.equals("true"))
            return true;
        else
            return false;
    }

    static {
        // Runs when the class is first initialized, so the native library is loaded before any
        // native method here can be called.
        System.loadLibrary("openmeditative-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_var_open_meditative);
        applyKeepScreenOn();
        // Starts the asynchronous badge lookup early, so its result has the whole session to
        // arrive before completeSession reads badgeUnlocked.
        checkBadge(BadgeNames.EVENT_LOGNAME);

        ScreenTracker.trackScreen("experience_open_meditative");

        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "glowmindApp"));
        mediaSourceFactory = new CacheDataSourceFactory(AudioCache.getCache(this), dataSourceFactory);

        SharedPreferences sharedPref1 = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref1.edit();
        // A missing key reads as "false", so a track with no recorded download is treated as
        // streamed.
        String cacheCondition = sharedPref1.getString("openmeditative_Download", "false");

        if(cacheCondition.equals("true")){
            cacheDownloaded = true;
        }
        else{
            cacheDownloaded = false;
        }

        getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Uses the editor obtained above to store the session name under "session" for other
        // screens to read.
        editor.putString("session", "Meditative Exploration");
        editor.apply();

        durationPicker = findViewById(R.id.numberPicker);
        durationPicker.setMaxValue(3);
        durationPicker.setMinValue(0);
        durationPicker.setWrapSelectorWheel(false);
        Typeface durationPickerFont = ResourcesCompat.getFont(this, R.font.comfortaabold);
        durationPicker.setTypeface(durationPickerFont);
        durationPicker.setSelectedTypeface(durationPickerFont);
        displayedValues  = new String[]{"5 mins", "10 mins", "20 mins", "\u221E"};
        // Index 1, "10 mins", is the default; the labels set on the next line replace the numbers
        // 0 to 3 that the picker would show.
        durationPicker.setValue(1);
        durationPicker.setDisplayedValues(displayedValues);

        //experience structure and control buttons
        finishSessionButton = findViewById(R.id.finishSession);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        playResumeButton = findViewById(R.id.playresumeButton);
        stopButton = findViewById(R.id.stopButton);
        goBack15Button = findViewById(R.id.goback15Button);
        goForward15Button = findViewById(R.id.goforward15Button);
        lockButton = findViewById(R.id.lockButton);
        closeButton = findViewById(R.id.closeButton);

        //experience information
        sessionTimeFinal = findViewById(R.id.sessiontimeFinal);
        lockCounterImage = findViewById(R.id.lockcounterImage);
        buttonRipple = findViewById(R.id.buttonRipple);
        infoText = findViewById(R.id.infoText);
        timeAllocation = findViewById(R.id.timeAllocation);
        lockscreenText = findViewById(R.id.lockscreenText);
        countdownText = findViewById(R.id.countdownText);
        questionText = findViewById(R.id.questionText);

        //screenlock button
        lockButton.setVisibility(View.INVISIBLE);
        lockCounterImage.setVisibility(View.INVISIBLE);
        lockscreenText.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        //progress circle
        bufferingProgressBar = findViewById(R.id.bufferingProgress);
        circularProgressBar = findViewById(R.id.circprogressBar);
        circularProgressBar.setProgress(0);

        // getCameraIdList can throw CameraAccessException, in which case cameraId keeps the null
        // set just before.
        CameraManager cManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);

        try {
            cameraId = null;
            String[] cameraIds = cManager.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraId = cameraIds[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        //loading strobe threads
        strobeThread = new Thread() {
            @Override
            public void run() {
                setPriority(MAX_PRIORITY);
                experienceRunning = true;
                // The choice is read once, after play has hidden the picker, so it matches the
                // label set on sessionTimeFinal.
                int sessionChoice = durationPicker.getValue();
                boolean setup = false;

                // wait until the selected audio is cached, then hand it to the player
                while (!setup) {
                    if (!isCacheReady()) {
                        setup = false;
                    }
                    if (isCacheReady()) {
                        if (sessionChoice == 0) {
                            mediaSource = new ExtractorMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(AudioCache.fiveMinutesUri));
                            player.prepare(mediaSource);
                        }
                        if (sessionChoice == 1) {
                            mediaSource = new ExtractorMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(AudioCache.tenMinutesUri));
                            player.prepare(mediaSource);
                        }
                        if (sessionChoice == 2) {
                            mediaSource = new ExtractorMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(AudioCache.twentyMinutesUri));
                            player.prepare(mediaSource);
                        }
                        if (sessionChoice == 3) {
                            mediaSource = new ExtractorMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(AudioCache.endlessUri));
                            player.prepare(mediaSource);
                        }
                        setup = true;
                    }
                }
                // On each pass where the player reports ready and the cache flag is "true", the UI
                // switches to the session layout, playback is requested and the native routine for
                // the chosen length is called again.
                while (!sessionEnded) {
                    cacheReady = isCacheReady();
                    // playback state 3: the player is ready to play
                    if (player.getPlaybackState() == 3 && cacheReady) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bufferingProgressBar.setVisibility(View.INVISIBLE);
                                strobeStarted = true;
                                idle = false;
                                applyImmersiveMode();
                                durationPicker.setVisibility(View.INVISIBLE);
                                sessionTimeFinal.setVisibility(View.VISIBLE);
                                paused = false;
                                // start is called only while the thread is still NEW, because a
                                // second Thread.start would throw and this block can run on many
                                // passes.
                                if (progressThread.getState() == Thread.State.NEW) {
                                    progressThread.start();
                                }
                                playButton.setVisibility(View.INVISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                goBack15Button.setVisibility(View.INVISIBLE);
                                questionText.setVisibility(View.INVISIBLE);
                                goForward15Button.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.INVISIBLE);
                                timeAllocation.setVisibility(View.INVISIBLE);
                                buttonRipple.setVisibility(View.INVISIBLE);
                                // The finish button is hidden only for the endless choice, value
                                // 3; for other values it is left as it is.
                                if(durationPicker.getValue() != 3) {}
                                else{
                                    finishSessionButton.setVisibility(View.INVISIBLE);
                                }
                                lockButton.setVisibility(View.VISIBLE);
                                lockscreenText.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.INVISIBLE);
                            }
                        });

                        player.setPlayWhenReady(true);
                        strobeActive = true;

                        // An exception from the native call is printed and the loop continues on
                        // its next pass.
                        try {
                            if(sessionChoice==0){
                                doStrobeOpenMeditative5(cManager, cameraId);}
                            if(sessionChoice==1){
                                doStrobeOpenMeditative10(cManager, cameraId);}
                            if(sessionChoice==2){
                                doStrobeOpenMeditative15(cManager, cameraId);}
                            if(sessionChoice==3){
                                doStrobeOpenMeditativeEndless(cManager, cameraId);}
                        } catch (Exception e) {e.printStackTrace();}
                    }
                }
            }
        };

        //progress thread
        progressThread = new Thread() {
            @Override
            public void run() {
                setPriority(MIN_PRIORITY);
                while (!sessionEnded) {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Keeps the ring at 0 while there is no player, the strobe has not started, or
                    // the UI has not left its idle state.
                    if (player == null || !strobeActive || idle) {
                        circularProgressBar.setProgress(0);
                    }
                    if (player != null && strobeActive && !idle && strobeStarted) {
                        try {
                            // Progress is the ratio of player.getCurrentPosition() to player.getDuration() scaled by 10000,
                            // so it runs from 0 to 10000 in hundredths of a percent. For example,
                            // 300000 of 600000 gives 5000, which is 50.00%.
                            progressPercent = ((double) player.getCurrentPosition() /(double) player.getDuration())*10000.0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressValue = (int) progressPercent;
                        circularProgressBar.setProgress(progressValue);
                        // 9970 is 99.70%: a timed session completes there, while an endless one
                        // jumps back to 480000 ms (8 minutes) once it reaches 9783, i.e. 97.83%.
                        // For a track of 1200000 ms that jump happens at about 1173960 ms.
                        if (progressPercent >= 9970.0 && durationPicker.getValue() != 3) {
                            completeSession();
                            sessionEnded = true;
                            break;
                        } else if (progressPercent >= 9783.0 && durationPicker.getValue() == 3) {
                            // endless session: loop back into the track
                            player.seekTo(480000);
                            syncPosition();
                        }
                    }

                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // lockHeld is cleared at once, so a second long press during the 10 s can be
                    // seen; the loop keeps updating progress every 500 ms and shows whole seconds
                    // left.
                    if (lockHeld) {
                        long keepScreenOnStart = System.currentTimeMillis();
                        lockHeld = false;
                        while (System.currentTimeMillis() - keepScreenOnStart < 10000) {
                            // A new long press leaves lockHeld true, so the next outer pass starts
                            // a fresh 10-second countdown.
                            if (lockHeld) {
                                break;
                            }
                            if(seeking){
                                keepScreenOnStart = System.currentTimeMillis();
                                seeking = false;
                            }

                            // Whole seconds left, rounded down, e.g. 3400 ms elapsed gives 6600 ms
                            // and shows 6.
                            long time = 10000 - (System.currentTimeMillis() - keepScreenOnStart);
                            time /= 1000;
                            final long remainingTime = time;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdownText.setText(String.valueOf(remainingTime));
                                }
                            });
                            if (player == null || !strobeActive || idle) {
                                circularProgressBar.setProgress(0);
                            }
                            if (player != null && strobeActive && !idle && strobeStarted) {
                                try {
                                    progressPercent = ((double) player.getCurrentPosition()/ (double) player.getDuration())*10000.0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressValue = (int) progressPercent;
                                circularProgressBar.setProgress(progressValue);
                                if (progressPercent >= 9970.0 && durationPicker.getValue() != 3) {
                                    completeSession();
                                    sessionEnded = true;
                                    // This break leaves only the countdown loop; the outer loop
                                    // then stops because sessionEnded is now true.
                                    break;
                                } else if (progressPercent >= 9783.0 && durationPicker.getValue() == 3) {
                                    player.seekTo(480000);
                                    syncPosition();
                                }
                            }
                            try {
                                sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The lock overlay returns only when the full 10 s passed without a new
                        // long press, and only while player.getPlayWhenReady() holds.
                        if (player != null && System.currentTimeMillis() - keepScreenOnStart > 10000 && !lockHeld) {
                            if (player.getPlayWhenReady()) {
                                showLockButton();
                            }
                        }
                    }

                    // Copying the field makes the null check and the calls below use the same
                    // object even if the UI thread sets player to null in between.
                    SimpleExoPlayer currentPlayer = player;
                    if (currentPlayer != null) {
                        double percentage = ((double) currentPlayer.getCurrentPosition() / (double) currentPlayer.getDuration())*10000.0;
                        if (percentage >= 9970.0 && durationPicker.getValue() != 3) {
                            completeSession();
                            sessionEnded = true;
                        }
                        if (percentage >= 9783.0 && durationPicker.getValue() == 3) {
                            currentPlayer.seekTo(480000);
                            syncPosition();
                        }
                    }
                }
            }
        };

        //Finishing Session Button
        finishSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeSession();
                sessionEnded = true;
            }
        });

        //Play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!experienceRunning) {

                    infoText.setVisibility(View.INVISIBLE);
                    int sessionChoice = durationPicker.getValue();

                    if (sessionChoice == 0) {
                        sessionTimeFinal.setText("5 mins");
                    }
                    if (sessionChoice == 1) {
                        sessionTimeFinal.setText("10 mins");
                    }
                    if (sessionChoice == 2) {
                        sessionTimeFinal.setText("20 mins");
                    }
                    if (sessionChoice == 3) {
                        sessionTimeFinal.setText("\u221E");
                        circularProgressBar.setAlpha(0);
                    }
                    durationPicker.setVisibility(View.INVISIBLE);
                    if (cacheDownloaded == true) {
                        bufferingProgressBar.setVisibility(View.VISIBLE);
                        strobeThread.start();
                    }

                    // cacheReady is reset to "false" before the download starts, so strobeThread
                    // waits for this download instead of trusting a flag left by an earlier one.
                    if (cacheDownloaded == false) {
                        bufferingProgressBar.setVisibility(View.VISIBLE);
                        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("cacheReady", "false");
                        editor.apply();

                        if (sessionChoice == 0) {
                            AudioCache.downloadFiveMinutes(CppOpenMeditativeActivity.this);
                            strobeThread.start();
                        }
                        if (sessionChoice == 1) {
                            AudioCache.downloadTenMinutes(CppOpenMeditativeActivity.this);
                            strobeThread.start();
                        }
                        if (sessionChoice == 2) {
                            AudioCache.downloadTwentyMinutes(CppOpenMeditativeActivity.this);
                            strobeThread.start();
                        }
                        if (sessionChoice == 3) {
                            AudioCache.downloadEndless(CppOpenMeditativeActivity.this);
                            strobeThread.start();
                        }
                    }
                }
            }
        });

        //Holding Lock Button
        lockButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                countdownText.setText("10");
                locked = true;
                lockButton.setVisibility(View.INVISIBLE);
                lockCounterImage.setVisibility(View.VISIBLE);
                lockscreenText.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                applyKeepScreenOn();
                if(paused){
                    playResumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if (!paused) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playResumeButton.setVisibility(View.INVISIBLE);
                }
                goBack15Button.setVisibility(View.VISIBLE);
                goForward15Button.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                timeAllocation.setVisibility(View.VISIBLE);
                buttonRipple.setVisibility(View.VISIBLE);
                if(durationPicker.getValue() != 3) {}
                else{
                    finishSessionButton.setVisibility(View.VISIBLE);
                }
                lockHeld = true;
                return false;
            }
        });

        //Pause Button
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseJNI();
                paused = true;
                lockCounterImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                player.setPlayWhenReady(false);
            }
        });

        //Resume Button
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockButton();
                paused = false;
                onPlayResumeJNI();
                player.setPlayWhenReady(true);
                syncPosition();
            }
        });

        //Stop Button
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stopping) {
                    stopping = true;
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                    }
                    player.release();
                    player = null;
                    circularProgressBar.setProgress(0);
                    sessionEnded = true;
                    onStopJNI();
                    restartActivity();
                }
            }
        });

        //Skip Forward Button
        goForward15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!skipping) {
                    ScreenTracker.logSkipForward(getApplicationContext(),(int) player.getCurrentPosition());
                    skipping = true;
                    long duration = player.getDuration();
                    long currentPosition = player.getCurrentPosition();
                    long timeRemaining = duration - currentPosition;
                    if (timeRemaining <= 16000 && durationPicker.getValue() == 3) {
                        player.seekTo(480000);
                    }
                    else if (timeRemaining <= 16000) {
                        completeSession();
                        sessionEnded = true;
                        return;
                    }
                    else {
                        // seeking makes a running lock countdown start over from this moment.
                        skipping = true;
                        seeking = true;
                        long currentPosition1 = player.getCurrentPosition();
                        player.seekTo((int) (currentPosition1 + 15000));
                    }
                    syncPosition();
                    skipping = false;
                }
            }
        });

        //Skip Back Button
        goBack15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!skipping) {
                    ScreenTracker.logSkipBack(getApplicationContext(),(int) player.getCurrentPosition());
                    skipping = true;
                    seeking = true;
                    long currentPosition = player.getCurrentPosition();
                    if (currentPosition > 15000) {
                        player.seekTo(currentPosition - 15000);
                    }
                    if (currentPosition <= 15000) {
                        player.seekTo(0);
                    }
                    syncPosition();
                    skipping = false;
                }
            }
        });

        // The code makes this button visible only in the long-press overlay; it leaves through the
        // same path as the back dialog's Yes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closing=true;
                saveAndExit();
            }
        });
    } //ONCREATE

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused only if player.getPlayWhenReady() holds. The hint flag makes onResume show the
        // unlock toast once.
        if(player != null){
            if(player.getPlayWhenReady()) {
                showUnlockHint = true;
                paused = true;
                onPauseJNI();
                player.setPlayWhenReady(false);
            }}
    }

    /**
     * When a session is running, the paused layout with the resume button is shown, so playback
     * that onPause stopped continues only when the user taps resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyKeepScreenOn();
        if(showUnlockHint){
            Toast.makeText(this,"To ensure maximum strobe performance, the phone needs to be unlocked during the experiences!",Toast.LENGTH_LONG).show();
            showUnlockHint = false;
        }
        if(!experienceRunning) {
            lockCounterImage.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            lockscreenText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playResumeButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        if(experienceRunning) {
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
            if(durationPicker.getValue() != 3) {}
            else{
                finishSessionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts its work to the UI thread, so progressThread can call it; it hides every control,
     * shows the lock button and lock text again, and clears locked.
     */
    public void showLockButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locked = false;
                applyImmersiveMode();

                lockButton.setVisibility(View.VISIBLE);
                lockCounterImage.setVisibility(View.INVISIBLE);
                lockscreenText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                goBack15Button.setVisibility(View.INVISIBLE);
                questionText.setVisibility(View.INVISIBLE);
                goForward15Button.setVisibility(View.INVISIBLE);
                if(durationPicker.getValue() != 3) {}
                else{
                    finishSessionButton.setVisibility(View.INVISIBLE);
                }
                stopButton.setVisibility(View.INVISIBLE);
                timeAllocation.setVisibility(View.INVISIBLE);
                buttonRipple.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playResumeButton.setVisibility(View.INVISIBLE);
            }
        });
    }
}
