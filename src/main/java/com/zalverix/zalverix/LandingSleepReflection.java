/*
 * Landing screen for the sleep-reflection session. onCreate stores the session name in
 * "sharedPrefs" and wires the favourite, download, play, back and guest controls. Favourite state
 * is the presence of a "sleep_reflection" document in the signed-in user's Firestore Favourites
 * collection, read once on open and set or deleted on each toggle. The download toggle starts
 * checked only when its own flag and the global "cacheReady" flag are both "true", and each toggle
 * makes a primary and a secondary AudioCache call. Back returns through onBackPressed, while play
 * and guest each start another activity.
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

public class LandingSleepReflection extends BaseActivity {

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
     * Reads the app-wide "cacheReady" string flag; a missing key counts as "false".
     */
    private boolean isCacheReady() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return prefs.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_sleep_reflection);
        ScreenTracker.trackScreen("landing_sleep_reflection");

        //Session name using SharedPreferences
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Written on open, replacing whatever session name the previously opened landing screen
        // left under the shared key.
        editor.putString("session", "Sleep Reflection");
        editor.apply();

        // Uses the same view id as LandingReleasingCreativity's guest question image, so both
        // layouts must define sessionGuestQuestion8.
        guestQuestionImage = (ImageView) findViewById(R.id.sessionGuestQuestion8);

        guestQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingSleepReflection.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });



        auth = FirebaseAuth.getInstance();
        // The current user is dereferenced directly, so this screen must only be opened after
        // sign-in.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        // Users/<uid>/Favourites holds one document per favourited session, keyed by the session
        // key.
        favouritesCollection = firestore
                .collection("Users")
                .document(userId)
                .collection("Favourites");
        CollectionReference userSessions = firestore.collection("Users").document(userId).collection("Sessions");


        //Favourite button
        DocumentReference sessionRef = favouritesCollection.document("sleep_reflection");
        favouriteButton = findViewById(R.id.favourite_session);

        // The result arrives after onCreate returns; a failed read and a missing document both
        // leave the button unchecked.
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

                // A true state writes the document and calls addFavourite; a false state deletes
                // it and calls removeFavourite.
                if (buttonState) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("title", "sleep_reflection");
                    // Merge writes only title and keeps any other fields on an existing document.
                    favouritesCollection.document("sleep_reflection").set(data, SetOptions.merge());
                    FavouritesHelper.addFavourite("sleep_reflection");
                } else {
                    favouritesCollection.document("sleep_reflection").delete();
                    FavouritesHelper.removeFavourite("sleep_reflection");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });



        backButton = (ImageView)findViewById(R.id.backButton);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes through onBackPressed rather than starting Home, returning to the
                // screen below.
                onBackPressed();
            }
        });

        playButton = (Button)findViewById(R.id.playSession);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play starts the session screen without writing any further preferences.
                Intent intent = new Intent(LandingSleepReflection.this, CppVarSleepReflection.class);
                startActivity(intent);
            }
        });

        //for guest mode
        guestPlayButton = (Button) findViewById(R.id.playSessionGuest);

        guestPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path starts its own screen and stores nothing.
                Intent intent = new Intent(LandingSleepReflection.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });

        //Download Button
        downloadButton = (SparkButton) findViewById(R.id.download_session);

        // Per-session download flag key, independent of every other screen's flag.
        String downloadTitle = "sleepreflection_Download";
        String downloadPref = preferences.getString(downloadTitle, "false");
        boolean cacheStatusCheck = isCacheReady();
        // Both flags must be "true": with sleepreflection_Download "true" but cacheReady "false",
        // the button starts unchecked.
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
                    // The flag is written before the two AudioCache calls, whatever they return.
                    editor.putString(downloadTitle,"true");
                    editor.apply();
                    // This session requests a primary and a secondary track, and both are
                    // requested on every check.
                    AudioCache.downloadSleepReflectionPrimary(LandingSleepReflection.this);
                    AudioCache.downloadSleepReflectionSecondary(LandingSleepReflection.this);
                    FavouritesHelper.markDownloaded("sleep_reflection");
                } else {
                    Log.d("You are :"," Not Checked");
                    SharedPreferences sp = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(downloadTitle,"false");
                    editor.apply();
                    // Unchecking resets the flag and makes the matching remove call for both
                    // tracks.
                    AudioCache.removeSleepReflectionPrimary(LandingSleepReflection.this);
                    AudioCache.removeSleepReflectionSecondary(LandingSleepReflection.this);
                    FavouritesHelper.unmarkDownloaded("sleep_reflection");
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
