/*
 * Walks the user through three instruction slides before the demo session, with currentPage
 * tracking the slide shown. The next and back buttons change currentPage by one and call
 * showCurrentPage, which updates the image, texts, page indicators and back-button visibility.
 * Moving past slide three starts CppDemoExperienceActivity and finishes this screen. The close
 * icon opens LandingDemoExperience without finishing this screen.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.sessions.CppDemoExperienceActivity;
import com.zalverix.zalverix.landing.LandingDemoExperience;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import javax.inject.Inject;

public class DemoExperienceInstructions extends DemoExperienceInstructionsInjectionActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    /**
     * A 1-based slide index: values 1 to 3 show a slide, and any value above 3 leaves for the demo
     * session.
     */
    private int currentPage = 1;

    private ImageView slideImage;
    private Button pageOneButton;
    private Button pageTwoButton;
    private Button pageThreeButton;
    private TextView titleText;
    private TextView explanationText;
    private Button nextButton;
    private Button backButton;
    private ImageView closeImage;

    /**
     * Each case is a separate if, not an else-if, and only the branch matching currentPage
     * applies. Any value at or below 1 shows slide one, and slide one hides the back button, so
     * taps cannot lower currentPage further.
     */
    private void showCurrentPage(){
        if(currentPage<=1){
            pageOneButton.setAlpha(1);
            pageTwoButton.setAlpha(0.3f);
            pageThreeButton.setAlpha(0.3f);
            slideImage.setImageResource(R.drawable.good_audio);
            backButton.setVisibility(View.INVISIBLE);
            backButton.setText("BACK");
            nextButton.setText("I'M IN A DARK SPACE");
            titleText.setText("Truly experience Zalverix in a dark space with good audio");
            explanationText.setText("Make sure you are in a dark space, minimise distractions and use headphones / good quality speakers to get the most out of your Zalverix experiences");
        }

        if(currentPage==2){
            // Indicators fill up to the current slide: slide two shows dots one and two at full
            // opacity and dot three at 0.3.
            pageOneButton.setAlpha(1);
            pageTwoButton.setAlpha(1);
            pageThreeButton.setAlpha(0.3f);
            slideImage.setImageResource(R.drawable.no_alcohol);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("I HAVEN'T HAD A DRINK");
            titleText.setText("Alcohol substantially reduces experience intensity");
            explanationText.setText("Our research found that alcohol has a profoundly negative effect on the intensity and impact of experiences. Avoid drinking before any session");
        }

        if(currentPage==3){
            pageOneButton.setAlpha(1);
            pageTwoButton.setAlpha(1);
            pageThreeButton.setAlpha(1);
            slideImage.setImageResource(R.drawable.onboarding_1);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("LET'S GET STARTED");
            titleText.setText("Experienced with your eyes closed");
            explanationText.setText("Find a comfortable position, either sitting or lying down, where you can hold the phone in front of you. Sessions are done with your eyes closed. We'll now walk you through your first Zalverix Experience");
        }

        // Reached by tapping next on slide three (3+1=4). The activity finishes, so Back from the
        // session does not return here.
        if(currentPage>3){
            Intent loginIntent =new Intent(DemoExperienceInstructions.this, CppDemoExperienceActivity.class);
            startActivity(loginIntent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_experience_instructions);
        ScreenTracker.track("discover_zalverix_instructions");

        slideImage = (ImageView)findViewById(R.id.imageView9);
        pageOneButton =(Button)findViewById(R.id.pageOne);
        pageTwoButton =(Button)findViewById(R.id.pageTwo);
        pageThreeButton =(Button)findViewById(R.id.pageThree);
        titleText = (TextView)findViewById(R.id.titleText);
        explanationText = (TextView)findViewById(R.id.explanationText);
        nextButton = (Button)findViewById(R.id.nextSlideButton);
        backButton = (Button)findViewById(R.id.returnSlideButton);
        closeImage = (ImageView)findViewById(R.id.closeBtnImage3);

        Button myButton2 = (Button) findViewById(R.id.returnSlideButton);



        nextButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Next has no upper bound; showCurrentPage treats every value above 3 as leaving
                // the screen.
                currentPage = currentPage+1;
                showCurrentPage();
            }

        });

        backButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The back button is hidden on slide one, so this runs only from slides two and
                // three, lowering currentPage to 1 or 2.
                currentPage = currentPage-1;
                showCurrentPage();
            }

        });

        closeImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent loginIntent =new Intent(DemoExperienceInstructions.this, LandingDemoExperience.class);
                // This screen is not finished, so returning from the landing screen shows the
                // slide that was current.
                startActivity(loginIntent);
            }

        });

        // Draws slide one at start, since currentPage begins at 1.
        showCurrentPage();

    }
}
