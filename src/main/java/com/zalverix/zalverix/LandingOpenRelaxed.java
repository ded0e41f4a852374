/*
 * Builds the landing screen for the "Relaxed Exploration" session, whose toggles depend on the
 * "full_app_access" preference read in onCreate. When access is "true", setupFavouriteState shows
 * the download toggle as checked and disabled. It also binds the favourite toggle to
 * Users/{uid}/Favourites/relaxed_exploration: the document is read once, then set or deleted on
 * each toggle. Otherwise applyLockedState unchecks, dims and disables both toggles and dims two
 * text labels. Two overlay buttons answer taps with toasts for the locked or pre-downloaded state,
 * and the play, guest play, back and info buttons each start another screen.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.guest.IntentionSettingTree1a;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;

public class LandingOpenRelaxed extends BaseActivity {
    private TextView titleView;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    private CollectionReference favouritesRef;

    private ImageView guestQuestionIcon;
    private Button playButton;
    private ImageView backButton;
    private Button playGuestButton;

    //overlay buttons
    private Button favouriteOverlayButton;
    /**
     * Overlay buttons that respond only with toasts. The favourite one is set to GONE when access
     * is granted, while the download one stays in both states with a different message.
     */
    private Button downloadOverlayButton;

    /**
     * Uses titleView, favouriteButton and downloadButton, so onCreate must look these up before
     * calling it. No listener is attached to either toggle on this path, so no favourite or
     * download state is written from this screen while locked.
     */
    private void applyLockedState() {
        // The title is cleared in both access states, and only the unlocked path also fades it to
        // 0.4 alpha.
        titleView.setText("");
        favouriteButton.setAlpha(0.8f);
        downloadButton.setAlpha(0.8f);
        favouriteButton.setChecked(false);
        downloadButton.setChecked(false);
        // Disable the buttons
        favouriteButton.setEnabled(false);
        downloadButton.setEnabled(false);

        // Dim other views in the layout
        TextView nutritionText1= findViewById(R.id.titleText12);
        // The two labels are dimmed to the same 0.8 alpha as the toggles, so the locked section
        // fades as one block.
        nutritionText1.setAlpha(0.8f);

        TextView nutritionText2 = findViewById(R.id.titleText14);
        nutritionText2.setAlpha(0.8f);
    }

    /**
     * Needs firestore and userId to be set, which onCreate does before reaching this call.
     * favouritesRef is assigned only here, and the only code that reads it is the listener
     * attached below on this same path.
     */
    private void setupFavouriteState() {
        titleView.setText("");
        titleView.setAlpha(0.4f);

        // The download toggle is shown checked and disabled with no listener, so this screen keeps
        // no download flag and makes no AudioCache call. The overlay toast explains that the
        // session is pre-downloaded.
        downloadButton.setChecked(true);
        downloadButton.setEnabled(false);

        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // The document id "relaxed_exploration" is the same id the listener sets and deletes, so
        // the read shows the result of the last toggle that reached Firestore.
        DocumentReference favRef = favouritesRef.document("relaxed_exploration");

        // Check if the favourite exists
        favRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The callback runs after onCreate returns. A failed read is treated like a
                // missing document and shows the toggle unchecked.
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
                // buttonState is the new state after the tap: true favourites the session and
                // false removes the favourite.
                if (buttonState) {
                    // Session is liked, add it to favourites
                    Map<String, Object> sessionTitle = new HashMap<>();
                    sessionTitle.put("title", "relaxed_exploration");
                    // The merge write creates the document if needed and keeps any other fields.
                    // It is not awaited, so the analytics event follows at once whether or not the
                    // write later succeeds.
                    favouritesRef.document("relaxed_exploration").set(sessionTitle, SetOptions.merge());

                    SessionAnalytics.trackFavouriteAdded("relaxed_exploration");

                } else {
                    // Session is unliked, remove it from favourites
                    favouritesRef.document("relaxed_exploration").delete();

                    SessionAnalytics.trackFavouriteRemoved("relaxed_exploration");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_open_relaxed);
        ScreenTracker.track("landing_open_relaxed");

        // These three views must be found before applyLockedState or setupFavouriteState runs,
        // because both methods use them straight away.
        titleView = findViewById(R.id.titleText8);
        favouriteButton = findViewById(R.id.favourite_session);
        downloadButton = findViewById(R.id.download_session);

        auth = FirebaseAuth.getInstance();
        // The uid keys the Favourites path built in setupFavouriteState, so a signed-in Firebase
        // user is expected when the screen is created.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        auth.getCurrentUser();

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("session", "Relaxed Exploration");
        editor.apply();

        // click on question mark icon for more information
        guestQuestionIcon = findViewById(R.id.sessionGuestQuestion6);
        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingOpenRelaxed.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });

        // Check access status
        String accessStatus = sharedPreferences.getString("full_app_access", "false");
        // Only the exact string "true" unlocks the screen. A missing key, "false" or even "TRUE"
        // all take the locked path.
        if (accessStatus.equals("true")) {
            setupFavouriteState();
        } else {
            applyLockedState();
        }


        //favourite and download button overlay =================================================
        favouriteOverlayButton = findViewById(R.id.favouriteOverlayButton3);
        // With access, the favourite overlay is set to GONE, so it is neither drawn nor takes
        // taps. Without access it stays and shows the unlock toast.
        downloadOverlayButton = findViewById(R.id.downloadOverlayButton3);

// Set initial visibility
        if (accessStatus.equals("true")) {
            // If full access is true, hide the favourite overlay button
            favouriteOverlayButton.setVisibility(View.GONE);
        } else {
            // If full access is false, set the click listener to show the toast
            favouriteOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingOpenRelaxed.this, "Unlock the app to access this feature!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The download overlay keeps its listener in both states, and only the toast text changes:
        // pre-downloaded when unlocked, unlock prompt when locked.
        if (accessStatus.equals("true")) {
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingOpenRelaxed.this, "These sessions are pre-downloaded on the app and are available offline for you!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // If full access is false, set the click listener to show the toast
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingOpenRelaxed.this, "Unlock the app to access this feature!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        playButton = findViewById(R.id.playSession);
        backButton = findViewById(R.id.backButton);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main play button starts IntentionSettingTree1a with a plain intent carrying
                // no extras.
                Intent intent = new Intent(LandingOpenRelaxed.this, IntentionSettingTree1a.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts a new Home activity and does not call finish() on this one.
                Intent intent = new Intent(LandingOpenRelaxed.this, Home.class);
                startActivity(intent);
            }
        });

        playGuestButton = findViewById(R.id.playSessionGuest);
        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest play button opens GuestMedicalQuestionsBWarning instead of
                // IntentionSettingTree1a.
                Intent intent = new Intent(LandingOpenRelaxed.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });
    }
}
