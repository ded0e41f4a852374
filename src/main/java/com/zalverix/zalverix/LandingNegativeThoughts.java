/*
 * Builds the landing screen for one session and wires its buttons and toggles. onCreate first
 * records "Negative Thoughts" under the shared "session" preference, then sets up the info popup,
 * play, guest play and back buttons. The favourite toggle mirrors the document
 * Users/{uid}/Favourites/negative_thoughts: it is read once to set the initial state, then set or
 * deleted on each toggle. The download toggle mirrors the "negativethoughts_Download" flag
 * together with the shared "cacheReady" flag, and asks AudioCache to cache or remove the session
 * audio. When "full_app_access" reads "false", both toggles are dimmed and disabled.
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

public class LandingNegativeThoughts extends BaseActivity {
    private ImageView guestQuestionIcon;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;
    private Button playButton;
    private ImageView backButton;
    private Button playGuestButton;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    private CollectionReference favouritesRef;

    /**
     * Reads the shared "cacheReady" flag, which is stored as a string. A missing key reads as
     * "false", so only a stored "true" counts. onCreate combines this result with the session's
     * own download flag.
     */
    private boolean isCacheReady() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        return sharedPreferences.getString("cacheReady", "false").equals("true");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_negative_thoughts);
        ScreenTracker.track("landing_negative_thoughts");

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every landing screen writes its name to this same "session" key, so the stored value is
        // the name from whichever landing screen was created most recently.
        editor.putString("session", "Negative Thoughts");
        editor.apply();

        // The lock at the end of onCreate applies only when this equals "false". A missing key
        // defaults to "false" and locks. Any other stored string, not just "true", leaves the
        // toggles enabled.
        String stringFullAccess= sharedPreferences.getString("full_app_access", "false");

        guestQuestionIcon = findViewById(R.id.sessionGuestQuestion8);
        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingNegativeThoughts.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });

        auth = FirebaseAuth.getInstance();
        // The Firestore paths built below are keyed by this uid, so the screen expects a signed-in
        // Firebase user when it is created.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // Uses the same document id, "negative_thoughts", that the toggle listener sets and
        // deletes, so the initial read and the later writes hit one document.
        DocumentReference favRef = favouritesRef.document("negative_thoughts");

        favouriteButton = findViewById(R.id.favourite_session);

        // Check if the favourite exists
        favRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The read completes asynchronously after onCreate returns, so until then the
                // toggle keeps its layout default. A failed read is handled like a missing
                // document and leaves the toggle unchecked.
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
                if (buttonState) {
                    // Session is liked, add it to favourites
                    Map<String, Object> sessionTitle = new HashMap<>();
                    sessionTitle.put("title", "negative_thoughts");
                    // SetOptions.merge() creates the document if it is absent and keeps any other
                    // fields on an existing one. The write is not awaited, so the analytics call
                    // below runs immediately.
                    favouritesRef.document("negative_thoughts").set(sessionTitle, SetOptions.merge());

                    SessionAnalytics.trackFavouriteAdded("negative_thoughts");
                } else {
                    // Session is unliked, remove it from favourites
                    favouritesRef.document("negative_thoughts").delete();

                    SessionAnalytics.trackFavouriteRemoved("negative_thoughts");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling instead of starting a new screen.
                onBackPressed();
            }

        });

        playButton = findViewById(R.id.playSession);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingNegativeThoughts.this, com.zalverix.zalverix.sessions.CppNegativeThoughtsActivity.class);
                startActivity(intent);
            }
        });

        playGuestButton = findViewById(R.id.playSessionGuest);
        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest play path opens GuestMedicalQuestionsBWarning rather than the session
                // activity that the main play button starts.
                Intent intent = new Intent(LandingNegativeThoughts.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });
        downloadButton= findViewById(R.id.download_session);
        // The per-session download flag is a string, "true" or "false", written by the download
        // toggle's listener below.
        String openexpIntenseCheck = sharedPreferences.getString("negativethoughts_Download", "false");
        // The toggle starts checked only when both flags are true. For example, a session flag of
        // "true" with "cacheReady" missing gives false here and an unchecked toggle.
        boolean checkCache = isCacheReady();

        // Check if the session is marked as downloaded
        if (openexpIntenseCheck.equals("true")&& checkCache) {
            downloadButton.setChecked(true);
        }else {
            downloadButton.setChecked(false);
        }

        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // On each toggle the flag is written before AudioCache is called, so it records
                // the user's choice whatever the caching call does.
                if (buttonState) {
                    Log.d("You are :", "Checked");
                    // getSharedPreferences returns the same "sharedPrefs" file read in onCreate,
                    // so this write is what the next onCreate reads.
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("negativethoughts_Download", "true");
                    editor.apply();

                    // Cache the files when download is selected
                    AudioCache.cacheNegativeThoughts(LandingNegativeThoughts.this);

                    SessionAnalytics.trackDownloadAdded("negative_thoughts");
                } else {
                    Log.d("You are :", " Not Checked");
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Writing "false" makes the next onCreate show the toggle unchecked, whatever
                    // "cacheReady" holds.
                    editor.putString("negativethoughts_Download", "false");
                    editor.apply();

                    // Remove the cached files when download is unselected
                    AudioCache.removeNegativeThoughts(LandingNegativeThoughts.this);

                    SessionAnalytics.trackDownloadRemoved("negative_thoughts");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) { }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) { }
        });

        // Runs after both listeners are attached. It dims and disables the toggles but leaves
        // their checked states. The asynchronous favourite read above can still check the
        // favourite toggle when it completes.
        if (stringFullAccess.equals("false")) {
            downloadButton.setAlpha(0.3f);
            downloadButton.setEnabled(false);

            favouriteButton.setAlpha(0.3f);
            favouriteButton.setEnabled(false);
        }
    }
}
