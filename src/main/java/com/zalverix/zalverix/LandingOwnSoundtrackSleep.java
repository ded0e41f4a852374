/*
 * Landing screen for the sleep version of the own-soundtrack session, which has no intensity
 * picker. onCreate stores the session name in "sharedPrefs" and wires the favourite, download,
 * play, back and guest controls. Favourite state is the presence of an "own_soundtrack_sleep"
 * document in the signed-in user's Firestore Favourites collection, read once on open and set or
 * deleted on each toggle. The download toggle starts checked only when its own flag and the global
 * "cacheReady" flag are both "true", and each toggle rewrites that flag and makes four AudioCache
 * calls. Play, back and guest each start another activity without writing any preference.
 */
package com.zalverix.zalverix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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

import base.BaseActivity;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;
import com.zalverix.zalverix.home.Home;

public class LandingOwnSoundtrackSleep extends BaseActivity {

    private Button playButton;
    private ImageView backButton;

    private Button guestPlayButton;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    private CollectionReference favouritesCollection;
    private SparkButton downloadButton;
    private SparkButton favouriteButton;
    private ImageView guestQuestionImage;

    /**
     * Reads the app-wide "cacheReady" string flag; a missing key counts as "false", so on a fresh
     * install the download button starts unchecked.
     */
    private boolean isCacheReady() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return prefs.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_own_soundtrack_sleep);
        ScreenTracker.trackScreen("landing_own_soundtrack_sleep");

        //Session name using SharedPreferences
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This name differs from LandingOwnSoundtrack's "Your Own Soundtrack", so whichever of the
        // two screens opened last decides the value under "session".
        editor.putString("session", "Choose Your Own Soundtrack - Sleep");
        editor.apply();

        guestQuestionImage = (ImageView) findViewById(R.id.sessionGuestQuestion5);

        guestQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingOwnSoundtrackSleep.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });


        auth = FirebaseAuth.getInstance();
        // Dereferences the current user directly, so a signed-in user is a precondition for
        // opening this screen.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        // All favourite reads and writes on this screen go through Users/<uid>/Favourites.
        favouritesCollection = firestore
                .collection("Users")
                .document(userId)
                .collection("Favourites");
        CollectionReference userSessions = firestore.collection("Users").document(userId).collection("Sessions");


        //Favourite button
        DocumentReference sessionRef = favouritesCollection.document("own_soundtrack_sleep");
        favouriteButton = findViewById(R.id.favourite_session);

        // The result arrives asynchronously after onCreate returns; a failed read and a missing
        // document both leave the button unchecked.
        sessionRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){

                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        favouriteButton.setChecked(true);
                    }else {
                        favouriteButton.setChecked(false);
                    }
                } else {
                    favouriteButton.setChecked(false);
                }
            }
        });

        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                // A true state creates or merges the document and calls addFavourite; a false
                // state deletes it and calls removeFavourite.
                if (buttonState) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("title", "own_soundtrack_sleep");
                    // Merge writes only the title field and keeps any other fields on the
                    // document.
                    favouritesCollection.document("own_soundtrack_sleep").set(data, SetOptions.merge());
                    FavouritesHelper.addFavourite("own_soundtrack_sleep");
                } else {
                    favouritesCollection.document("own_soundtrack_sleep").delete();
                    FavouritesHelper.removeFavourite("own_soundtrack_sleep");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });


        playButton = (Button)findViewById(R.id.playSession);
        backButton = (ImageView)findViewById(R.id.backButton);


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike LandingOwnSoundtrack, play stores no intensity or session name here; it
                // relies on the name written when the screen opened.
                Intent intent = new Intent(LandingOwnSoundtrackSleep.this, CppOwnSoundtrackSleep.class);
                    startActivity(intent);
                }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Home as a new activity rather than finishing this screen.
                Intent intent = new Intent(LandingOwnSoundtrackSleep.this, Home.class);
                startActivity(intent);
            }
        });

        guestPlayButton = (Button) findViewById(R.id.playSessionGuest);

        guestPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path starts its own screen directly and writes no preferences.
                Intent intent = new Intent(LandingOwnSoundtrackSleep.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });



        //Download Button
        downloadButton = (SparkButton) findViewById(R.id.download_session);

        // This key differs from "ownsoundtrack_Download", so the two soundtrack screens keep
        // independent download flags.
        String downloadTitle = "ownsoundtracksleep_Download";
        String downloadPref = preferences.getString(downloadTitle, "false");
        boolean cacheStatusCheck = isCacheReady();
        // Both flags must read "true": with ownsoundtracksleep_Download "true" but cacheReady
        // "false", the button starts unchecked.
        if (downloadPref.equals("true") && cacheStatusCheck) {
            downloadButton.setChecked(true);
        } else {
            downloadButton.setChecked(false);
        }

        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if(buttonState){
                    Log.d("You are :", "Checked");
                    SharedPreferences sp = getSharedPreferences("sharedPrefs",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // The flag is written before the AudioCache calls and does not depend on their
                    // result.
                    editor.putString(downloadTitle,"true");
                    editor.apply();
                    // downloadMeditative and downloadRelaxed are the same calls
                    // LandingOwnSoundtrack's download toggle makes; the two sleep soundtrack calls
                    // are specific to this screen.
                    AudioCache.downloadMeditative(LandingOwnSoundtrackSleep.this);
                    AudioCache.downloadRelaxed(LandingOwnSoundtrackSleep.this);
                    AudioCache.downloadSleepSoundtrackPrimary(LandingOwnSoundtrackSleep.this);
                    AudioCache.downloadSleepSoundtrackSecondary(LandingOwnSoundtrackSleep.this);
                    FavouritesHelper.markDownloaded("own_soundtrack_sleep");
                } else {
                    Log.d("You are :"," Not Checked");
                    SharedPreferences sp = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(downloadTitle,"false");
                    editor.apply();
                    // removeMeditative and removeRelaxed are also called by LandingOwnSoundtrack's
                    // toggle, while that screen's own flag is left unchanged here.
                    AudioCache.removeMeditative(LandingOwnSoundtrackSleep.this);
                    AudioCache.removeRelaxed(LandingOwnSoundtrackSleep.this);
                    AudioCache.removeSleepSoundtrackPrimary(LandingOwnSoundtrackSleep.this);
                    AudioCache.removeSleepSoundtrackSecondary(LandingOwnSoundtrackSleep.this);
                    FavouritesHelper.unmarkDownloaded("own_soundtrack_sleep");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
    }
}
