package com.zalverix.zalverix.instructionelSeriesJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.landing.LandingEducationalSeries;
import com.zalverix.zalverix.ScreenTracker;

/**
 * Class to handle the instructional summary page 2
 */
public class SummaryInstructional2 extends AppCompatActivity
{

    private Button nextButton, backButton;
    private ImageView closeImage;
    private Button page1Button, page2Button, page3Button, page4Button;
    private TextView titleView, explanationView;
    /**
     * Pages run from 1 to 4. A value above 4 ends the series: Home is started and this activity
     * finished, so Back from Home does not return here.
     */
    private int currentPage = 1;

    /**
     * Redraws the screen for currentPage. Every branch sets all four indicators, both buttons, the
     * title and the text, so no state leaks from the page before. Indicators up to the current
     * page are opaque (alpha 1) and later ones are dimmed to 0.3. For example, page 2 shows two
     * full and two dim.
     */
    private void showPage()
    {
        // If the current page is first page
        if (currentPage <= 1)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(.3f);
            page3Button.setAlpha(.3f);
            page4Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.INVISIBLE);
            // Back is invisible on page 1 and so cannot be tapped, which keeps currentPage at 1 or
            // more. The <= check still draws page 1 for lower values.
            nextButton.setText("NEXT");

            // Set current title view
            titleView.setText("Intention setting is the act of shifting your focus, priming your mind to be more receptive to the topic");
            explanationView.setText("Intention setting, referred to by some as attention setting, is the act of shifting your focus or attention towards what you wish to get out of the experience. By doing this, you prime your mind to be more receptive to any information that may relate to this intention.");
        }

        // If the current page is the second page
        if (currentPage == 2)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(.3f);
            page4Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("NEXT");

            // Set the title text view
            titleView.setText("The App focuses on helping you to create intentions related to achieving successive personal growth cycles");
            explanationView.setText("The topics we cover within the app fall into two main categories derived from our research, helping you understand who you want to be in the future and what is standing in your way.");
        }

        // If the current page is the third page
        if (currentPage == 3)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(1f);
            page4Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("NEXT");

            // Set title view
            titleView.setText("Experience narration-lead intention setting during our Guided Sessions");
            explanationView.setText("During the guided sessions, we use narrated thought exercises to take you through the intention setting process step by step, guiding you towards a specific area that is likely to be of high value to you.");
        }

        // If the current page is the fourth page
        if (currentPage == 4)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(1f);
            page4Button.setAlpha(1f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            // The last page still reads NEXT. Tapping it makes currentPage 5, and the exit branch
            // sends the user to Home.
            nextButton.setText("NEXT");

            // Set the title view
            titleView.setText("Set your own intention with optional help from our in-built exercise during our Open Explorations");
            explanationView.setText("During the open exploration sessions we invite you to either come with your own pre-determined intention or to use the in-built exercise to help you create one. A suitable intention should be clear and specific");
        }

        // If the current page is higher than 4
        if (currentPage > 4)
        {

            // Create a new intent
            Intent instructionIntent = new Intent(this, Home.class);

            // Start the desired activity
            startActivity(instructionIntent);

            // Finish the activity
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_instructional2);

        ScreenTracker.track("instructional_summary_2");

        // Declare page buttons
        page1Button = (Button) findViewById(R.id.pageOne);
        page2Button = (Button) findViewById(R.id.pageTwo);
        page3Button = (Button) findViewById(R.id.pageThree);
        page4Button = (Button) findViewById(R.id.pageFour);

        // Declare text views
        titleView = (TextView) findViewById(R.id.titleText);
        explanationView = (TextView) findViewById(R.id.explanationText);

        // Declare navigation buttons
        nextButton = (Button) findViewById(R.id.nextSlideButton);
        backButton = (Button) findViewById(R.id.returnSlideButton);
        closeImage = (ImageView) findViewById(R.id.closeBtnImage3);

        // Next and Back only step currentPage and redraw. Bounds are handled in showPage.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentPage++;
                showPage();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                currentPage--;
                showPage();
            }
        });

        // Return to the landing page
        closeImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Create intent to return to landing page
                Intent landingIntent = new Intent(SummaryInstructional2.this, LandingEducationalSeries.class);
                // Started without finishing this activity, so it stays on the back stack with its
                // page kept.
                startActivity(landingIntent);
            }
        });

        // This runs after every view is assigned, because showPage touches all of them. It draws
        // page 1 at start.
        showPage();
    }
}
