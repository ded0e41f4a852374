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
 * Class to handle the instructional summary page 3
 */
public class SummaryInstructional3 extends AppCompatActivity
{

    private Button nextButton, backButton;
    private ImageView closeImage;
    private Button page1Button, page2Button, page3Button, page4Button;
    private TextView titleView, explanationView;
    /**
     * Pages run from 1 to 4. Going past 4 starts Home and finishes this activity, so Back from
     * Home skips the series.
     */
    private int currentPage = 1;

    /**
     * Redraws for currentPage. Each branch sets every indicator, both buttons, the title and the
     * text, so nothing from the previous page remains. Indicators up to the current page are
     * opaque (alpha 1) and later ones are dimmed to 0.3. For example, page 4 shows all four full.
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
            // Back is invisible here, so it cannot be tapped and currentPage never goes below 1.
            // Any value of 1 or less draws this first page.
            nextButton.setText("NEXT");

            // Set current title view
            titleView.setText("The simple breathing exercises at the start are an important part of the session");
            explanationView.setText("Even in just a few slow, deep breaths, you signal to your body to relax. Not only does it focus you into the session but it also positively effects your brainwave activity");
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
            titleView.setText("Be curious and go with the flow");
            explanationView.setText("You may not straight away get answers or insight into the intention that you set but by letting the experience take its own course you are far more likely to allow yourself to approach your views from new directions");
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
            titleView.setText("Each experience is completely unique and largely created by your own mind");
            explanationView.setText("In this powerful state of consciousness parts of your brain that would not normally communicate start talking to each other allowing for example emotions to become colours or thoughts create geometries");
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
            // The final page keeps the NEXT label. One more tap makes currentPage 5, and the exit
            // branch opens Home.
            nextButton.setText("NEXT");

            // Set the title view
            titleView.setText("Question what the different elements could mean to you");
            explanationView.setText("We recommend that you approach every Zalverix session with constant curiosity. Question what could be meant by the colours, shapes, thoughts, emotions or physical sensations that you experience, remembering that they are created by your own mind");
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
        setContentView(R.layout.activity_summary_instructional3);

        ScreenTracker.track("instructional_summary_3");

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

        // Both buttons only change currentPage by one and redraw. All bounds checks live in
        // showPage.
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
                Intent landingIntent = new Intent(SummaryInstructional3.this, LandingEducationalSeries.class);
                // The landing page opens without finishing this activity, which stays underneath
                // with its current page.
                startActivity(landingIntent);
            }
        });

        // This must follow the view lookups, since showPage uses every one of them. It draws page
        // 1 at start.
        showPage();
    }
}
