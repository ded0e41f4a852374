/*
 * Landing screen for the demo experience, whose controls depend on the 'full_app_access'
 * preference read once in onCreate. When that flag is 'true', the download toggle is shown as done
 * and locked, and the favourite toggle is synced with and written to the user's Favourites
 * collection in Firestore. Otherwise both toggles are unchecked, disabled and dimmed, and overlay
 * buttons answer taps with an unlock message. onCreate also records 'Demo Experience' as the
 * current session and wires the back, play, guest-play and guest-info controls to their screens.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import com.zalverix.zalverix.FavouritesHelper;
import com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;
import com.zalverix.zalverix.ScreenTracker;

public class LandingDemoExperience extends AppCompatActivity {

    private ImageView backButton;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;
    private Button favouriteOverlayButton;
    private Button downloadOverlayButton;
    private Button playButton;
    private Button playGuestButton;

    private TextView titleText;
    private ImageView guestQuestionImage;

    private FirebaseAuth auth;

    private String userId;

    private FirebaseFirestore firestore;

    private CollectionReference favouritesRef;



    /**
     * Greys out and disables the favourite and download buttons.
     */
    private void applyLockedState() {
        titleText.setText("");
        favouriteButton.setAlpha(0.8f);
        downloadButton.setAlpha(0.8f);



        // Both toggles are forced unchecked whatever favourite or download was stored, since the
        // locked state makes no Firestore read
        favouriteButton.setChecked(false);
        downloadButton.setChecked(false);

        favouriteButton.setEnabled(false);
        downloadButton.setEnabled(false);

        // The two toggle labels are looked up here rather than kept as fields, and are dimmed to
        // the same 0.8 as their toggles
        TextView favText = (TextView) findViewById(R.id.titleText12);
        TextView downloadText = (TextView) findViewById(R.id.titleText14);

        favText.setAlpha(0.8f);
        downloadText.setAlpha(0.8f);
    }

    /**
     * Marks the session as downloaded and enables the favourite button.
     */
    private void applyUnlockedState() {
        // The download toggle is shown checked and disabled, matching the overlay message that the
        // session is already available offline; only the favourite toggle is wired to act
        titleText.setText("");

        downloadButton.setChecked(true);
        downloadButton.setEnabled(false);

        auth = FirebaseAuth.getInstance();

        // Requires a signed-in user; getCurrentUser() returns null when no one is signed in, and
        // getUid() would then throw
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();

        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");


        CollectionReference sessionsRef =
                firestore.collection("Users").document(userId).collection("Sessions");

        DocumentReference favouritesDocument =
                favouritesRef.document("demo_experience");

        // Reads the stored favourite once; a failed read or a missing document shows the toggle
        // unchecked
        favouritesDocument
                .get()
                .addOnCompleteListener(
                        new OnCompleteListener<DocumentSnapshot>() {
                            public void onComplete(
                                    Task<DocumentSnapshot> task) {
                                if (task.isSuccessful() && task.getResult().exists()) {
                                    favouriteButton.setChecked(true);
                                } else {
                                    favouriteButton.setChecked(false);
                                }
                            }
                        });

        // Toggling writes to Firestore and FavouritesHelper without waiting for results: checking
        // merges a title field into the 'demo_experience' document, and unchecking deletes it
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean b) {
                if (b) {
                    Map<String, Object> session = new HashMap<>();
                    session.put("title", "demo_experience");

                    favouritesRef
                            .document("demo_experience")
                            .set(session, SetOptions.merge());
                    FavouritesHelper.addFavourite("demo_experience");

                } else {
                    favouritesRef.document("demo_experience").delete();
                    FavouritesHelper.removeFavourite("demo_experience");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean b) {

            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean b) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_demo_experience);

        ScreenTracker.trackScreen("landing_discover_zalverix");

        titleText = (TextView) findViewById(R.id.titleText5);
        favouriteButton = (SparkButton) findViewById(R.id.favourite_session);
        downloadButton = (SparkButton) findViewById(R.id.download_session);
        // Written on every open, so the 'session' preference names this session whichever play
        // button is used next
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("session", "Demo Experience");
        editor.apply();

        guestQuestionImage = (ImageView) findViewById(R.id.sessionGuestQuestion3);
        guestQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingDemoExperience.this, PopWindowGuestLanding.class);
                startActivity(intent);
            }
        });

        // A missing key counts as locked; only the exact string 'true' unlocks
        String fullAppAccess = sharedPrefs.getString("full_app_access","false");

        if (fullAppAccess.equals("true")) {
            applyUnlockedState();
        } else {
            applyLockedState();
        }


        favouriteOverlayButton = findViewById(R.id.favouriteOverlayButton);
        downloadOverlayButton = findViewById(R.id.downloadOverlayButton);

        // Locked: both overlays stay and answer taps with the same unlock toast. Unlocked: the
        // favourite overlay is set to GONE, so it takes no space or taps, while the download
        // overlay stays and explains that the session is available offline.
        if (!fullAppAccess.equals("true")) {
        favouriteOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LandingDemoExperience.this,
                "Unlock the app to access this feature!", Toast.LENGTH_SHORT).show();
            }
        });} else {
            favouriteOverlayButton.setVisibility(View.GONE);
            }

        if (!fullAppAccess.equals("true")) {
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(LandingDemoExperience.this,
                            "Unlock the app to access this feature!",
                            Toast.LENGTH_SHORT).show();}
            });
        } else {
            downloadOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(LandingDemoExperience.this,
                            "This session is pre-downloaded on the app and is available offline for you!",
                            Toast.LENGTH_SHORT).show();}
            });}

        backButton = (ImageView) findViewById(R.id.backButton);

        // Back opens Home and finishes this screen instead of returning to the previous one
        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent intent = new Intent(LandingDemoExperience.this, Home.class);
                                              startActivity(intent);
                                              finish();
                                          }
                                      }
        );

        playButton = (Button) findViewById(R.id.playSession);

        // The main play button leads to the instructions screen; the guest button below instead
        // opens the medical questions warning
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LandingDemoExperience.this, DemoExperienceInstructions.class);
                startActivity(intent);
            }
        });


        playGuestButton = (Button) findViewById(R.id.playSessionGuest);

        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =
                        new Intent(LandingDemoExperience.this,
                                GuestMedicalQuestionsBWarning.class);
                startActivity(intent);
            }
        });


    }

}
