/*
 * Shows the landing screen for the befriending_sleep session with a repeat option plus favourite,
 * download, play, back and guest controls. onCreate first enables the repeat checkbox only when
 * the "befriending_sleep_done" flag is "true", then stores the session name in the "sharedPrefs"
 * file. The favourite star follows a document in the signed-in user's Firestore Favourites
 * collection. The download star follows the "befriendingsleep_Download" flag together with
 * isCacheReady and caches or removes six audio tracks. As the last step, both stars are dimmed and
 * disabled when "full_app_access" is "false", after their listeners and initial states are already
 * set.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;

public class LandingBefriendingSleep extends BaseActivity {
    private Button playButton, playGuestButton;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private CollectionReference favouritesRef;
    private SparkButton favouriteButton, downloadButton;
    private ImageView backButton, guestQuestionIcon, guestRepeatIcon, repeatLockedIcon;
    private String userId;
    /**
     * Its checked state is read only when Play is tapped, to decide whether the player gets the
     * REPEAT extra.
     */
    private CheckBox repeatCheckBox;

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
        setContentView(R.layout.activity_landing_befriending_sleep);
        ScreenTracker.trackScreen("landing_befriending_sleep");
        repeatCheckBox = (CheckBox) findViewById(R.id.repeatSessionBtn);
        repeatLockedIcon = (ImageView) findViewById(R.id.rptSessionLocked);

        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        String befriending_sleep_done = sharedPrefs.getString("befriending_sleep_done", "false");
        // Repeat is offered only when this flag is exactly "true". Otherwise the checkbox is
        // dimmed to 0.4 and disabled, and the lock icon keeps the visibility the layout gives it.
        if (befriending_sleep_done.equals("true")) {
            repeatCheckBox.setAlpha(1.0f);
            repeatCheckBox.setEnabled(true);
            repeatLockedIcon.setVisibility(View.INVISIBLE);
        } else {
            repeatCheckBox.setAlpha(0.4f);
            repeatCheckBox.setEnabled(false);
        }

        // Stores this session's display name under "session"; apply() writes to disk
        // asynchronously.
        sharedPrefsEdit.putString("session", "Befriending Sleep");
        sharedPrefsEdit.apply();

        // Read here but used only at the end of onCreate, after both stars have their listeners
        // and initial states.
        String accessFlag = sharedPrefs.getString("full_app_access", "false");
        guestQuestionIcon = (ImageView) findViewById(R.id.sessionGuestQuestion8);

        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingBefriendingSleep.this, PopWindowGuestLanding.class);
                startActivity(navigateIntent);
            }
        });

        guestRepeatIcon = (ImageView) findViewById(R.id.sessionGuestQuestion12);

        // This second help icon explains the repeat option by opening PopRepeatSession.
        guestRepeatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingBefriendingSleep.this, PopRepeatSession.class);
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
        DocumentReference checkRef = favouritesRef.document("befriending_sleep");

        favouriteButton = (SparkButton) findViewById(R.id.favourite_session);

        // Setting up fav button
        checkRef.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // The read is asynchronous; the star becomes checked only when it succeeds
                        // and the befriending_sleep document exists, and is unchecked otherwise.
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
                // Checking merges {title: befriending_sleep} into the document, keeping other
                // fields; unchecking deletes it. No completion listener is attached, so
                // FavouritesHelper is updated even if the Firestore call fails.
                if (buttonState) {
                    // Button is active
                    // Creating document with ID being session title and calling it title
                    Map<String, Object> star = new HashMap<>();
                    star.put("title", "befriending_sleep");
                    // Adding session to the user's Favourites collection
                    favouritesRef.document("befriending_sleep").set(star, SetOptions.merge());
                    FavouritesHelper.addFavourite("befriending_sleep");

                } else {
                    // Button is not active
                    // Removes session from Users Favourites collection
                    favouritesRef.document("befriending_sleep").delete();
                    FavouritesHelper.removeFavourite("befriending_sleep");
                }
            }

            @Override
            public void onEventAnimationStart(ImageView view, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView view, boolean buttonState) {

            }

        });

        // Setting up the back button
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back uses onBackPressed instead of starting Home with a new intent.
                onBackPressed();
            }
        });

        playButton = (Button) findViewById(R.id.playSession);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent;
                // With repeat checked, the player gets the REPEAT extra set to true. Otherwise no
                // extra is sent and the player uses its own default.
                if(repeatCheckBox.isChecked()) {
                    navigateIntent = new Intent(LandingBefriendingSleep.this, com.zalverix.zalverix.sessions.CppBefriendingSleepActivity.class)
                            .putExtra(com.zalverix.zalverix.sessions.CppBefriendingSleepActivity.REPEAT, true);
                } else {
                    navigateIntent = new Intent(LandingBefriendingSleep.this, com.zalverix.zalverix.sessions.CppBefriendingSleepActivity.class);
                }
                startActivity(navigateIntent);
            }
        });

        playGuestButton = (Button) findViewById(R.id.playSessionGuest);

        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to the medical questions warning screen instead of straight to the
                // session player.
                Intent navigateIntent = new Intent(LandingBefriendingSleep.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(navigateIntent);
            }
        });

        downloadButton = (SparkButton) findViewById(R.id.download_session);
        String bss_dl = sharedPrefs.getString("befriendingsleep_Download", "false");

        boolean cacheReady = isCacheReady();
        // Both conditions must hold: for example, the flag "true" with cacheReady still "false"
        // shows the star unchecked, so tapping it caches the tracks again.
        if (bss_dl.equals("true") && cacheReady) {
            downloadButton.setChecked(true);
        } else {
            downloadButton.setChecked(false);
        }
        downloadButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                    // Checking saves the flag first, then caches tracks 1 to 6 one call at a time
                    // and records the download. The flag therefore reads "true" even if a track
                    // does not finish caching.
                    if (buttonState) {
                        Log.d("You are :", "Checked");
                        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
                        sharedPrefsEdit.putString("befriendingsleep_Download", "true");
                        sharedPrefsEdit.apply();
                        AudioCache.cacheTrack1(LandingBefriendingSleep.this);
                        AudioCache.cacheTrack2(LandingBefriendingSleep.this);
                        AudioCache.cacheTrack3(LandingBefriendingSleep.this);
                        AudioCache.cacheTrack4(LandingBefriendingSleep.this);
                        AudioCache.cacheTrack5(LandingBefriendingSleep.this);
                        AudioCache.cacheTrack6(LandingBefriendingSleep.this);
                        FavouritesHelper.addDownload("befriending_sleep");
                    } else {
                        // Unchecking mirrors the checked branch: it clears the flag, removes the
                        // same six tracks and drops the download entry in FavouritesHelper.
                        Log.d("You are :", " Not Checked");
                        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
                        sharedPrefsEdit.putString("befriendingsleep_Download", "false");
                        sharedPrefsEdit.apply();
                        AudioCache.removeTrack1(LandingBefriendingSleep.this);
                        AudioCache.removeTrack2(LandingBefriendingSleep.this);
                        AudioCache.removeTrack3(LandingBefriendingSleep.this);
                        AudioCache.removeTrack4(LandingBefriendingSleep.this);
                        AudioCache.removeTrack5(LandingBefriendingSleep.this);
                        AudioCache.removeTrack6(LandingBefriendingSleep.this);
                        FavouritesHelper.removeDownload("befriending_sleep");
                    }
                }

                @Override
                public void onEventAnimationStart(ImageView view, boolean buttonState) {

                }

                @Override
                public void onEventAnimationEnd(ImageView view, boolean buttonState) {

                }
            });

        //disable features
        if (accessFlag.equals("false")) {
            // Only the exact value "false" disables; a missing key defaults to "false" and
            // disables too, while any other value leaves both stars enabled. Their listeners and
            // initial checked states were set above, so here they are only dimmed to 0.3 and
            // disabled.
            downloadButton.setAlpha((float) 0.3);
            downloadButton.setEnabled(false);
            favouriteButton.setAlpha((float) 0.3);
            favouriteButton.setEnabled(false);
        }
    }
}
