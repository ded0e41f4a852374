/*
 * Shows a pop-up that invites the user to share the app, and records that it was shown. When
 * created, it merges a flag into the user's overall statistics document in Firestore and stores a
 * shown flag in shared preferences. It then sets the fonts and wires two buttons: share stores a
 * second flag and opens the system chooser with a text message, and close goes back. Last, it
 * shrinks the activity window to a fixed fraction of the screen size.
 */
package com.zalverix.zalverix.home.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class PopWindowShareApp extends Activity {

    @Inject
    AnalyticsManager analyticsManager;

    private TextView titleText, bodyText;
    private Button closeButton, shareButton;
    private ImageView badgeImage;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseFirestore db;
    /**
     * The user's Badges subcollection; it is set in onCreate and written only once there.
     */
    private CollectionReference badgeRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*This code is used to create the pop up window surrounding sharing the app*/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowsharewithfriend);
        ScreenTracker.trackScreen("pop_share_app");

        /*Getting the userId to be used to save data -- we are also storing that the user has seen this now*/

        mFirebaseAuth = FirebaseAuth.getInstance();
        // The current user is used directly without a check, so a user must already be signed in
        // when this screen opens.
        String userId = mFirebaseAuth.getCurrentUser().getUid();

        db = FirebaseFirestore.getInstance();
        badgeRef = db.collection("Users").document(userId).collection("Badges");
        Map<String, Object> dataToMerge = new HashMap<>();
        dataToMerge.put("z_setup_session_streak", "false");
        // SetOptions.merge() writes only this one field and leaves the document's other statistics
        // as they are. The value is the string "false", not a boolean, and nothing waits for the
        // write to finish.
        badgeRef.document("A_Overall_Statistics").set(dataToMerge, SetOptions.merge());

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This flag is set as soon as the pop-up appears, whether or not the user goes on to
        // share. Like the other flags, it is stored as a string.
        editor.putString("SHARE_FIRED", "true");
        editor.apply();

        /*Linking buttons and text on the UI*/

        titleText = findViewById(R.id.titlePopUp);
        bodyText = findViewById(R.id.textPopUp);
        closeButton = findViewById(R.id.closeBtnImage);
        badgeImage = findViewById(R.id.imageView10);
        shareButton = findViewById(R.id.shareButton);

        Typeface TF1 = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface TF2 = ResourcesCompat.getFont(this, R.font.comfortaa);

        titleText.setTypeface(TF1);
        bodyText.setTypeface(TF2);
        closeButton.setTypeface(TF2);
        shareButton.setTypeface(TF2);

        badgeImage.setImageResource(R.drawable.badge_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenTracker.trackShare(PopWindowShareApp.this, "pop_up");

                SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // This is saved before the chooser opens, so it records the tap even if the user
                // then dismisses the chooser without sharing.
                editor.putString("appShared", "true");
                editor.apply();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "I've just been exploring my subconscious with Glowmind's psychedelic meditation app and think you would love it! https://link.glowmind.example/FQkb"
                );

                // createChooser shows the app picker every time, instead of sending the text
                // straight to a default app the user picked before.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share the Glowmind App with someone who will love it");
                startActivity(shareIntent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });

        /*Getting the measurements of the phone's screen*/

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills in the full display size in pixels, which the sizing below is based on.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        /*Pulling out the width and height*/

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        /*Applying this to the view*/

        getWindow().setLayout((int) (width * 0.80), (int) (height * 0.90));

    }

    }
