/*
 * Builds the landing screen for the "Meditative Exploration" session. onCreate stores that name in
 * the shared "session" preference and wires the info popup, play, guest play and back buttons. The
 * favourite toggle reflects whether Users/{uid}/Favourites/meditative_exploration exists, read
 * once at start-up, and it sets or deletes that document when tapped. The download toggle starts
 * checked only when "openmeditative_Download" and the shared "cacheReady" flag are both "true".
 * Tapping it persists the session flag and asks AudioCache to cache or remove the session's four
 * audio parts. Neither toggle is gated by an access check in this screen.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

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

import base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.guest.IntentionSettingTree1a;

public class LandingOpenMeditative extends BaseActivity {
    private SparkButton downloadButton;
    private ImageView guestQuestionIcon;
    private SparkButton favouriteButton;
    private Button playButton;
    private ImageView backButton;
    private Button playGuestButton;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    private CollectionReference favouritesRef;

    /**
     * Returns true only for an exact stored "cacheReady" value of "true". A missing key defaults
     * to "false", and so does any other string.
     */
    private boolean isCacheReady() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        return sharedPreferences.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_open_meditative);
        ScreenTracker.track("landing_open_meditative");

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces whatever session name a previous landing screen stored under the same "session"
        // key.
        editor.putString("session", "Meditative Exploration");
        editor.apply();

        guestQuestionIcon = findViewById(R.id.sessionGuestQuestion5);
        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingOpenMeditative.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });

        auth = FirebaseAuth.getInstance();
        // Every Firestore path on this screen is built from this uid, so a signed-in Firebase user
        // is expected when the activity is created.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // Keyed by the session id "meditative_exploration", the same id used by the set and delete
        // calls in the listener below.
        DocumentReference favRef = favouritesRef.document("meditative_exploration");

        favouriteButton = findViewById(R.id.favourite_session);

        // Check if the favourite exists
        favRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Runs asynchronously once the read finishes. Both a failed task and a missing
                // document end in the else branch, which shows the toggle unchecked.
                if (task.isSuccessful() && task.getResult().exists()) {
                    // Document exists, so the session is favourited
                    favouriteButton.setChecked(true);
                } else {
                    // Document does not exist, so the session is not favourited
                    favouriteButton.setChecked(false);
                }
            }
        });
        // Handle button click events
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // buttonState carries the toggle's new state: true means the user just favourited,
                // false means the user just removed the favourite.
                if (buttonState) {
                    // Session is liked, add it to favourites
                    Map<String, Object> sessionTitle = new HashMap<>();
                    sessionTitle.put("title", "meditative_exploration");
                    // With SetOptions.merge(), a repeat favourite on an existing document only
                    // rewrites the "title" field. The write runs in the background while the
                    // analytics event is sent straight away.
                    favouritesRef.document("meditative_exploration").set(sessionTitle, SetOptions.merge());

                    SessionAnalytics.trackFavouriteAdded("meditative_exploration");
                } else {
                    // Session is unliked, remove it from favourites
                    favouritesRef.document("meditative_exploration").delete();

                    SessionAnalytics.trackFavouriteRemoved("meditative_exploration");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });

        playButton = findViewById(R.id.playSession);
        backButton = findViewById(R.id.backButton);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main play button starts IntentionSettingTree1a with an intent that carries
                // no extras.
                Intent intent = new Intent(LandingOpenMeditative.this, IntentionSettingTree1a.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new Home activity without calling finish(), so back navigation leaves
                // this screen running below Home.
                Intent intent = new Intent(LandingOpenMeditative.this, Home.class);
                startActivity(intent);
            }
        });

        playGuestButton = findViewById(R.id.playSessionGuest);
        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingOpenMeditative.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });

        downloadButton = findViewById(R.id.download_session);
        // The string flag that the download toggle writes on each tap, "true" when checked and
        // "false" when unchecked.
        String openexpMeditativeCheck = sharedPreferences.getString("openmeditative_Download", "false");
        // The initial checked state needs both flags. For example, "openmeditative_Download"
        // "true" with "cacheReady" missing gives an unchecked toggle, because isCacheReady()
        // returns false.
        boolean checkCache = isCacheReady();

        // Check if the session is marked as downloaded
        if (openexpMeditativeCheck.equals("true")&& checkCache) {
            downloadButton.setChecked(true);
        }else {
            downloadButton.setChecked(false);
        }

        // Handle button click events
        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // Checked caches the four audio parts, and unchecked removes the same four. The
                // two lists in the two branches must be kept in step when parts change.
                if (buttonState) {
                    Log.d("You are :", "Checked");
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The flag is stored before AudioCache runs, so it reflects the tap whatever
                    // the cache calls end up doing.
                    editor.putString("openmeditative_Download", "true");
                    editor.apply();

                    // Cache the files when download is selected
                    AudioCache.cacheMeditativeOne(LandingOpenMeditative.this);
                    AudioCache.cacheMeditativeTwo(LandingOpenMeditative.this);
                    AudioCache.cacheMeditativeThree(LandingOpenMeditative.this);
                    AudioCache.cacheMeditativeFour(LandingOpenMeditative.this);

                    SessionAnalytics.trackDownloadAdded("meditative_exploration");

                } else {
                    Log.d("You are :", " Not Checked");
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // With "false" stored, the next onCreate starts the toggle unchecked even if
                    // "cacheReady" is "true".
                    editor.putString("openmeditative_Download", "false");
                    editor.apply();

                    // Remove the cached files when download is unselected
                    AudioCache.removeMeditativeOne(LandingOpenMeditative.this);
                    AudioCache.removeMeditativeTwo(LandingOpenMeditative.this);
                    AudioCache.removeMeditativeThree(LandingOpenMeditative.this);
                    AudioCache.removeMeditativeFour(LandingOpenMeditative.this);

                    SessionAnalytics.trackDownloadRemoved("meditative_exploration");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) { }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) { }
        });
    }
}
