/*
 * Shows the landing screen for the achieving_goals session and wires its favourite, download,
 * play, back and guest controls. onCreate stores the session name in the "sharedPrefs" file, then
 * reads the "full_app_access" flag from it and branches. With access, setupUserControls builds the
 * signed-in user's Firestore paths and syncs the favourite star with a document in that user's
 * Favourites collection. Without access, lockControls dims and disables the star and download
 * controls, and overlay buttons answer taps with an unlock message. Favourite taps write or delete
 * that document and make the same change in FavouritesHelper.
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

import base.BaseActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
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

public class LandingAchievingGoals extends BaseActivity {

    private TextView titleText;
    private SparkButton favouriteButton, downloadButton;
    private Button playButton, playGuestButton;
    private ImageView backButton, guestQuestionIcon;
    /**
     * Overlay buttons sit over the favourite and download controls; their visibility and messages
     * depend on the access flag.
     */
    private Button favouriteOverlayButton, downloadOverlayButton;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    /**
     * Assigned only in setupUserControls, so it stays null whenever onCreate takes the locked
     * path.
     */
    private CollectionReference favouritesRef;
    private String userId;

    /**
     * Used when the access flag is not "true": both stars are unchecked, disabled and set to 0.8
     * alpha, and their two caption views get the same alpha so the whole control looks inactive.
     */
    private void lockControls() {
        titleText.setText("");
        favouriteButton.setAlpha((float) 0.8);
        downloadButton.setAlpha((float) 0.8);
        favouriteButton.setChecked(false);
        downloadButton.setChecked(false);
        favouriteButton.setEnabled(false);
        downloadButton.setEnabled(false);
        TextView favTV = (TextView) findViewById(R.id.titleText12);
        favTV.setAlpha((float) 0.8);
        TextView downTV = (TextView) findViewById(R.id.titleText14);
        downTV.setAlpha((float) 0.8);
    }

    /**
     * Used when the access flag is "true"; the download star is shown checked and disabled
     * because, as the download overlay's message says, this session is already available offline.
     */
    private void setupUserControls() {
        titleText.setText("");

        downloadButton.setChecked(true);
        downloadButton.setEnabled(false);

        auth = FirebaseAuth.getInstance();
        // getCurrentUser() is dereferenced directly, so this path requires a signed-in Firebase
        // user.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();

        // Setting references for the Favourites and Sessions collections
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // Setting up fav button
        favouritesRef.document("achieving_goals").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // The read is asynchronous, so the star is updated only when the result
                        // arrives; a failed read and a missing document both leave it unchecked,
                        // so favourite status is just whether the achieving_goals document exists.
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
                // Checking merges {title: achieving_goals} into the document, keeping any other
                // fields; unchecking deletes it. No completion listener is attached, so
                // FavouritesHelper is updated whether or not the Firestore call succeeds.
                if (buttonState) {
                    // Button is active
                    // Creating document with ID being session title and calling it title
                    Map<String, Object> star = new HashMap<>();
                    star.put("title", "achieving_goals");
                    // Adding session to the user's Favourites collection
                    favouritesRef.document("achieving_goals").set(star, SetOptions.merge());
                    FavouritesHelper.addFavourite("achieving_goals");

                } else {
                    // Button is not active
                    // Removes session from Users Favourites collection
                    favouritesRef.document("achieving_goals").delete();
                    FavouritesHelper.removeFavourite("achieving_goals");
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before the access branch because both lockControls and setupUserControls
        // use titleText and the two stars.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_achieving_goals);
        ScreenTracker.trackScreen("landing_achieving_goals");
        titleText = (TextView) findViewById(R.id.titleText7);
        favouriteButton = (SparkButton) findViewById(R.id.favourite_session);
        downloadButton = (SparkButton) findViewById(R.id.download_session);
        guestQuestionIcon = (ImageView) findViewById(R.id.sessionGuestQuestion);

        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingAchievingGoals.this, PopWindowGuestLanding.class);
                startActivity(navigateIntent);
            }
        });


        SharedPreferences sparkPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor sparkEdit = sparkPrefs.edit();
        sparkEdit.putString("session", "Achieving Your Goals");
        sparkEdit.apply();

        // The flag is stored as a string; only the exact value "true" grants access, so a missing
        // key (default "false") or any other value takes the locked path.
        String accessFlag = sparkPrefs.getString("full_app_access", "false");
        if (accessFlag.equals("true")) {
            setupUserControls();
        } else {
            lockControls();
        }

        favouriteOverlayButton = (Button) findViewById(R.id.favouriteOverlayButton2);
        downloadOverlayButton = (Button) findViewById(R.id.downloadOverlayButton2);

        // With access the favourite overlay is removed so taps reach the star; without it the
        // overlay stays on top and shows the unlock message instead.
        if (accessFlag.equals("true")) {
            favouriteOverlayButton.setVisibility(View.GONE);
        } else {
            favouriteOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingAchievingGoals.this, "Unlock the app to access this feature!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The download overlay stays in both modes, since the download star is never usable here;
        // only its message differs.
        if (accessFlag.equals("true")) {
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingAchievingGoals.this, "This session is pre-downloaded on the app and is available offline for you!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LandingAchievingGoals.this, "Unlock the app to access this feature!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Setting up fav button
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // Same behaviour as the listener set in setupUserControls, registered here in both
                // access modes. It relies on favouritesRef, which only setupUserControls assigns;
                // in the locked mode lockControls has already disabled the star.
                if (buttonState) {
                    // Button is active
                    // Creating document with ID being session title and calling it title
                    Map<String, Object> star = new HashMap<>();
                    star.put("title", "achieving_goals");
                    // Adding session to the user's Favourites collection
                    favouritesRef.document("achieving_goals").set(star, SetOptions.merge());
                    FavouritesHelper.addFavourite("achieving_goals");

                } else {
                    // Button is not active
                    // Removes session from Users Favourites collection
                    favouritesRef.document("achieving_goals").delete();
                    FavouritesHelper.removeFavourite("achieving_goals");
                }
            }

            @Override
            public void onEventAnimationStart(ImageView view, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView view, boolean buttonState) {

            }

        });

        playButton = (Button) findViewById(R.id.playSession2);
        backButton = (ImageView) findViewById(R.id.backButton);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingAchievingGoals.this, com.zalverix.zalverix.sessions.CppAchievingGoalsActivity.class);
                startActivity(navigateIntent);
            }
        });

        // Back opens Home with a plain intent rather than finishing this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingAchievingGoals.this, Home.class);
                startActivity(navigateIntent);
            }
        });

        playGuestButton = (Button) findViewById(R.id.playSessionGuest);

        // Guests go to the medical questions warning screen instead of straight to the session
        // player.
        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateIntent = new Intent(LandingAchievingGoals.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(navigateIntent);
            }
        });


    }
}
