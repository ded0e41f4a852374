/*
 * Landing screen for the own-soundtrack session. onCreate sets up a three-step intensity picker,
 * records the session name in the shared "sharedPrefs" store, and wires the favourite, download,
 * play, back and guest controls. The favourite toggle mirrors an "own_soundtrack" document in the
 * signed-in user's Firestore Favourites collection: that document is read once when the screen
 * opens, then set or deleted on each toggle. The download toggle starts checked only when its own
 * flag and the global "cacheReady" flag are both "true". Play writes the picked intensity under
 * "OWN_SOUNDTRACK" before starting IntentionSettingTree1a, so that key holds the picker's value at
 * the moment of the tap.
 */
package com.zalverix.zalverix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import com.shawnlin.numberpicker.NumberPicker;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;
import androidx.core.content.res.ResourcesCompat;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.guest.IntentionSettingTree1a;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;

public class LandingOwnSoundtrack extends BaseActivity {

    /**
     * Holds values 0 to 2; the play handler turns the value, not the shown label, into the stored
     * intensity string.
     */
    private NumberPicker intensityPicker;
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
     * Display text for picker values 0, 1 and 2 in that order; these labels are only shown and are
     * never written to preferences.
     */
    private String[] intensityLabels;

    /**
     * The flag is stored as the string "true" or "false" rather than a boolean, and a missing key
     * counts as "false". It is used only together with the per-session download flag when choosing
     * the download button's starting state.
     */
    private boolean isCacheReady() {
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return prefs.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_own_soundtrack);
        ScreenTracker.trackScreen("landing_own_soundtrack");

        //Intensity NumberPicker
        intensityPicker = (NumberPicker)findViewById(R.id.numberPicker);
        // Three positions, one for each entry of intensityLabels; widening this range without
        // adding labels would leave values with no label and no stored intensity.
        int maxIntensity = 2;
        int minIntensity = 0;
        intensityPicker.setMaxValue(maxIntensity);
        intensityPicker.setMinValue(minIntensity);
        // Keeps the wheel from cycling from Intense straight back to Meditative.
        intensityPicker.setWrapSelectorWheel(false);

        Typeface comfortaaBold = ResourcesCompat.getFont(LandingOwnSoundtrack.this, R.font.comfortaabold);

        intensityPicker.setTypeface(comfortaaBold);
        intensityPicker.setSelectedTypeface(comfortaaBold);

        intensityLabels = new String[]{"Meditative", "Relaxed", "Intense"};

        // Default value 1 shows as "Relaxed" once the labels below are applied, because label
        // index equals value when the minimum is 0.
        intensityPicker.setValue(1);
        intensityPicker.setDisplayedValues(intensityLabels);

        //Session name using SharedPreferences
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing the name on open puts it in place even if the user leaves without tapping play.
        editor.putString("session", "Your Own Soundtrack");
        editor.apply();

        guestQuestionImage = (ImageView) findViewById(R.id.sessionGuestQuestion7);

        guestQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingOwnSoundtrack.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });


        auth = FirebaseAuth.getInstance();
        // getCurrentUser() is dereferenced directly, so this screen expects a signed-in user by
        // the time it opens.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        // Path Users/<uid>/Favourites; it is assigned here, before the favourite listener that
        // writes through it is registered.
        favouritesCollection = firestore
                .collection("Users")
                .document(userId)
                .collection("Favourites");
        CollectionReference userSessions = firestore.collection("Users").document(userId).collection("Sessions");


        //Favourite button
        DocumentReference sessionRef = favouritesCollection.document("own_soundtrack");
        favouriteButton = findViewById(R.id.favourite_session);

        // Asynchronous read: until it completes the button keeps its layout state, and a failed
        // read shows it unchecked, the same as a missing document.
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

                // buttonState is the checked state after the tap; true writes the document and
                // calls addFavourite, and false deletes it and calls removeFavourite.
                if (buttonState) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("title", "own_soundtrack");
                    // Merge writes only the title field and leaves any other fields already on the
                    // document.
                    favouritesCollection.document("own_soundtrack").set(data, SetOptions.merge());
                    FavouritesHelper.addFavourite("own_soundtrack");
                } else {
                    favouritesCollection.document("own_soundtrack").delete();
                    FavouritesHelper.removeFavourite("own_soundtrack");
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
                //Updating currentSession with name
                SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Written again on play because other landing screens write the same "session"
                // key, which may have changed while this screen stayed open.
                editor.putString("session", "Your Own Soundtrack");
                editor.apply();

                // Store the soundtrack intensity chosen in the picker
                if (intensityPicker.getValue() == 0) {
                    editor.putString("OWN_SOUNDTRACK", "meditative");
                    editor.apply();
                }
                if (intensityPicker.getValue() == 1) {
                    editor.putString("OWN_SOUNDTRACK", "relaxed");
                    editor.apply();
                }
                if (intensityPicker.getValue() == 2) {
                    editor.putString("OWN_SOUNDTRACK", "intense");
                    editor.apply();
                }
                    // apply updates the in-memory preferences at once, so the next screen in this
                    // process already sees the new session and intensity.
                    Intent intent = new Intent(LandingOwnSoundtrack.this, IntentionSettingTree1a.class);
                    startActivity(intent);

                }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Home as a new activity instead of finishing this one.
                Intent intent = new Intent(LandingOwnSoundtrack.this, Home.class);
                startActivity(intent);
            }
        });

        //for guest mode
        guestPlayButton = (Button) findViewById(R.id.playSessionGuest);

        guestPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path starts its own screen without storing any intensity.
                Intent intent = new Intent(LandingOwnSoundtrack.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });

        //Download Button
        downloadButton = (SparkButton) findViewById(R.id.download_session);

        // Per-session preference key for the download toggle, separate from the favourite key
        // "own_soundtrack".
        String downloadTitle = "ownsoundtrack_Download";
        String downloadPref = preferences.getString(downloadTitle, "false");
        boolean cacheStatusCheck = isCacheReady();
        // Both flags must be "true": with ownsoundtrack_Download "true" but cacheReady "false",
        // the button still starts unchecked.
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
                    // The flag is set before, and independently of, the AudioCache calls below;
                    // this handler does not check what those calls return.
                    editor.putString(downloadTitle,"true");
                    editor.apply();
                    // All three intensities are requested, matching the three values the picker
                    // can store at play time.
                    AudioCache.downloadMeditative(LandingOwnSoundtrack.this);
                    AudioCache.downloadRelaxed(LandingOwnSoundtrack.this);
                    AudioCache.downloadIntense(LandingOwnSoundtrack.this);
                    FavouritesHelper.markDownloaded("own_soundtrack");
                } else {
                    Log.d("You are :"," Not Checked");
                    SharedPreferences sp = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(downloadTitle,"false");
                    editor.apply();
                    // Unchecking resets the flag to "false" and makes the matching remove call for
                    // each of the same three intensities.
                    AudioCache.removeMeditative(LandingOwnSoundtrack.this);
                    AudioCache.removeRelaxed(LandingOwnSoundtrack.this);
                    AudioCache.removeIntense(LandingOwnSoundtrack.this);
                    FavouritesHelper.unmarkDownloaded("own_soundtrack");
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
