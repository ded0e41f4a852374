/*
 * Landing screen for a four-session instructional series. It routes taps to the matching player
 * screen, reflects the signed-in user's Firestore progress and badges, and mirrors the favourite
 * and download toggles. onCreate first starts the badge reads, then binds the views and click
 * listeners, then starts the favourite and progress reads; every Firestore result arrives later
 * and adjusts opacity, clickability or checked state. Each start method records the chosen session
 * under the shared 'session' preference before launching its player. The progress read fills
 * sessionNumber, which the play-next button later uses to pick a session, falling back to the
 * first when no number is known.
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
import android.widget.TextView;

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

public class LandingEducationalSeries extends AppCompatActivity {

    private ImageView numberOneImage, numberTwoImage, numberThreeImage, numberFourImage;
    private TextView oneText, twoText, threeText, fourText;
    private ImageView backButton, summaryCard1, summaryCard2, summaryCard3, summaryCard4;
    private Button playNextButton;
    private SparkButton favouriteButton;
    private SparkButton downloadButton;

    private FirebaseAuth auth;

    private String userId;

    /**
     * Last value of 'session_number' from the progress read; stays null until that read succeeds
     * with a value, and play-next treats null as session 1
     */
    private String sessionNumber;

    private FirebaseFirestore firestore;

    /**
     * Per-user collections under Users/{uid}, assigned in onCreate once the views are bound
     */
    private CollectionReference favouritesRef, sessionsRef;

    /**
     * Writes the session label under 'session' and opens the first player. apply() updates the
     * in-memory preferences at once and writes to disk in the background, so the next screen in
     * the same process already sees the new label. The other three start methods follow the same
     * pattern, each with its own label and player.
     */
    private void startInstructionalSeries1 () {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("session", "Instructional Series: 1");
        editor.apply();

        Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional1.class);
        startActivity(intent);
    }

    private void startInstructionalSeries2 () {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("session", "Instructional Series: 2");
        editor.apply();

        Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional2.class);
        startActivity(intent);
    }

    private void startInstructionalSeries3 () {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("session", "Instructional Series: 3");
        editor.apply();

        Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional3.class);
        startActivity(intent);
    }

    private void startInstructionalSeries4 () {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("session", "Instructional Series: 4");
        editor.apply();

        Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional4.class);
        startActivity(intent);
    }

    /**
     * True only when 'cacheReady' holds exactly the string 'true'; a missing key falls back to
     * 'false', so a fresh install reports not ready
     */
    private boolean isCacheReady() {
        SharedPreferences s = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        return s.getString("cacheReady", "false").equals("true");
    }

    /**
     * Back always goes to Home instead of the previous screen, and finish() removes this screen
     * from the stack
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LandingEducationalSeries.this, Home.class);
        startActivity(intent);
        finish();
        return;
    }

    /**
     * Starts one asynchronous get per badge document under Users/{uid}/Badges, one for each
     * summary card. A card keeps full opacity only when its read succeeds and the document exists;
     * a missing document and a failed read both dim it to 0.3 and make it unclickable. Requires a
     * signed-in user, since getCurrentUser() returns null otherwise and getUid() would throw.
     */
    private void loadBadges() {
        auth = FirebaseAuth.getInstance();

        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();

        CollectionReference badgesRef = firestore.collection("Users").document(userId).collection("Badges");

        DocumentReference badgeOne = badgesRef.document(BadgeConstants.badgeOne);
        DocumentReference badgeTwo = badgesRef.document(BadgeConstants.badgeTwo);
        DocumentReference badgeThree = badgesRef.document(BadgeConstants.badgeThree);
        DocumentReference badgeFour = badgesRef.document(BadgeConstants.badgeFour);

        // A session summary is only usable once its badge has been earned
        badgeOne.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            // Firestore delivers these callbacks on the main thread after onCreate returns, so
            // summaryCard1..4, which are assigned later in onCreate, are already set.
            // setClickable(false) has to land after setOnClickListener, because attaching a
            // listener makes a view clickable again; that order holds because the listeners are
            // attached synchronously in onCreate.
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                        Log.d("this is", "has happened");
                        summaryCard1.setAlpha(1.0f);
                    } else {
                        summaryCard1.setAlpha(0.3f);
                        summaryCard1.setClickable(false);
                    }
                }});
        // Cards two to four follow the same rule as card one, each tied to its own badge document
        badgeTwo.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            public void onComplete(Task<DocumentSnapshot> task){
                if (task.isSuccessful() && task.getResult().exists()) {
                        summaryCard2.setAlpha(1.0f);
                    } else {
                        summaryCard2.setAlpha(0.3f);
                        summaryCard2.setClickable(false);
                    }
                }});
        badgeThree.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            public void onComplete(Task<DocumentSnapshot> task){
                if (task.isSuccessful() && task.getResult().exists()) {
                        summaryCard3.setAlpha(1.0f);
                    } else {
                        summaryCard3.setAlpha(0.3f);
                        summaryCard3.setClickable(false);
                    }
                }});
        badgeFour.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            public void onComplete(Task<DocumentSnapshot> task){
                if (task.isSuccessful() && task.getResult().exists()) {
                        summaryCard4.setAlpha(1.0f);
                    } else {
                        summaryCard4.setAlpha(0.3f);
                        summaryCard4.setClickable(false);
                    }
                }});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_educational_series);

        ScreenTracker.trackScreen("landing_educational_series");

        // Only starts the badge reads; their callbacks touch the summary cards after the lookups
        // below have bound them
        loadBadges();

        backButton = (ImageView) findViewById(R.id.backButton);
        playNextButton = (Button) findViewById(R.id.playNextButton);
        numberOneImage = (ImageView) findViewById(R.id.numberOne);
        numberTwoImage = (ImageView) findViewById(R.id.numberTwo);
        numberThreeImage = (ImageView) findViewById(R.id.numberThree);
        numberFourImage = (ImageView) findViewById(R.id.numberFour);
        oneText = (TextView) findViewById(R.id.oneText);
        twoText = (TextView) findViewById(R.id.twoText);
        threeText = (TextView) findViewById(R.id.threeText);
        fourText = (TextView) findViewById(R.id.fourText);
        summaryCard1 = (ImageView) findViewById(R.id.sessionSummary1);
        summaryCard2 = (ImageView) findViewById(R.id.sessionSummary2);
        summaryCard3 = (ImageView) findViewById(R.id.sessionSummary3);
        summaryCard4 = (ImageView) findViewById(R.id.sessionSummary4);

        // Each summary card opens its own summary screen; attaching the listener also makes the
        // card clickable, which a badge callback may later undo
        summaryCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LandingEducationalSeries.this, SummaryInstructional1.class);
                startActivity(intent);
            }
        });
        summaryCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LandingEducationalSeries.this, SummaryInstructional2.class);
                startActivity(intent);
            }
        });
        summaryCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LandingEducationalSeries.this, SummaryInstructional3.class);
                startActivity(intent);
            }
        });
        summaryCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LandingEducationalSeries.this, SummaryInstructional4.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The number images and the text labels start the same sessions, so either part of a row
        // responds to a tap
        numberOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries1();
            }
        });
        numberTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries2();

            }
        });
        numberThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries3();

            }
        });
        numberFourImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries4();

            }
        });

        oneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries1();

            }
        });
        twoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries2();

            }
        });
        threeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries3();


            }
        });
        fourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstructionalSeries4();


            }
        });

        // Reassigns the same default instances that loadBadges obtained, so the collection paths
        // below use the current user's uid
        auth = FirebaseAuth.getInstance();

        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();

        favouritesRef = firestore.collection("Users").document(userId).collection("Favourites");
        sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");

        // One favourite document per series, keyed 'educational_series'; whether it exists is all
        // that marks the series as favourited
        DocumentReference favouritesDocument =
                favouritesRef.document("educational_series");

        favouriteButton = (SparkButton) findViewById(R.id.favourite_emotionalblocks);

        // A failed read is treated the same as no favourite, leaving the toggle unchecked
        favouritesDocument
                .get()
                .addOnCompleteListener(
                        new OnCompleteListener<DocumentSnapshot>() {
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.isSuccessful() && task.getResult().exists()) {
                                    favouriteButton.setChecked(true);
                                } else {
                                    favouriteButton.setChecked(false);
                                }
                            }
                        });

        // Checking merges a document with the title into Favourites and adds it through
        // FavouritesHelper; unchecking deletes the document and removes it there too. None of the
        // Firestore writes is awaited, so the toggle state does not depend on their outcome.
        favouriteButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean b) {
                if (b) {
                    Map<String, Object> session = new HashMap<>();
                    session.put("title", "educational_series");

                    favouritesRef
                            .document("educational_series")
                            .set(session, SetOptions.merge());
                    FavouritesHelper.addFavourite("educational_series");

                } else {
                    favouritesRef.document("educational_series").delete();
                    FavouritesHelper.removeFavourite("educational_series");

                }
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean b) {

            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean b) {

            }
        });


        // Progress lives in Users/{uid}/Sessions/instructional_series as the string field
        // 'session_number'
        DocumentReference sessionsDocument =
                sessionsRef.document("instructional_series");

        // Highlights the session the user is up to in the series
        sessionsDocument.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // A failed read changes nothing and leaves sessionNumber null. A successful read
                // of a missing document or field gives null and reaches the else branch, which
                // highlights session 1. Values '1' to '4' bring that row to full opacity and dim
                // the others to 0.2. Any other string, such as '5', is still stored but leaves
                // every row at its layout opacity.
                if (task.isSuccessful()) {
                    sessionNumber = task.getResult().getString("session_number");
                    if (sessionNumber != null) {
                        if (sessionNumber.equals("2")) {
                            oneText.setAlpha(0.2f);
                            numberOneImage.setAlpha(0.2f);
                            twoText.setAlpha(1.0f);
                            numberTwoImage.setAlpha(1.0f);
                            threeText.setAlpha(0.2f);
                            numberThreeImage.setAlpha(0.2f);
                            fourText.setAlpha(0.2f);
                            numberFourImage.setAlpha(0.2f);
                        }
                        if (sessionNumber.equals("3")) {
                            oneText.setAlpha(0.2f);
                            numberOneImage.setAlpha(0.2f);
                            twoText.setAlpha(0.2f);
                            numberTwoImage.setAlpha(0.2f);
                            threeText.setAlpha(1.0f);
                            numberThreeImage.setAlpha(1.0f);
                            fourText.setAlpha(0.2f);
                            numberFourImage.setAlpha(0.2f);
                        }
                        if (sessionNumber.equals("4")) {
                            oneText.setAlpha(0.2f);
                            numberOneImage.setAlpha(0.2f);
                            twoText.setAlpha(0.2f);
                            numberTwoImage.setAlpha(0.2f);
                            threeText.setAlpha(0.2f);
                            numberThreeImage.setAlpha(0.2f);
                            fourText.setAlpha(1.0f);
                            numberFourImage.setAlpha(1.0f);
                        }
                        if (sessionNumber.equals("1")) {
                            oneText.setAlpha(1.0f);
                            numberOneImage.setAlpha(1.0f);
                            twoText.setAlpha(0.2f);
                            numberTwoImage.setAlpha(0.2f);
                            threeText.setAlpha(0.2f);
                            numberThreeImage.setAlpha(0.2f);
                            fourText.setAlpha(0.2f);
                            numberFourImage.setAlpha(0.2f);
                        }
                    } else {
                        oneText.setAlpha(1.0f);
                        numberOneImage.setAlpha(1.0f);
                        twoText.setAlpha(0.2f);
                        numberTwoImage.setAlpha(0.2f);
                        threeText.setAlpha(0.2f);
                        numberThreeImage.setAlpha(0.2f);
                        fourText.setAlpha(0.2f);
                        numberFourImage.setAlpha(0.2f);
                    }
                }
            }
        });

        // Starts the session from the last progress read. A tap before that read finishes, or when
        // no number is stored, starts session 1; a value outside '1' to '4' starts nothing.
        playNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionNumber != null) {
                    if (sessionNumber.equals("1")) {
                        startInstructionalSeries1();
                    }
                    if (sessionNumber.equals("2")) {
                        startInstructionalSeries2();
                    }
                    if (sessionNumber.equals("3")) {
                        startInstructionalSeries3();
                    }
                    if (sessionNumber.equals("4")) {
                        startInstructionalSeries4();
                    }
                } else {
                    startInstructionalSeries1();}
            }
        });

        downloadButton = (SparkButton) findViewById(R.id.download_emotionalblocks);

        // The download toggle starts checked only when both 'educationalseries_Download' and the
        // shared 'cacheReady' flag are 'true'; for example, a flag of 'true' with cacheReady
        // 'false' shows it unchecked
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        String isEducationalseriesDownloaded = sharedPrefs.getString("educationalseries_Download", "false");

        boolean cacheReady = isCacheReady();

        downloadButton.setChecked(isEducationalseriesDownloaded.equals("true") && cacheReady);
        downloadButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean b) {
                // Checking sets the series flag and asks AudioCache for all four sessions;
                // unchecking clears the flag and removes all four. The flag follows the toggle
                // alone, because no result from the AudioCache calls is checked.
                if (b) {
                        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPrefs.edit();

                        editor.putString("educationalseries_Download", "true");
                        editor.apply();

                        AudioCache.downloadSession1(LandingEducationalSeries.this);
                        AudioCache.downloadSession2(LandingEducationalSeries.this);
                        AudioCache.downloadSession3(LandingEducationalSeries.this);
                        AudioCache.downloadSession4(LandingEducationalSeries.this);
                } else {
                    SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPrefs.edit();

                    editor.putString("educationalseries_Download", "false");
                    editor.apply();


                    AudioCache.removeSession1(LandingEducationalSeries.this);
                    AudioCache.removeSession2(LandingEducationalSeries.this);
                    AudioCache.removeSession3(LandingEducationalSeries.this);
                    AudioCache.removeSession4(LandingEducationalSeries.this);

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
}
