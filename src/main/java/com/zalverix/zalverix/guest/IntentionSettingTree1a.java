/*
 * Builds one question screen whose four tap targets each start another activity. onCreate reads
 * the stored session name once into sessionType. The first yes button and the close image branch
 * on that value, while the second yes button and the question mark always open fixed screens. The
 * own-soundtrack branch of the first yes button also reads a second preference when tapped. No
 * route finishes this activity, so each opened screen stacks above it.
 */
package com.zalverix.zalverix.guest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackIntenseActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackRelaxedActivity;
import com.zalverix.zalverix.sessions.CppOpenIntenseActivity;
import com.zalverix.zalverix.sessions.CppOpenMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOpenRelaxedActivity;
import com.zalverix.zalverix.landing.LandingOpenIntense;
import com.zalverix.zalverix.landing.LandingOpenMeditative;
import com.zalverix.zalverix.LandingOpenRelaxed;
import com.zalverix.zalverix.LandingOwnSoundtrack;
import com.zalverix.zalverix.ScreenTracker;

/**
 * First intention-setting question. The "session" preference decides which session screen "yes"
 * opens and which landing screen close returns to.
 */
public class IntentionSettingTree1a extends BaseActivity {

    /**
     * Picks its target from sessionType, and for the own-soundtrack session also from
     * OWN_SOUNDTRACK.
     */
    private Button yesButton;
    /**
     * Opens the same next question whatever session is stored.
     */
    private Button secondYesButton;
    private ImageView closeImage;
    private ImageView questionMarkImage;
    /**
     * Set only in onCreate, so a session changed elsewhere while this instance stays on the back
     * stack is not seen until the activity is created again.
     */
    private String sessionType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_intention_setting_tree1a);

        // Records this screen under a fixed name each time the activity is created, including
        // after recreation.
        ScreenTracker.trackScreen("intention_setting_tree_1a");

        // The local preferences object is captured by the first yes listener, which reads
        // OWN_SOUNDTRACK from it again on every tap.
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // When no session is stored, the "false" default matches none of the four names, so the
        // yes button and close button do nothing.
        sessionType = preferences.getString("session","false");

        // Each id must exist in this layout: a missing one leaves the field null, and the matching
        // setOnClickListener call below then throws a NullPointerException.
        closeImage = (ImageView) findViewById(R.id.closeButton);
        questionMarkImage = (ImageView) findViewById(R.id.questionMark3);
        yesButton = (Button) findViewById(R.id.yesButton);
        secondYesButton = (Button) findViewById(R.id.yesButton2);

        // Example: with session "Your Own Soundtrack" and OWN_SOUNDTRACK "intense", a tap opens
        // CppOwnSoundtrackIntenseActivity with a fade.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparisons are exact and case-sensitive. The checks are separate ifs, but
                // at most one can match because the names differ.
                if (sessionType.equals("Intense Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, CppOpenIntenseActivity.class);
                    startActivity(intent);
                    // Called straight after startActivity so the fade replaces the default
                    // transition for this launch.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Relaxed Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, CppOpenRelaxedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Meditative Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, CppOpenMeditativeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Your Own Soundtrack")) {
                    // Read at click time, so the current soundtrack choice is used. An unset value
                    // falls back to "relaxed". Any value other than the three names opens nothing.
                    String soundtrackPreference = preferences.getString("OWN_SOUNDTRACK", "relaxed");
                    // Matching is exact, so a stored "Meditative" with a capital letter opens
                    // nothing.
                    if (soundtrackPreference.equals("meditative")) {
                        Intent intent = new Intent(IntentionSettingTree1a.this, CppOwnSoundtrackMeditativeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    // This branch also covers the case where OWN_SOUNDTRACK was never stored,
                    // since the default read above is "relaxed".
                    if (soundtrackPreference.equals("relaxed")) {
                        Intent intent = new Intent(IntentionSettingTree1a.this, CppOwnSoundtrackRelaxedActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if (soundtrackPreference.equals("intense")) {
                        Intent intent = new Intent(IntentionSettingTree1a.this, CppOwnSoundtrackIntenseActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }

            }
        });

        secondYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next question regardless of session type.
                Intent intent = new Intent(IntentionSettingTree1a.this, IntentionSettingTree2a.class);
                // IntentionSettingTree2a shares this package, so it needs no import.
                startActivity(intent);
                // Same fade as the other forward routes, so moving between questions looks
                // uniform.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close goes to the landing screen for the stored session. This screen is not
                // finished, so it stays on the back stack.
                if (sessionType.equals("Intense Exploration")) {
                    // The four landing classes come from two packages: the intense and meditative
                    // ones from landing, the relaxed and own-soundtrack ones from the root
                    // package.
                    Intent intent = new Intent(IntentionSettingTree1a.this, LandingOpenIntense.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Relaxed Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, LandingOpenRelaxed.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Meditative Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, LandingOpenMeditative.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                // The landing target depends only on the session name, unlike the yes button,
                // which also consults OWN_SOUNDTRACK.
                if (sessionType.equals("Your Own Soundtrack")) {
                    Intent intent = new Intent(IntentionSettingTree1a.this, LandingOwnSoundtrack.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });

        questionMarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No transition override here, so the system default animation plays.
                Intent intent = new Intent(IntentionSettingTree1a.this, PopIntentionSetting.class);
                // PopIntentionSetting is in this package. It opens on top of this screen, so Back
                // returns here.
                startActivity(intent);
            }
        });

    }



}
