/*
 * Shows the landing screen for the time allocation session. It records the session name in shared
 * preferences and sets a favourite toggle from the signed-in user's Firestore document. It sets a
 * download toggle from a local flag together with the cacheReady flag. Each toggle change writes
 * to two places: favourites go to Firestore and FavouritesHelper, and downloads go to the
 * preferences flag and AudioCache. The other buttons open the player, home, guest warning and
 * guest help screens.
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

public class LandingTimeAllocation extends AppCompatActivity {

    private  Button playButton;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;
    private Button playGuestButton;
    private ImageView backButton;
    private  String userId;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private ImageView guestQuestionIcon;

    private CollectionReference favouritesRef;

    /**
     * Gives true only when the stored string equals "true". A missing key falls back to "false",
     * so a fresh install reports not ready.
     */
    private boolean isCacheReady() {
        SharedPreferences cacheReady = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return cacheReady.getString("cacheReady", "false").equals("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.activity_landing_time_allocation);

        ScreenTracker.trackScreen("landing_time_allocation");


        // The "sharedPrefs" file holds the session name, the per-session download flag and
        // cacheReady. apply() updates the in-memory copy at once and writes to disk in the
        // background.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("session", "Time Allocation");
        editor.apply();

        // The question icon opens the guest help popup and leaves this screen on the back stack.
        guestQuestionIcon = findViewById(R.id.sessionGuestQuestion9);

        guestQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandingTimeAllocation.this, PopWindowGuestLanding.class);
                startActivity(i);
            }
        });


        auth = FirebaseAuth.getInstance();
        // This screen needs a signed-in user, because the uid keys every Firestore path below, for
        // example Users/<uid>/Favourites/time_allocation.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        firestore.collection("Users").document(userId).collection("Sessions");
        // The id time_allocation is both the Firestore document that marks the favourite and the
        // key passed to FavouritesHelper, so the two must stay in step.
        DocumentReference favouriteDocument = favouritesRef.document("time_allocation");

        favouriteButton = findViewById(R.id.favourite_session);

        // The read is asynchronous. Until it completes, the toggle keeps the state the layout gave
        // it, and a tap can land before the result arrives.
        favouriteDocument.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                // The button is checked only when both task.isSuccessful() and
                // task.getResult().exists() hold. Every other outcome leaves it unchecked.
                if (task.isSuccessful() && task.getResult().exists()) {
                    favouriteButton.setChecked(true);

                }
                else {
                    favouriteButton.setChecked(false);
                }

            }
        });


        // Runs on user taps. The checked state after the tap picks between the write and the
        // delete.
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView buttonView, boolean isChecked) {

                if (isChecked == true) {
                    Map<String, Object> favouriteItem = new HashMap<>();
                    favouriteItem.put("title", "time_allocation");

                    // Merge sets only the title field and keeps any other fields on the document.
                    // The write is not awaited, so its outcome is not checked here.
                    favouritesRef.document("time_allocation").set(favouriteItem, SetOptions.merge());
                    FavouritesHelper.addFavourite("time_allocation");
                } else {
                    // Firestore treats deleting a missing document as success, so unfavouriting an
                    // item that was never saved does not fail.
                    favouritesRef.document("time_allocation").delete();
                    FavouritesHelper.removeFavourite("time_allocation");
                }

            }

            // The animation callbacks are empty. Only onEvent changes any state.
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

                // Play goes straight to CppTimeAllocation with no extras attached.
                Intent i = new Intent(LandingTimeAllocation.this, CppTimeAllocation.class);
                startActivity(i);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back starts Home as a new activity instead of finishing this one, so this screen
                // stays on the back stack.
                Intent i = new Intent(LandingTimeAllocation.this, Home.class);
                startActivity(i);

            }

        });

        playGuestButton = findViewById(R.id.playSessionGuest);

        playGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guest play button goes first to the guest medical warning screen, not to the
                // player.
                Intent i = new Intent(LandingTimeAllocation.this, com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning.class);
                startActivity(i);

            }
        });

        downloadButton = findViewById(R.id.download_session);

        // Shown as downloaded only when the flag is set and the cache is ready
        String checkDownload = sharedPreferences.getString("timeallocation_Download", "false");
        // If the flag is "true" but cacheReady is "false", the toggle shows unchecked.
        boolean cacheReady = isCacheReady();
        downloadButton.setChecked(checkDownload.equals("true") && cacheReady);

        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean isChecked) {

                if (isChecked == true) {

                    Log.d("You are :", "Checked");

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                    // The flag is written before AudioCache is called. Whether it shows checked on
                    // the next visit also depends on cacheReady.
                    editor.putString("timeallocation_Download", "true");
                    editor.apply();

                    AudioCache.downloadTimeAllocation(LandingTimeAllocation.this);
                    FavouritesHelper.recordDownload("time_allocation");


                } else  {

                    Log.d("You are :",  " Not Checked");

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
                    // Clearing the flag makes the next visit show unchecked, whatever cacheReady
                    // holds.
                    editor.putString("timeallocation_Download", "false");
                    editor.apply();

                    AudioCache.deleteTimeAllocation(LandingTimeAllocation.this);
                    FavouritesHelper.recordDownloadRemoval("time_allocation");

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
