/*
 * Landing screen for a four-part audio series that lets the user start any session, open session
 * summaries, mark the series as a favourite and download or delete its audio. Each session start
 * records a label in the "sharedPrefs" file and then launches that session's audio activity. For a
 * signed-in user, Firestore reads run in the background and their callbacks update the screen:
 * badge documents lock or unlock the summaries, a favourites document sets the heart, and a
 * progress document picks the highlighted "next" session. That progress value is stored in
 * selectedSession, which the play-next button reads when tapped.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.zalverix.badges.BadgeKeys;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.instructionelSeriesJourney.SummaryInstructional1;
import com.zalverix.zalverix.instructionelSeriesJourney.SummaryInstructional2;
import com.zalverix.zalverix.instructionelSeriesJourney.SummaryInstructional3;
import com.zalverix.zalverix.instructionelSeriesJourney.SummaryInstructional4;
import com.zalverix.zalverix.sessions.CppAudioInstructional1Activity;
import com.zalverix.zalverix.sessions.CppAudioInstructional2Activity;
import com.zalverix.zalverix.sessions.CppAudioInstructional3Activity;
import com.zalverix.zalverix.sessions.CppAudioInstructional4Activity;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in the base activity's hooks (title resource, session id, session name and audio ids) and
 * builds the rest of the screen itself in onCreate.
 */
public class LandingEducationalSeries extends AudioLandingActivity {

    /**
     * Starts whichever session selectedSession names, falling back to session 1 when it is null.
     */
    private Button playNextButton;

    private ImageView backButton;
    /**
     * Each numbered image has a matching text view below it; both views of a pair start the same
     * session and are always dimmed or highlighted together.
     */
    private ImageView numberOne;

    private ImageView numberTwo;

    private ImageView numberThree;

    private ImageView numberFour;

    private TextView oneText;

    private TextView twoText;

    private TextView threeText;

    private TextView fourText;


    /**
     * Summary entry points: each one is set to alpha 0.3 and made unclickable when its badge
     * document is missing or cannot be read.
     */
    private ImageView sessionSummary1;
    private ImageView sessionSummary2;
    private ImageView sessionSummary3;
    private ImageView sessionSummary4;



    /**
     * The favourite button mirrors the favourites document; the download button mirrors whether
     * all audio is stored locally.
     */
    private SparkButton favouriteButton;
    private SparkButton downloadButton;

    /**
     * Both checkBadges and onCreate assign auth, firestore2 and userId, and only when a user is
     * signed in, so userId stays null otherwise.
     */
    private FirebaseAuth auth;
    private FirebaseFirestore firestore2;
    private String userId;

    /**
     * Points at Users/{uid}/Favourites, where a favourited session has one document keyed by
     * getSessionId().
     */
    private CollectionReference favouritesRef;

    /**
     * Points at Users/{uid}/Sessions; only its "instructional_series" document is read here.
     */
    private CollectionReference sessionsRef;

    /**
     * Holds the "session_number" string from the progress document. It stays null until that read
     * succeeds with a value, and it never changes when the user is signed out.
     */
    private String selectedSession;


    @Override
    protected int getTitleRes() {
        return R.string.landing_title_instructional_series;
    }

    @Override
    protected String getSessionId() {
        // Serves as the favourites document key and is sent as the SESSION_SELECTED_KEY extra to
        // each session activity; it is not the key used for the progress document.
        return "educational_series";
    }

    @Override
    protected String getSessionName() {
        return "Instructional Series";
    }

    /**
     * Stores the label before launching the activity. apply() writes to disk asynchronously but
     * updates the in-memory preferences at once, so anything reading "session" from the same file
     * afterwards sees the new label.
     */
    private void playSession1() {
        // overwrite existing session sharedPrefs
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // put session
        editor.putString("session", "Instructional Series: 1");

        editor.apply();

        // navigate to session
        final Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional1Activity.class);
        // The two extras carry the series id and the localized series title, so every session
        // activity receives the same values whichever session is started.
        intent.putExtra("SESSION_SELECTED_KEY", getSessionId());
        intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(getTitleRes()));
        startActivity(intent);
    }

    /**
     * Follows the same steps as playSession1 and differs only in the stored label and the target
     * activity.
     */
    private void playSession2() {
        // overwrite existing session sharedPrefs
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // put session name
        editor.putString("session", "Instructional Series: 2");

        editor.apply();

        final Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional2Activity.class);
        intent.putExtra("SESSION_SELECTED_KEY", getSessionId());
        intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(getTitleRes()));
        startActivity(intent);

    }

    /**
     * Follows the same steps as playSession1, with the label for session 3 and the third activity.
     */
    private void playSession3() {
        // overwrite existing session sharedPrefs
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // put session name
        editor.putString("session", "Instructional Series: 3");

        editor.apply();

        final Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional3Activity.class);
        intent.putExtra("SESSION_SELECTED_KEY", getSessionId());
        intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(getTitleRes()));
        startActivity(intent);

    }

    /**
     * Follows the same steps as playSession1, with the label for session 4 and the fourth
     * activity.
     */
    private void playSession4() {
        // overwrite existing session sharedPrefs
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // put session name
        editor.putString("session", "Instructional Series: 4");

        editor.apply();

        final Intent intent = new Intent(LandingEducationalSeries.this, CppAudioInstructional4Activity.class);
        intent.putExtra("SESSION_SELECTED_KEY", getSessionId());
        intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(getTitleRes()));
        startActivity(intent);

    }

    /**
     * The flag is kept as a string, and only the exact value "true" counts as ready. A missing key
     * falls back to "false", so the method returns false.
     */
    private boolean isCacheReady() {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        String cacheReady = sharedPrefs.getString("cacheReady", "false");
        return cacheReady.equals("true");
    }

    /**
     * Sends four independent badge reads whose callbacks may finish in any order. When nobody is
     * signed in it does nothing, and the summaries keep the alpha and clickability set by the
     * layout.
     */
    private void checkBadges() {
        auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {
            userId = user.getUid();
            firestore2 = FirebaseFirestore.getInstance();

            // Badge documents live at Users/{uid}/Badges/<key>, with one BadgeKeys constant for
            // each session.
            CollectionReference badgesRef = firestore2.collection("Users").document(userId).collection("Badges");
            DocumentReference session1Ref = badgesRef.document(BadgeKeys.instructionalSession1);
            DocumentReference session2Ref = badgesRef.document(BadgeKeys.instructionalSession2);
            DocumentReference session3Ref = badgesRef.document(BadgeKeys.instructionalSession3);
            DocumentReference session4Ref = badgesRef.document(BadgeKeys.instructionalSession4);

            session1Ref.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // A badge document that exists means the summary is unlocked. A missing
                    // document and a failed read both lock it the same way.
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            Log.d("this is", "has happened");
                            // The unlocked branch only restores full alpha and leaves clickability
                            // as it already is.
                            sessionSummary1.setAlpha(1.0f);
                        } else {
                            sessionSummary1.setAlpha(0.3f);
                            sessionSummary1.setClickable(false);

                        }
                    } else {
                        sessionSummary1.setAlpha(0.3f);
                        sessionSummary1.setClickable(false);
                    }


                }


            });
            // Same lock rule as session 1, applied to the second summary.
            session2Ref.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            // Unlock
                            sessionSummary2.setAlpha(1.0f);
                        } else {
                            sessionSummary2.setAlpha(0.3f);
                            sessionSummary2.setClickable(false);

                        }
                    } else {
                        sessionSummary2.setAlpha(0.3f);
                        sessionSummary2.setClickable(false);
                    }


                }


            });

            // Same lock rule, applied to the third summary.
            session3Ref.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            // Unlock
                            sessionSummary3.setAlpha(1.0f);
                        } else {
                            sessionSummary3.setAlpha(0.3f);
                            sessionSummary3.setClickable(false);

                        }
                    } else {
                        sessionSummary3.setAlpha(0.3f);
                        sessionSummary3.setClickable(false);
                    }


                }


            });

            // Same lock rule, applied to the fourth summary.
            session4Ref.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            // Unlock
                            sessionSummary4.setAlpha(1.0f);
                        } else {
                            sessionSummary4.setAlpha(0.3f);
                            sessionSummary4.setClickable(false);

                        }
                    } else {
                        sessionSummary4.setAlpha(0.3f);
                        sessionSummary4.setClickable(false);
                    }


                }


            });


        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens Home and finishes this screen rather than returning to whatever screen
        // came before; the on-screen back button routes here too.
        startActivity(new Intent(LandingEducationalSeries.this, Home.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_landing_educational_series);

        // Required properties for checking universal badges
        checkBadges();

        backButton = findViewById(R.id.backButton);
        playNextButton = findViewById(R.id.playNextButton);

        numberOne = findViewById(R.id.numberOne);
        numberTwo = findViewById(R.id.numberTwo);
        numberThree = findViewById(R.id.numberThree);
        numberFour = findViewById(R.id.numberFour);

        oneText = findViewById(R.id.oneText);
        twoText = findViewById(R.id.twoText);
        threeText = findViewById(R.id.threeText);
        fourText = findViewById(R.id.fourText);


        // Summary Buttons Instructional
        sessionSummary1 = findViewById(R.id.sessionSummary1);
        sessionSummary2 = findViewById(R.id.sessionSummary2);
        sessionSummary3 = findViewById(R.id.sessionSummary3);
        sessionSummary4 = findViewById(R.id.sessionSummary4);

        // setOnClickListener makes a view clickable again. A summary stays locked only because the
        // badge callback's setClickable(false) runs after this listener is attached, since Task
        // listeners without an executor fire on the main thread after onCreate returns.
        sessionSummary1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent summaryIntent1 = new Intent(LandingEducationalSeries.this, SummaryInstructional1.class);
                startActivity(summaryIntent1);
            }
        });

        sessionSummary2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent summaryIntent2 = new Intent(LandingEducationalSeries.this, SummaryInstructional2.class);
                startActivity(summaryIntent2);
            }
        });

        sessionSummary3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent summaryIntent3 = new Intent(LandingEducationalSeries.this, SummaryInstructional3.class);
                startActivity(summaryIntent3);
            }
        });


        sessionSummary4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent summaryIntent4 = new Intent(LandingEducationalSeries.this, SummaryInstructional4.class);
                startActivity(summaryIntent4);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The number images and the text views below share the same four handlers, so either part
        // of a pair starts that session.
        numberOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               playSession1();
            }
        });

        numberTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession2();
            }
        });

        numberThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession3();
            }
        });

        numberFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession4();
            }
        });

        oneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession1();
            }
        });

        twoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession2();
            }
        });

        threeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession3();
            }
        });

        fourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSession4();
            }
        });

        // Every Firestore-backed part of the screen is set up only inside this signed-in check.
        // When signed out, favouriteButton is never looked up or wired, and selectedSession stays
        // null.
        auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            userId = auth.getCurrentUser().getUid();

            firestore2 = FirebaseFirestore.getInstance();
            favouritesRef = firestore2.collection("Users").document(userId).collection("Favourites");
            sessionsRef = firestore2.collection("Users").document(userId).collection("Sessions");

            // This document key matches getSessionId(), which the toggle listener below uses for
            // writes and deletes.
            DocumentReference sessionQuery = favouritesRef.document("educational_series");

            favouriteButton = findViewById(R.id.favourite_emotionalblocks);

            sessionQuery.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // Only an existing document shows the button as checked; a missing document or
                    // a failed read both show it unchecked.
                    if (task.isSuccessful()) {
                        if (task.getResult().exists()) {
                            // Favourite exists
                            favouriteButton.setChecked(true);
                        } else {
                            favouriteButton.setChecked(false);
                        }
                    } else {
                        favouriteButton.setChecked(false);
                    }
                }

            });

            favouriteButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView view, boolean isFavourite) {
                    // Checking writes {"title": session id} with merge, which leaves any other
                    // fields on the document alone; unchecking deletes the whole document.
                    if (isFavourite==true) {
                        Map<String, Object> favourites = new HashMap<>();
                        favourites.put("title", getSessionId());
                        favouritesRef.document(getSessionId()).set(favourites, SetOptions.merge());
                    } else {
                        favouritesRef.document(getSessionId()).delete();
                    }
                }

                @Override
                public void onEventAnimationEnd(ImageView view, boolean isFavourite) {}

                @Override
                public void onEventAnimationStart(ImageView view, boolean isFavourite) {}
            });


            /*get the next session and reflect on the correct button*/
            sessionsRef.document("instructional_series").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        // A missing document yields null here, which falls into the default branch
                        // below and highlights session 1.
                        selectedSession = task.getResult().getString("session_number");
                        if (selectedSession != null) {
                            // Exactly one pair goes to alpha 1.0 and the other three to 0.2. For
                            // example, "3" highlights threeText and numberThree and dims pairs 1,
                            // 2 and 4. A string outside "1" to "4" matches no branch, so the
                            // layout alphas stay as they were.
                            if (selectedSession.equals("2")) {
                                oneText.setAlpha(0.2f);
                                numberOne.setAlpha(0.2f);

                                twoText.setAlpha(1.0f);
                                numberTwo.setAlpha(1.0f);

                                threeText.setAlpha(0.2f);
                                numberThree.setAlpha(0.2f);

                                fourText.setAlpha(0.2f);
                                numberFour.setAlpha(0.2f);
                            }
                            if (selectedSession.equals("3")) {
                                oneText.setAlpha(0.2f);
                                numberOne.setAlpha(0.2f);

                                twoText.setAlpha(0.2f);
                                numberTwo.setAlpha(0.2f);

                                threeText.setAlpha(1.0f);
                                numberThree.setAlpha(1.0f);

                                fourText.setAlpha(0.2f);
                                numberFour.setAlpha(0.2f);
                            }
                            if (selectedSession.equals("4")) {
                                oneText.setAlpha(0.2f);
                                numberOne.setAlpha(0.2f);

                                twoText.setAlpha(0.2f);
                                numberTwo.setAlpha(0.2f);
                                threeText.setAlpha(0.2f);
                                numberThree.setAlpha(0.2f);
                                fourText.setAlpha(1.0f);
                                numberFour.setAlpha(1.0f);
                            }
                            if (selectedSession.equals("1")) {
                                // load sessions default button selected
                                oneText.setAlpha(1.0f);
                                numberOne.setAlpha(1.0f);
                                twoText.setAlpha(0.2f);
                                numberTwo.setAlpha(0.2f);

                                threeText.setAlpha(0.2f);
                                numberThree.setAlpha(0.2f);
                                fourText.setAlpha(0.2f);
                                numberFour.setAlpha(0.2f);
                            }
                        } else {
                            // load sessions default button selected
                            oneText.setAlpha(1.0f);
                            numberOne.setAlpha(1.0f);
                            twoText.setAlpha(0.2f);
                            numberTwo.setAlpha(0.2f);
                            threeText.setAlpha(0.2f);
                            numberThree.setAlpha(0.2f);
                            fourText.setAlpha(0.2f);
                            numberFour.setAlpha(0.2f);
                        }
                    }
                }
            });

        }

       // Because selectedSession is filled in asynchronously, a tap before the progress read
       // finishes, or while signed out, plays session 1. A non-null value outside "1" to "4"
       // starts nothing.
       playNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSession != null) {
                        if (selectedSession.equals("1")) {
                            playSession1();
                        }
                        if (selectedSession.equals("2")) {
                            playSession2();
                        }
                        if (selectedSession.equals("3")) {
                            playSession3();
                        }
                        if (selectedSession.equals("4")) {
                            playSession4();

                        }
                    } else {

                        playSession1();
                    }
                }

        });

        isCacheReady();

            // The inherited download check sets the initial state. Checking the button downloads
            // every id from getAudioIds through the base class, and unchecking deletes them.
            downloadButton = findViewById(R.id.download_emotionalblocks);
            downloadButton.setChecked(areAllAudioDownloaded());
            downloadButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView view, boolean isChecked) {
                    if (isChecked) {
                        downloadAllAudio();
                    } else {
                        deleteAllAudio();
                    }
                }

                @Override
                public void onEventAnimationEnd(ImageView view, boolean isChecked) {}

                    @Override
                    public void onEventAnimationStart(ImageView view, boolean isChecked) {}
            });

    }

    @Override
    protected List<String> getAudioIds() {
        final List<String> audioIds = new ArrayList<>();
        audioIds.addAll(CppAudioInstructional1Activity.landingUrls);
        audioIds.addAll(CppAudioInstructional2Activity.landingUrls);
        audioIds.addAll(CppAudioInstructional3Activity.landingUrls);
        audioIds.addAll(CppAudioInstructional4Activity.landingUrls);
        return audioIds;
    }
}
