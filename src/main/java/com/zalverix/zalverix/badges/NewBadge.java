/*
 * Shows the badge a user has just unlocked and sends them on to the next screen. onCreate reads
 * the badge key stored under "badgeName" in the "sharedPrefs" file, which screens such as NewNote
 * write before starting this activity. From that key it picks the image, title, explanation and
 * the Intent the continue button will start. Some badges also merge a flag into the user's
 * "A_Overall_Statistics" Firestore document, or cancel notifications. A one-shot Timer reveals the
 * views 500 ms later and onDestroy cancels it, while the second button shares the app instead of
 * moving on.
 */
package com.zalverix.zalverix.badges;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.zalverix.zalverix.Analytics;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.OpenIntegration1;
import com.zalverix.zalverix.journal.NewNoteExperience;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class NewBadge extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;

    TextView welldoneText,badgeNameText,explanationText,achievementTitle;
    Button continueButton, secondContinueButton;
    /**
     * Disabled in onCreate so taps cannot toggle it; it is checked only by showBadgeViews,
     * together with its animation.
     */
    SparkButton badgeSpark;
    /**
     * Single-use timer that delays showBadgeViews, kept as a field so onDestroy can cancel it.
     */
    Timer timer;
    /**
     * Target of the continue button, chosen by the badge branches in onCreate; only those branches
     * and the "false" case assign it, so goToNextScreen relies on one of them having matched.
     */
    Intent nextIntent;
    private ImageView shareIcon;
    private FirebaseAuth auth;
    /**
     * Users/{uid}/Badges, set only in the guided 5, open explore and sleep branches, where it is
     * used to reach the "A_Overall_Statistics" document.
     */
    private CollectionReference badgesRef;
    private FirebaseFirestore firestore;

    /**
     * Reveals the badge and its texts; it is called from the Timer's background thread, so all
     * view work is posted with runOnUiThread, because Android views may only be touched on the
     * main thread.
     */
    private void showBadgeViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays the spark animation, then marks it checked so the active image chosen in
                // onCreate is shown.
                badgeSpark.playAnimation();
                badgeSpark.setChecked(true);
                welldoneText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                explanationText.setVisibility(View.VISIBLE);
                badgeNameText.setVisibility(View.VISIBLE);
                achievementTitle.setVisibility(View.VISIBLE);
                secondContinueButton.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);

                // Reads the badge key again rather than keeping it from onCreate; the same "false"
                // default applies when nothing was saved.
                SharedPreferences sharedPref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
                String unlockedBadgeName = sharedPref.getString("badgeName","false");
                // For these four badges the share button and share icon, made visible just above,
                // are hidden again, leaving only the continue button; every other badge keeps them
                // visible.
                if(unlockedBadgeName.equals(Badges.WELCOME_BADGE) || unlockedBadgeName.equals(Badges.GUIDED_5_BADGE) || unlockedBadgeName.equals(Badges.OPEN_EXPLORE_BADGE) || unlockedBadgeName.equals(Badges.SLEEP_BADGE)) {
                    secondContinueButton.setVisibility(View.INVISIBLE);
                    shareIcon.setVisibility(View.INVISIBLE);
                }


            }
        });

    }

    /**
     * Starts the nextIntent that onCreate chose and finishes this screen, so Back does not return
     * to the badge.
     */
    private void goToNextScreen() {
        startActivity(nextIntent);
        finish();
    }

    /**
     * Runs from the second button: logs the share, records "appShared" = "true" in the
     * preferences, then offers a plain-text ACTION_SEND through the system chooser so the user
     * picks the target app; this screen stays open.
     */
    private void shareApp(){
        Analytics.logAppShared(this,"badge");

        SharedPreferences pref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor edit3 = pref.edit();
        edit3.putString("appShared", "true");
        // apply() stores the flag asynchronously on disk but updates the in-memory preferences at
        // once; nothing here waits for the disk write.
        edit3.apply();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I've just been exploring my subconscious with Glowmind's psychedelic meditation app and think you would love it! https://share.glowmind.example/app");
        startActivity(Intent.createChooser(sendIntent, "Share the Glowmind App with someone who will love it"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_new_badge);

        badgeSpark = (SparkButton) findViewById(R.id.badgeSpark);
        continueButton = (Button) findViewById(R.id.continueButton);
        explanationText = (TextView) findViewById(R.id.explanationText);
        welldoneText = (TextView) findViewById(R.id.welldoneText);
        badgeNameText = (TextView) findViewById(R.id.badgeName);
        achievementTitle = (TextView) findViewById(R.id.achievementTitle);
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        secondContinueButton = (Button) findViewById(R.id.continueButton2);

        // The welcome image is a default that each badge branch below replaces.
        badgeSpark.setActiveImage(R.drawable.badge_welcome);
        badgeSpark.setEnabled(false);
        badgeSpark.setChecked(false);

        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        // "false" is the default when no badge key was saved; that case is handled at the end by
        // sending the user Home.
        String unlockedBadgeName = sharedPref.getString("badgeName","false");

        Analytics.logScreenView("new_badge");

        Analytics.logBadgeUnlocked(this, unlockedBadgeName);


        //check badge name to determine image, name, explanation displayed
        Log.d("TAG",unlockedBadgeName);

        // Each badge check is a separate if, not an else-if, so every comparison runs, and a later
        // matching branch would overwrite the image, texts and nextIntent set by an earlier one.
        if(unlockedBadgeName.equals(Badges.WELCOME_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_welcome);
            badgeNameText.setText(Badges.WELCOME_BADGE_NAME);
            explanationText.setText(Badges.WELCOME_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,Home.class);
        }

        // Each time it is shown, the demo badge cancels all of this app's shown notifications. It
        // also sets "onboardingPurchase" to "true", which NewNoteExperience.openNextScreen reads
        // to send the user to UnlockAllContentOnboarding once before resetting it.
        if(unlockedBadgeName.equals(Badges.DEMO_BADGE)){
            NotificationManager notifManager = getSystemService(NotificationManager.class);
            notifManager.cancelAll();

            badgeSpark.setActiveImage(R.drawable.badge_demo);
            badgeNameText.setText(Badges.DEMO_BADGE_NAME);
            explanationText.setText(Badges.DEMO_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);

            SharedPreferences pref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
            SharedPreferences.Editor edit3 = pref.edit();
            edit3.putString("onboardingPurchase", "true");
            edit3.apply();
        }

        // The four guided badges share the guided image and all lead to the session journal
        // screen; only the name and description differ.
        if(unlockedBadgeName.equals(Badges.GUIDED_1_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_guided);
            badgeNameText.setText(Badges.GUIDED_1_BADGE_NAME);
            explanationText.setText(Badges.GUIDED_1_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);
        }

        if(unlockedBadgeName.equals(Badges.GUIDED_2_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_guided);
            badgeNameText.setText(Badges.GUIDED_2_BADGE_NAME);
            explanationText.setText(Badges.GUIDED_2_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);
        }

        if(unlockedBadgeName.equals(Badges.GUIDED_3_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_guided);
            badgeNameText.setText(Badges.GUIDED_3_BADGE_NAME);
            explanationText.setText(Badges.GUIDED_3_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);
        }

        if(unlockedBadgeName.equals(Badges.GUIDED_4_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_guided);
            badgeNameText.setText(Badges.GUIDED_4_BADGE_NAME);
            explanationText.setText(Badges.GUIDED_4_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);
        }

        if(unlockedBadgeName.equals(Badges.GUIDED_5_BADGE)){

            //setting user and getting badges collection in database
            auth = FirebaseAuth.getInstance();
            // A signed-in Firebase user is a precondition here, since getCurrentUser() returns
            // null when nobody is signed in.
            final String currentUserId = auth.getCurrentUser().getUid();

            firestore = FirebaseFirestore.getInstance();
            Map<String, Object> data = new HashMap<>();
            data.put("completed", "true");

            firestore = FirebaseFirestore.getInstance();
            badgesRef = firestore.collection("Users").document(currentUserId).collection("Badges");

            //marks the session streak as set up in the overall statistics
            Map<String, Object> updateData = new HashMap<>();
            updateData.put("z_setup_session_streak", "true");

            // SetOptions.merge writes only the z_setup_session_streak field and keeps the
            // document's other statistics, where a plain set would replace the whole document. The
            // write is started but not awaited.
            badgesRef.document("A_Overall_Statistics").set(updateData, SetOptions.merge());

            SharedPreferences sharedPref2 = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
            String completedOrientation = sharedPref2.getString("notificationCancelled","false");
            // The "notificationCancelled" flag makes this cancelAll run once while the flag stays
            // stored. Whichever of the guided 5, open explore or sleep badges is shown first
            // cancels notifications and sets the flag, and later ones skip it.
            if(completedOrientation.equals("false")) {

                NotificationManager notifManager = getSystemService(NotificationManager.class);
                notifManager.cancelAll();

                SharedPreferences.Editor edit3 = sharedPref2.edit();
                edit3.putString("notificationCancelled", "true");
                edit3.apply();
            }

            badgeSpark.setActiveImage(R.drawable.badge_guided);
            badgeNameText.setText(Badges.GUIDED_5_BADGE_NAME);
            explanationText.setText(Badges.GUIDED_5_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);
        }

        // Same Firestore merge and one-time notification cancel as the guided 5 branch, but with
        // its own image, texts and routing to OpenIntegration1.
        if(unlockedBadgeName.equals(Badges.OPEN_EXPLORE_BADGE)){

            //setting user and getting badges collection in database
            auth = FirebaseAuth.getInstance();
            final String currentUserId = auth.getCurrentUser().getUid();

            firestore = FirebaseFirestore.getInstance();
            Map<String, Object> data = new HashMap<>();
            data.put("completed", "true");

            firestore = FirebaseFirestore.getInstance();
            badgesRef = firestore.collection("Users").document(currentUserId).collection("Badges");

            //marks the session streak as set up in the overall statistics
            Map<String, Object> updateData = new HashMap<>();
            updateData.put("z_setup_session_streak", "true");

            badgesRef.document("A_Overall_Statistics").set(updateData, SetOptions.merge());

            SharedPreferences sharedPref2 = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
            String completedOrientation = sharedPref2.getString("notificationCancelled","false");
            if(completedOrientation.equals("false")) {

                NotificationManager notifManager = getSystemService(NotificationManager.class);
                notifManager.cancelAll();

                SharedPreferences.Editor edit3 = sharedPref2.edit();
                edit3.putString("notificationCancelled", "true");
                edit3.apply();
            }

            badgeSpark.setActiveImage(R.drawable.badge_openexplore);
            badgeNameText.setText(Badges.OPEN_EXPLORE_BADGE_NAME);
            explanationText.setText(Badges.OPEN_EXPLORE_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,OpenIntegration1.class);

        }

        // Again the same merge and one-time cancel; it differs only in image and texts, and it
        // leads to the journal screen.
        if(unlockedBadgeName.equals(Badges.SLEEP_BADGE)){

            //setting user and getting badges collection in database
            auth = FirebaseAuth.getInstance();
            final String currentUserId = auth.getCurrentUser().getUid();

            firestore = FirebaseFirestore.getInstance();
            Map<String, Object> data = new HashMap<>();
            data.put("completed", "true");

            firestore = FirebaseFirestore.getInstance();
            badgesRef = firestore.collection("Users").document(currentUserId).collection("Badges");

            //marks the session streak as set up in the overall statistics
            Map<String, Object> updateData = new HashMap<>();
            updateData.put("z_setup_session_streak", "true");

            badgesRef.document("A_Overall_Statistics").set(updateData, SetOptions.merge());

            SharedPreferences sharedPref2 = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
            String completedOrientation = sharedPref2.getString("notificationCancelled","false");
            if(completedOrientation.equals("false")) {

                NotificationManager notifManager = getSystemService(NotificationManager.class);
                notifManager.cancelAll();

                SharedPreferences.Editor edit3 = sharedPref2.edit();
                edit3.putString("notificationCancelled", "true");
                edit3.apply();
            }

            badgeSpark.setActiveImage(R.drawable.badge_sleep);
            badgeNameText.setText(Badges.SLEEP_BADGE_NAME);
            explanationText.setText(Badges.SLEEP_BADGE_DESCRIPTION);
            nextIntent = new Intent(NewBadge.this,NewNoteExperience.class);

        }

        //check share badge
        if(unlockedBadgeName.equals(Badges.SHARE_BADGE)){
            // The share badge and the badges below only set their image and texts, and all return
            // the user to Home.
            badgeSpark.setActiveImage(R.drawable.badge_share);
            badgeNameText.setText(Badges.SHARE_BADGE_NAME);
            explanationText.setText(Badges.SHARE_BADGE_DESCRIPTION);

            getSharedPreferences("sharedPrefs",MODE_PRIVATE);

            nextIntent = new Intent(this,Home.class);
        }

        if(unlockedBadgeName.equals(Badges.PERSONAL_JOURNAL_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_personaljournal);
            badgeNameText.setText(Badges.PERSONAL_JOURNAL_BADGE_NAME);
            explanationText.setText(Badges.PERSONAL_JOURNAL_BADGE_DESCRIPTION);
            nextIntent = new Intent(this,Home.class);
        }

        if(unlockedBadgeName.equals(Badges.ONE_HOUR_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_1hour);
            badgeNameText.setText(Badges.ONE_HOUR_BADGE_NAME);
            explanationText.setText(Badges.ONE_HOUR_BADGE_DESCRIPTION);
            nextIntent = new Intent(this,Home.class);
        }

        if(unlockedBadgeName.equals(Badges.FIVE_HOURS_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_5hour);
            badgeNameText.setText(Badges.FIVE_HOURS_BADGE_NAME);
            explanationText.setText(Badges.FIVE_HOURS_BADGE_DESCRIPTION);
            nextIntent = new Intent(this,Home.class);
        }

        if(unlockedBadgeName.equals(Badges.TEN_HOURS_BADGE)){
            badgeSpark.setActiveImage(R.drawable.badge_10hour);
            badgeNameText.setText(Badges.TEN_HOURS_BADGE_NAME);
            explanationText.setText(Badges.TEN_HOURS_BADGE_DESCRIPTION);
            nextIntent = new Intent(this,Home.class);
        }

        if(unlockedBadgeName.equals(Badges.EXPERIENCED_BADGE)) {
            badgeSpark.setActiveImage(R.drawable.badge_experienced);
            badgeNameText.setText(Badges.EXPERIENCED_BADGE_NAME);
            explanationText.setText(Badges.EXPERIENCED_BADGE_DESCRIPTION);
            nextIntent = new Intent(this, Home.class);
        }

        // When no badge key was ever stored, no badge text is set here and the welcome image
        // stays, but continue still goes Home.
        if(unlockedBadgeName.equals("false")){
            nextIntent = new Intent(this,Home.class);
        }

        // The TimerTask runs once, 500 ms from now, on the Timer's own background thread, which is
        // why showBadgeViews switches to the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                showBadgeViews();
            }
        },500);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen();

            }
        });

        // The second button shares the app and keeps the user here; it stays visible only for
        // badges outside the four listed in showBadgeViews.
        secondContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed within the 500 ms, cancelling keeps the pending reveal from
        // running against a finished screen. After the task has run, cancel only ends the timer's
        // thread.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
