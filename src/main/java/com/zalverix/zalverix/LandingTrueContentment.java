/*
 * Shows the landing screen for the true contentment session. It saves the session name to shared
 * preferences, sets a favourite toggle from the user's Firestore favourites, and sets a download
 * toggle from a local flag combined with cacheReady. Favourite changes go to both Firestore and
 * FavouritesHelper. Download changes go to both the preferences flag and AudioCache. The remaining
 * controls route to the player, home, the guest warning and the guest help popup.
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
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding;
import com.zalverix.zalverix.home.Home;

public class LandingTrueContentment extends AppCompatActivity {

    private  Button playButton;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;
    private ImageView backButton;
    private Button playGuestButton;
    private  String userId;
    private ImageView guestQuestionIcon;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;

    private CollectionReference favouritesRef;

    /**
     * A missing cacheReady key falls back to "false", so the result is true only after something
     * has stored the exact string "true".
     */
    private boolean isCacheReady() {
        SharedPreferences cacheReady = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return cacheReady.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_true_contentment);

        ScreenTracker.trackScreen("landing_true_contentment");


        // Overwrites the session key with this screen's name each time it is created. apply()
        // commits to memory at once and persists to disk in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("session", "True Contentment");
        editor.apply();

        // The question icon opens the guest help popup over this screen.
        guestQuestionIcon = findViewById(R.id.sessionGuestQuestion10);

        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandingTrueContentment.this, PopWindowGuestLanding.class);
                startActivity(i);
            }
        });

        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user. The uid roots the path Users/<uid>/Favourites used for every
        // read and write below.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        firestore.collection("Users").document(userId).collection("Sessions");
        // The document id true_contentment is also the key passed to FavouritesHelper. Both must
        // use the same string.
        DocumentReference favouriteDocument = favouritesRef.document("true_contentment");

        favouriteButton = findViewById(R.id.favourite_session);

        // The read is asynchronous, so the toggle keeps its layout state until the callback runs,
        // and the user may tap it first.
        favouriteDocument.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                // The button is checked only when task.isSuccessful() and task.getResult().exists()
                // are both true. In every other case it is set unchecked.
                if (task.isSuccessful() && task.getResult().exists()) {
                    favouriteButton.setChecked(true);
                }
                else {
                    favouriteButton.setChecked(false);
                }

            }
        });

        // Runs on user taps. isChecked is the state after the tap, so checked saves the favourite
        // and unchecked removes it.
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView buttonView, boolean isChecked) {

                if (isChecked == true) {
                    Map<String, Object> favouriteItem = new HashMap<>();
                    favouriteItem.put("title", "true_contentment");

                    // Merge writes only the title field and keeps the rest of the document. The
                    // result of the write is not observed.
                    favouritesRef.document("true_contentment").set(favouriteItem, SetOptions.merge());
                    FavouritesHelper.addFavourite("true_contentment");
                } else {
                    // Deleting a document that does not exist succeeds in Firestore, so this
                    // branch is harmless when nothing was saved.
                    favouritesRef.document("true_contentment").delete();
                    FavouritesHelper.removeFavourite("true_contentment");
                }

            }

            // Both animation callbacks are empty, so only onEvent has effects.
            @Override
            public void onEventAnimationEnd(ImageView buttonView, boolean isChecked) {

            }

            @Override
            public void onEventAnimationStart(ImageView buttonView, boolean isChecked) {

            }
        });

        playButton = findViewById(R.id.playSession);
        backButton = findViewById(R.id.backButton);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play opens CppTrueContentment directly, with no extras.
                Intent i = new Intent(LandingTrueContentment.this, CppTrueContentment.class);
                startActivity(i);

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back starts a new Home instead of finishing, leaving this screen on the back
                // stack.
                Intent i = new Intent(LandingTrueContentment.this, Home.class);
                startActivity(i);

            }
        });

        playGuestButton = findViewById(R.id.playSessionGuest);

        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guest play routes to the guest medical warning screen before any playback.
                Intent i = new Intent(LandingTrueContentment.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(i);

            }
        });

        downloadButton = findViewById(R.id.download_session);

        // Shown as downloaded only when the flag is set and the cache is ready
        String checkDownload = sharedPreferences.getString("truecontentment_Download", "false");
        // With the flag "true" and cacheReady "false", the toggle is shown unchecked.
        boolean cacheReady = isCacheReady();
        downloadButton.setChecked(checkDownload.equals("true") && cacheReady);

        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean isChecked) {

                if (isChecked == true) {

                    Log.d("You are :", "Checked");

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                    // The flag is set before AudioCache is asked to download. The checked state on
                    // a later visit still depends on cacheReady.
                    editor.putString("truecontentment_Download", "true");
                    editor.apply();

                    AudioCache.downloadTrueContentment(LandingTrueContentment.this);
                    FavouritesHelper.recordDownload("true_contentment");

                } else  {

                    Log.d("You are :",  " Not Checked");

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                    // Once the flag is "false", the toggle opens unchecked on later visits,
                    // whatever cacheReady holds.
                    editor.putString("truecontentment_Download", "false");
                    editor.apply();

                    AudioCache.deleteTrueContentment(LandingTrueContentment.this);
                    FavouritesHelper.recordDownloadRemoval("true_contentment");

                }

            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean isChecked) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean isChecked) {

            }
        });



    }




}
