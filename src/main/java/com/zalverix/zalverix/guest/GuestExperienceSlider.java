/*
 * Shows a three-slide introduction in the guest flow, then opens the session screen that was
 * picked earlier. slideIndex is the only navigation state. Each NEXT tap increments it and calls
 * updateSlide, which redraws slides 1 to 3. Once the index passes 3, updateSlide hands off to
 * openSessionActivity, which maps the "session" string in the "sharedPrefs" preferences to a
 * target activity and finishes this one. Separately, onCreate starts an asynchronous Firestore
 * read that sets badgeEarned. The return and close controls open the Discover Zalverix
 * instructions or Home without finishing the slider.
 */
package com.zalverix.zalverix.guest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.sessions.CppANewDayActivity;
import com.zalverix.zalverix.sessions.CppAchievingGoalsActivity;
import com.zalverix.zalverix.sessions.CppAdmirableTraitsActivity;
import com.zalverix.zalverix.sessions.CppBefriendingSleepActivity;
import com.zalverix.zalverix.sessions.CppNegativeThoughtsActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackSleepActivity;
import com.zalverix.zalverix.sessions.CppReleasingCreativityActivity;
import com.zalverix.zalverix.sessions.CppTimeAllocationActivity;
import com.zalverix.zalverix.sessions.CppTrueContentmentActivity;
import com.zalverix.zalverix.sessions.CppSleepReflectionActivity;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.ScreenTracker;
import javax.inject.Inject;

public class GuestExperienceSlider extends AppCompatActivity {

    @Inject
    SharedPreferences sharedPreferences;

    private Button pageOneButton, pageTwoButton, pageThreeButton, nextButton, returnButton;
    /**
     * Starts false and becomes true only in the loadBadgeStatus callback, which runs after
     * onCreate has returned, when the guest-experience badge document exists. A failed read or a
     * missing document leaves it false.
     */
    private boolean badgeEarned;


    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private String userId;

    private String session;

    private ImageView closeImage, illustration;

    private TextView titleText, explanationText;

    /**
     * 1-based slide position: values 1 to 3 select a slide in updateSlide, and any value above 3
     * triggers the session hand-off.
     */
    private int slideIndex = 1;


    /**
     * Reads Users/{uid}/Badges/{BADGE_GUEST_EXPERIENCE} once. It needs a signed-in user, because
     * the getCurrentUser() result is dereferenced without a null check.
     */
    private void loadBadgeStatus() {
        firebaseAuth = FirebaseAuth.getInstance();
        userId = firebaseAuth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();

        firestore.collection("Users")
                .document(userId)
                .collection("Badges")
                .document(BadgeConstants.BADGE_GUEST_EXPERIENCE)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // Only a successful read of an existing document changes the flag; no
                        // branch sets it back to false.
                        if (task.isSuccessful()) {
                            if (task.getResult().exists()) {
                                badgeEarned = true;
                            }
                        }
                    }
                });
    }

    // Opens the screen for the session stored in the preferences
    private void openSessionActivity() {
        // Reads the "sharedPrefs" file by name rather than the injected sharedPreferences field.
        // An absent key falls back to "Demo Experience", so with nothing stored the demo
        // instructions open.
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        session = prefs.getString("session", "Demo Experience");

        // Each label is checked by its own if, not else-if, but the labels are distinct and equals
        // is exact, so at most one matches. If none matches, nothing opens and the slider stays;
        // every further NEXT tap raises slideIndex again and repeats this lookup.
        if (session.equals("Demo Experience")) {
            Intent check = new Intent(GuestExperienceSlider.this, DemoExperienceInstructions.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Admirable Traits")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppAdmirableTraitsActivity.class);
            startActivity(check);
            finish();
        }
        // Relaxed Exploration, Intense Exploration, Meditative Exploration and Your Own Soundtrack
        // all open the same IntentionSettingTree1a screen.
        if (session.equals("Relaxed Exploration")) {
            Intent check = new Intent(GuestExperienceSlider.this, IntentionSettingTree1a.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Intense Exploration")) {
            Intent check = new Intent(GuestExperienceSlider.this, IntentionSettingTree1a.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Sleep Reflection")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppSleepReflectionActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Time Allocation")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppTimeAllocationActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Achieving Your Goals")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppAchievingGoalsActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Meditative Exploration")) {
            Intent check = new Intent(GuestExperienceSlider.this, IntentionSettingTree1a.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Your Own Soundtrack")) {
            Intent check = new Intent(GuestExperienceSlider.this, IntentionSettingTree1a.class);
            startActivity(check);
            finish();
        }
        if (session.equals("True Contentment")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppTrueContentmentActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("A New Day")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppANewDayActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Befriending Sleep")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppBefriendingSleepActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Releasing Creativity")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppReleasingCreativityActivity.class);
            startActivity(check);
            finish();
        }
        if (session.equals("Negative Thoughts")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppNegativeThoughtsActivity.class);
            startActivity(check);
            finish();
        }
        // Exact matching keeps this label separate from "Your Own Soundtrack" above, so it opens
        // CppOwnSoundtrackSleepActivity instead.
        if (session.equals("Choose Your Own Soundtrack - Sleep")) {
            Intent check = new Intent(GuestExperienceSlider.this, CppOwnSoundtrackSleepActivity.class);
            startActivity(check);
            finish();
        }
    }


    /**
     * Redraws the screen for slideIndex. The three page buttons act as progress dots: those up to
     * the current slide get alpha 1.0 and the rest 0.3. On slide 2, for example, the first two are
     * full and the third is dimmed.
     */
    private void updateSlide() {
        // Uses <= 1 so that any index below 1 also shows the first slide. Unlike slides 2 and 3,
        // this branch does not make the return button visible, so it keeps whatever visibility it
        // already has.
        if (slideIndex <= 1) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(0.3f);
            pageThreeButton.setAlpha(0.3f);
            illustration.setImageResource(R.drawable.onboarding_2);
            returnButton.setText("DO DISCOVER ZALVERIX");
            nextButton.setText("NEXT");
            titleText.setText("Welcome, we highly recommend completing the Discover Zalverix if this is your first session");
            explanationText.setText("If this is your first time on the Zalverix App, we highly recommend completing Discover Zalverix which walks you through a Zalverix Experience");
        }
        if (slideIndex == 2) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(1.0f);
            pageThreeButton.setAlpha(0.3f);
            illustration.setImageResource(R.drawable.onboarding_1);
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setText("DO DISCOVER ZALVERIX");
            nextButton.setText("NEXT");
            titleText.setText("Find yourself a comfortable, dark position and the session is done with your eyes closed");
            explanationText.setText("Find a comfortable position in a dark space, either sat up or laid down, where you can hold the phone in front of you. The sessions are done with your eyes closed");
        }
        if (slideIndex == 3) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(1.0f);
            pageThreeButton.setAlpha(1.0f);
            illustration.setImageResource(R.drawable.in_control);
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setText("DO DISCOVER ZALVERIX");
            // The final slide relabels NEXT; tapping it makes slideIndex 4, which reaches the
            // branch below.
            nextButton.setText("LET'S GET STARTED");
            titleText.setText("You’re in complete control, stop the effects whenever you want");
            explanationText.setText("During Zalverix Experiences you’re in complete control, simply move the phone to change the experience intensity or turn the flash away to instantly stop the effects");
        }
        // Past the last slide no view is updated. openSessionActivity navigates, and finishes this
        // activity, only when the stored session is recognised.
        if (slideIndex > 3) {
            openSessionActivity();

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_experience_slider);
        ScreenTracker.trackScreen("guest_experience_slider");

        // Started before the views are bound; the read completes later on its own and writes only
        // badgeEarned.
        loadBadgeStatus();


        illustration = findViewById(R.id.imageView9);

        pageOneButton = findViewById(R.id.pageOne);
        pageTwoButton = findViewById(R.id.pageTwo);
        pageThreeButton = findViewById(R.id.pageThree);
        titleText = findViewById(R.id.titleText);
        explanationText = findViewById(R.id.explanationText);
        nextButton = findViewById(R.id.nextSlideButton);
        returnButton = findViewById(R.id.returnSlideButton);
        closeImage = findViewById(R.id.closeBtnImage3);
        Button returnSlideButton = findViewById(R.id.returnSlideButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increment first, then redraw, so a tap on slide 3 moves to 4 and triggers the
                // hand-off in updateSlide.
                slideIndex = slideIndex + 1;
                updateSlide();

            }
        });

        // Opens Discover Zalverix
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither this handler nor the close handler below calls finish(), so the slider
                // stays on the back stack with its current slideIndex.
                Intent goBack = new Intent(GuestExperienceSlider.this, DemoExperienceInstructions.class);
                startActivity(goBack);

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(GuestExperienceSlider.this, Home.class);
                startActivity(goBack);

            }
        });

        // Draws slide 1 immediately, because the titles, texts, image and dot alphas are set only
        // in updateSlide.
        updateSlide();
    }
}
