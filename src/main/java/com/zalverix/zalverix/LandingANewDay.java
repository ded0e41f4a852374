/*
 * Landing screen for the "A New Day" session. It saves the session name and a default voice in the
 * sharedPrefs SharedPreferences file, and lets the user preview two voice samples, toggle a
 * Firestore favourite and toggle offline download. From here the user can move on to the session,
 * the home screen or the guest screens. The flags written here are stored as the strings "true"
 * and "false", not as booleans. A session counts as favourited when the document
 * Users/{uid}/Favourites/a_new_day exists. Every button handler shares the two MediaPlayer fields:
 * leaving the screen pauses them, back stops them and onDestroy releases them.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;

public class LandingANewDay extends AppCompatActivity {

    //UI
    private SparkButton favouriteButton, downloadButton;
    private Button playButton, firstVoiceButton, secondVoiceButton, guestPlayButton;
    /**
     * Created from raw resources near the end of onCreate; every play, pause and navigation
     * handler uses them, and onDestroy releases them.
     */
    private MediaPlayer firstVoicePlayer, secondVoicePlayer;
    private ImageView firstVoicePlayButton, firstVoicePauseButton, secondVoicePlayButton, secondVoicePauseButton;
    private ImageView backButton, guestQuestionButton;
    //Logic
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    /**
     * Users/{userId}/Favourites holds one document per session, keyed by the session id, which is
     * a_new_day here.
     */
    private CollectionReference favouritesCollection;
    private String userId;

    // Check if session cache is fully ready
    private boolean isCacheReady() {
        // Reads cacheReady as a string and compares it with "true", so a missing key (default
        // "false") or any other value means not ready.
        String status = getSharedPreferences("sharedPrefs", MODE_PRIVATE)
                .getString("cacheReady", "false");
        return status.equals("true");
    }

    @Override
    public void onBackPressed() {
        // Uses stop rather than pause after the default back handling; the players stay allocated
        // until onDestroy releases them.
        super.onBackPressed();
        //Stop voice samples
        secondVoicePlayer.stop();
        firstVoicePlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the players' native resources; they must not be used after this.
        firstVoicePlayer.release();
        secondVoicePlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_a_new_day);

        ScreenTracker.trackScreen("landing_a_new_day");

        //Store current session
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saves the current session name under the key "session", which later screens read from
        // the same sharedPrefs file.
        editor.putString("session", "A New Day");
        editor.apply();

        guestQuestionButton = (ImageView) findViewById(R.id.sessionGuestQuestion10);
        guestQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(LandingANewDay.this, PopWindowGuestLanding.class);
                startActivity(startIntent);
            }
        });

        //Connect
        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser returns null when nobody is signed in.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        favouritesCollection = firestore.collection("Users").document(userId).collection("Favourites");
        firestore.collection("Users").document(userId).collection("Sessions");
        // This one document drives both the favourite button's starting state and the add and
        // remove calls below.
        DocumentReference docRef = favouritesCollection.document("a_new_day"); //Favourite fill logic

        //Favourite button
        favouriteButton = (SparkButton) findViewById(R.id.favourite_session);

        //Set button state from Firestore
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // A failed read is treated the same as a missing document, so the button shows
                // unchecked even if the document exists on the server.
                if(task.isSuccessful() && task.getResult().exists()) {
                    favouriteButton.setChecked(true);
                } else {
                    favouriteButton.setChecked(false);
                }
            }
        });

        favouriteButton.setEventListener(new SparkEventListener()
        {
            @Override
            public void onEvent(ImageView im, boolean buttonState)
            {
                // buttonState is the state after the tap: true writes the document and false
                // deletes it. Neither Firestore call has a completion listener, so the result of
                // the write is not passed back to the button.
                if(buttonState)
                {
                    //Favourite - add to Firestore
                    Map<String, Object> data = new HashMap<>();
                    data.put("title", "a_new_day");
                    // The merge option sets only title and keeps any other fields already on the
                    // document.
                    favouritesCollection.document("a_new_day").set(data, SetOptions.merge());

                    FavouritesHelper.addFavourite("a_new_day");
                }
                else
                {
                    //Unfavourite
                    favouritesCollection.document("a_new_day").delete();

                    FavouritesHelper.removeFavourite("a_new_day");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView im, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView im, boolean buttonState) {

            }
        });

        playButton = (Button) findViewById(R.id.playSession);
        backButton = (ImageView) findViewById(R.id.backButton);

        //To CPP
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //Stop voice samples
                if(secondVoicePlayer.isPlaying()) secondVoicePlayer.pause();
                if(firstVoicePlayer.isPlaying()) firstVoicePlayer.pause();

                // Both samples are paused above so they do not keep playing over the session
                // screen; this activity is not finished, so going back returns to it.
                Intent go = new Intent(LandingANewDay.this, com.zalverix.zalverix.sessions.CppANewDayActivity.class);
                startActivity(go);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //Stop voice samples
                if(secondVoicePlayer.isPlaying()) secondVoicePlayer.pause();
                if(firstVoicePlayer.isPlaying()) firstVoicePlayer.pause();

                // Opens Home as a new activity without calling finish, so this screen stays on the
                // back stack.
                Intent goback = new Intent(LandingANewDay.this, Home.class);
                startActivity(goback);
            }
        });

        guestPlayButton = (Button) findViewById(R.id.playSessionGuest);
        guestPlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //Stop voice samples
                if(secondVoicePlayer.isPlaying()) secondVoicePlayer.pause();
                if(firstVoicePlayer.isPlaying()) firstVoicePlayer.pause();

                Intent go = new Intent(LandingANewDay.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(go);
            }
        });

        //Download button
        downloadButton = (SparkButton) findViewById(R.id.download_session);

        //Set initial download state
        String downloadState = prefs.getString("anewday_Download", "false");
        boolean cacheReady = isCacheReady();
        // Shows as downloaded only when both anewday_Download and cacheReady are "true"; for
        // example, anewday_Download "true" with cacheReady "false" shows unchecked.
        downloadButton.setChecked(downloadState.equals("true") && cacheReady);

        downloadButton.setEventListener(new SparkEventListener()
        {
            @Override
            public void onEvent(ImageView im, boolean buttonState)
            {
                // Checked saves the flag and starts caching the session audio and the voices;
                // unchecked clears the flag and both caches. The flag is written before the
                // AudioCache calls, and cacheReady is not changed here.
                if(buttonState)
                {
                    Log.d("You are :", "Checked");

                    // This local prefs hides the outer one, but both refer to the same sharedPrefs
                    // file.
                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("anewday_Download", "true");
                    editor.apply();

                    AudioCache.cacheSession(LandingANewDay.this);
                    AudioCache.cacheVoices(LandingANewDay.this);

                    FavouritesHelper.logDownloadStarted("a_new_day");
                } else {
                    Log.d("You are :", " Not Checked");

                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("anewday_Download", "false");
                    editor.apply();

                    AudioCache.clearSession(LandingANewDay.this);
                    AudioCache.clearVoices(LandingANewDay.this);

                    FavouritesHelper.logDownloadCancelled("a_new_day");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView im, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView im, boolean buttonState) {

            }
        });

        //MP
        firstVoicePlayer = MediaPlayer.create(this, R.raw.voice_sample_rosamund);
        // MediaPlayer.create returns an already prepared player, so start can be called directly;
        // it returns null if the resource cannot be opened. The players are created before any
        // click handler can run.
        secondVoicePlayer = MediaPlayer.create(this, R.raw.voice_sample_andre);

        //Play pause controls
        firstVoicePlayButton = (ImageView) findViewById(R.id.imageView21);
        secondVoicePlayButton = (ImageView) findViewById(R.id.imageView19);
        firstVoicePauseButton = (ImageView) findViewById(R.id.imageView23);
        secondVoicePauseButton = (ImageView) findViewById(R.id.imageView24);

        //Play
        firstVoicePlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                //Pause other one if its playing
                if(secondVoicePlayer.isPlaying()) {
                    secondVoicePlayer.pause();
                }
                //Update UI
                firstVoicePauseButton.setVisibility(View.VISIBLE);
                // Only one voice shows its pause button at a time; the other voice's controls go
                // back to play because that voice was just paused.
                firstVoicePlayButton.setVisibility(View.INVISIBLE);
                //Second voice
                secondVoicePauseButton.setVisibility(View.INVISIBLE);
                secondVoicePlayButton.setVisibility(View.VISIBLE);
                //Play
                firstVoicePlayer.seekTo(0);
                firstVoicePlayer.start();
            }});

        secondVoicePlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                //Pause other one if its playing
                if(firstVoicePlayer.isPlaying()) {
                    firstVoicePlayer.pause();
                }
                //Update UI
                secondVoicePauseButton.setVisibility(View.VISIBLE);
                secondVoicePlayButton.setVisibility(View.INVISIBLE);
                //First voice
                firstVoicePauseButton.setVisibility(View.INVISIBLE);
                firstVoicePlayButton.setVisibility(View.VISIBLE);
                //Play
                secondVoicePlayer.seekTo(0);
                secondVoicePlayer.start();
            }});

        //Pause
        firstVoicePauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Pausing keeps the position, but the next tap on play seeks back to 0 anyway.
                firstVoicePlayer.pause();
                firstVoicePauseButton.setVisibility(View.INVISIBLE);
                firstVoicePlayButton.setVisibility(View.VISIBLE);
            }});

        secondVoicePauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                secondVoicePlayer.pause();
                secondVoicePauseButton.setVisibility(View.INVISIBLE);
                secondVoicePlayButton.setVisibility(View.VISIBLE);
            }});

        //Voice select
        secondVoiceButton = (Button) findViewById(R.id.playSession4);
        // An alpha of 0.3 marks the voice as unselected, which matches the default voice saved
        // below.
        secondVoiceButton.setAlpha(0.3f);
        firstVoiceButton = (Button) findViewById(R.id.playSession3);

        //Default voice
        editor.putString("voiceChoice", "clara");
        // Each onCreate resets voiceChoice to clara, so a tomas choice from an earlier visit is
        // not kept; this reuses the editor from the session write.
        editor.apply();

        secondVoiceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                secondVoiceButton.setAlpha(1f);
                firstVoiceButton.setAlpha(0.3f);

                SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // secondVoiceButton stores tomas and firstVoiceButton stores clara; full alpha
                // marks whichever voice is selected.
                editor.putString("voiceChoice", "tomas");
                editor.apply();
            }});

        firstVoiceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                secondVoiceButton.setAlpha(0.3f);
                firstVoiceButton.setAlpha(1f);

                SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("voiceChoice", "clara");
                editor.apply();
            }});
    }
}
