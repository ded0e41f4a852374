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
 * Class to handle the instructional summary page 1
 */
public class SummaryInstructional1 extends AppCompatActivity
{

    private Button nextButton, backButton;
    private ImageView closeImage;
    private Button page1Button, page2Button, page3Button, page4Button, page5Button;
    private TextView titleView, explanationView;
    /**
     * Pages run from 1 to 5. A value above 5 means the series is done: Home is started and this
     * activity is finished, so Back from Home does not return here.
     */
    private int currentPage = 1;

    /**
     * Redraws the screen for currentPage. Each branch sets all five indicators, both buttons, the
     * title and the text, so nothing carries over from the previous page. Indicators up to the
     * current page are fully opaque (alpha 1) and later ones are dimmed to 0.3. For example, page
     * 3 shows three full and two dim.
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
            page5Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.INVISIBLE);
            // Back is invisible on the first page, and invisible views get no taps, so currentPage
            // never drops below 1. The <= check still draws page 1 for 0 or less.
            nextButton.setText("NEXT");

            // Set current title view
            titleView.setText("Minimise ambient light to enhance the neurological effects");
            explanationView.setText("Find or create a dark environment around you to increase the neurological effects and reveal the more intricate and detailed elements of the experience");
        }

        // If the current page is the second page
        if (currentPage == 2)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(.3f);
            page4Button.setAlpha(.3f);
            page5Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("NEXT");

            // Set the title text view
            titleView.setText("Ensure that you're comfortable and free from distraction");
            explanationView.setText("Try to find somewhere that you are unlikely to be disturbed. Turn your phone to silent and ensure that you are physically comfortable. Even the smallest distraction can snap you out of the experience");
        }

        // If the current page is the third page
        if (currentPage == 3)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(1f);
            page4Button.setAlpha(.3f);
            page5Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("NEXT");

            // Set title view
            titleView.setText("Use headphones or good quality speakers to get fully immersed");
            explanationView.setText("Good quality audio will not only enhance your experience, but will also reduce the risk of distractions from ambient sounds");
        }

        // If the current page is the fourth page
        if (currentPage == 4)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(1f);
            page4Button.setAlpha(1f);
            page5Button.setAlpha(.3f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            nextButton.setText("NEXT");

            // Set the title view
            titleView.setText("Avoid drinking alcohol prior to a Zalverix Session");
            explanationView.setText("During our research we found that alcohol has a profoundly negative impact on experiences both subjectively and neurologically. For best results, avoid drinking before Zalverix Sessions");
        }

        // If the current page is the fifth page
        if (currentPage == 5)
        {
            // Set the page number buttons
            page1Button.setAlpha(1f);
            page2Button.setAlpha(1f);
            page3Button.setAlpha(1f);
            page4Button.setAlpha(1f);
            page5Button.setAlpha(1f);

            // Set the button text
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("BACK");
            // Only the last page labels the next button FINISH. The next tap makes currentPage 6
            // and triggers the exit branch.
            nextButton.setText("FINISH");

            // Set the title view
            titleView.setText("Continually refine how close your phone is to your eyes");
            explanationView.setText("As shown in the demo experience, changing the distance between your phone and your eyes has a notable impact on both the brightness and the intensity of the effect. Continually adjust this distance to find what works best for you");
        }

        // If the current page is higher than 5
        if (currentPage > 5)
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
        setContentView(R.layout.activity_summary_instructional1);

        ScreenTracker.track("instructional_summary_1");

        // Declare page buttons
        page1Button = (Button) findViewById(R.id.pageOne);
        page2Button = (Button) findViewById(R.id.pageTwo);
        page3Button = (Button) findViewById(R.id.pageThree);
        page4Button = (Button) findViewById(R.id.pageFour);
        page5Button = (Button) findViewById(R.id.pageFive);

        // Declare text views
        titleView = (TextView) findViewById(R.id.titleText);
        explanationView = (TextView) findViewById(R.id.explanationText);

        // Declare navigation buttons
        nextButton = (Button) findViewById(R.id.nextSlideButton);
        backButton = (Button) findViewById(R.id.returnSlideButton);
        closeImage = (ImageView) findViewById(R.id.closeBtnImage3);

        // Next and Back only change currentPage and redraw. All range handling lives in showPage.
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
                Intent landingIntent = new Intent(SummaryInstructional1.this, LandingEducationalSeries.class);
                // The landing page is started without finishing this activity, so it stays on the
                // back stack underneath with its currentPage kept.
                startActivity(landingIntent);
            }
        });

        // This must come last: showPage touches every view, and all of them are assigned above. It
        // draws page 1 at start.
        showPage();
    }
}
