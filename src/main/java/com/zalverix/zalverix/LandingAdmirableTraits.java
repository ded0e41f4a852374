/*
 * Shows the landing screen for the admirable_traits session with favourite, download, play, back
 * and guest controls, with no full-access check. onCreate stores the session name in the
 * "sharedPrefs" file, then takes the favourite state from a document in the signed-in user's
 * Firestore Favourites collection. The download state comes from the "admirabletraits_Download"
 * flag combined with isCacheReady. Toggling the favourite star writes or deletes the Firestore
 * document. Toggling the download star rewrites the flag, caches or removes the session audio
 * through AudioCache and reports the change to FavouritesHelper.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import base.BaseActivity;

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

public class LandingAdmirableTraits extends BaseActivity {
    private Button playButton, playGuestButton;
    private ImageView backButton, guestQuestionIcon;
    private SparkButton favouriteButton, downloadButton;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private CollectionReference favouritesRef;
    private String userId;

    /**
     * Only the exact string "true" under "cacheReady" counts; a missing key defaults to "false"
     * and returns false.
     */
    private boolean isCacheReady() {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        String ready = sharedPrefs.getString("cacheReady", "false");
        return ready.equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_admirable_traits);
        ScreenTracker.trackScreen("landing_admirable_traits");
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
        // Stores this session's display name under "session"; apply() writes to disk
        // asynchronously.
        sharedPrefsEdit.putString("session", "Admirable Traits");
        sharedPrefsEdit.apply();

        guestQuestionIcon = (ImageView) findViewById(R.id.sessionGuestQuestion2);

        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingAdmirableTraits.this, PopWindowGuestLanding.class);
                startActivity(navigateIntent);
            }
        });

        auth = FirebaseAuth.getInstance();
        // getCurrentUser() is dereferenced directly, so opening this screen requires a signed-in
        // Firebase user.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();

        // Setting reference for the Favourites collection
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // Reference to this session's favourite document
        DocumentReference checkRef = favouritesRef.document("admirable_traits");

        favouriteButton = (SparkButton) findViewById(R.id.favourite_session);

        // Setting up fav button
        checkRef.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // The read is asynchronous; the star becomes checked only when it succeeds
                        // and the admirable_traits document exists, and is unchecked otherwise.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            favouriteButton.setChecked(true);
                        } else {
                            favouriteButton.setChecked(false);
                        }
                    }
                });
        // Set up what happens when the button is clicked
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // Checking merges {title: admirable_traits} into the document, keeping other
                // fields; unchecking deletes it. No completion listener is attached, so
                // FavouritesHelper is updated even if the Firestore call fails.
                if (buttonState) {
                    // Button is active
                    // Creating document with ID being session title and calling it title
                    Map<String, Object> star = new HashMap<>();
                    star.put("title", "admirable_traits");
                    // Adding session to the user's Favourites collection
                    favouritesRef.document("admirable_traits").set(star, SetOptions.merge());
                    FavouritesHelper.addFavourite("admirable_traits");

                } else {
                    // Button is not active
                    // Removes session from Users Favourites collection
                    favouritesRef.document("admirable_traits").delete();
                    FavouritesHelper.removeFavourite("admirable_traits");
                }
            }

            @Override
            public void onEventAnimationStart(ImageView view, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView view, boolean buttonState) {

            }

        });

        playButton = (Button) findViewById(R.id.playSession);
        backButton = (ImageView) findViewById(R.id.backButton);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the session player with no extras.
                Intent navigateIntent = new Intent(LandingAdmirableTraits.this, com.zalverix.zalverix.sessions.CppAdmirableTraitsActivity.class);
                startActivity(navigateIntent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens Home with a plain intent rather than finishing this screen.
                Intent navigateIntent = new Intent(LandingAdmirableTraits.this, Home.class);
                startActivity(navigateIntent);
            }
        });

        playGuestButton = (Button) findViewById(R.id.playSessionGuest);

        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to the medical questions warning screen instead of straight to the
                // session player.
                Intent navigateIntent = new Intent(LandingAdmirableTraits.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(navigateIntent);
            }
        });

        downloadButton = (SparkButton) findViewById(R.id.download_session);
        String at_dl = sharedPrefs.getString("admirabletraits_Download", "false");
        boolean cacheReady = isCacheReady();
        // Both conditions must hold: for example, a stored flag of "true" with cacheReady still
        // "false" shows the star unchecked, so tapping it runs the caching step again.
        if (at_dl.equals("true") && cacheReady) {
            downloadButton.setChecked(true);
        } else {
            downloadButton.setChecked(false);
        }
        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // The flag is saved before AudioCache.cacheSession runs, so it reads "true" even
                // if caching does not finish. The star's state on the next visit still depends on
                // cacheReady as well.
                if(buttonState) {
                    Log.d("You are :", "Checked");
                    SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
                    sharedPrefsEdit.putString("admirabletraits_Download", "true");
                    sharedPrefsEdit.apply();
                    AudioCache.cacheSession(LandingAdmirableTraits.this);
                    FavouritesHelper.addDownload("admirable_traits");
                }
                else {
                    // Unchecking mirrors the checked branch: it clears the flag, removes the
                    // cached session audio and drops the download entry in FavouritesHelper.
                    Log.d("You are :", " Not Checked");
                    SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
                    sharedPrefsEdit.putString("admirabletraits_Download", "false");
                    sharedPrefsEdit.apply();
                    AudioCache.removeSession(LandingAdmirableTraits.this);
                    FavouritesHelper.removeDownload("admirable_traits");
                }
            }

            @Override
            public void onEventAnimationStart(ImageView view, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView view, boolean buttonState) {

            }
        });


    }
}
