/*
 * Steps through four slides of integration guidance and ends the series by going to Home. The
 * slideIndex field is the only state: the next and back buttons change it by one and then call
 * updateSlide. updateSlide sets the page-dot alphas, the back button's visibility and the title
 * and explanation text for the current index. Moving past the fourth slide starts Home and
 * finishes this activity, while the close image opens LandingEducationalSeries.
 */
package com.zalverix.zalverix.instructionelSeriesJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.landing.LandingEducationalSeries;
import com.zalverix.zalverix.ScreenTracker;

public class SummaryInstructional4 extends BaseActivity {

    private ImageView closeImage;
    private Button nextSlideButton, returnSlideButton, pageOneButton, pageTwoButton, pageThreeButton, pageFourButton;
    private TextView titleTextView, explanationTextView;

    /**
     * A 1-based slide number: 1 to 4 show slides, and 5 is reached by pressing next on slide 4.
     */
    private int slideIndex = 1;
    /**
     * The branches are separate if statements, but their ranges (at most 1, 2, 3, 4, above 4) do
     * not overlap, so exactly one runs for any index.
     */
    private void updateSlide() {

        // Any index at or below 1 shows the first slide. The back button is hidden here, which
        // keeps the UI from lowering the index further.
        if (slideIndex <= 1) {
            // The page dots fill cumulatively: slide n shows the first n dots at 1.0 and the rest
            // at 0.3. For example, slide 2 lights dots one and two.
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(0.3f);
            pageThreeButton.setAlpha(0.3f);
            pageFourButton.setAlpha(0.3f);

            returnSlideButton.setVisibility(View.INVISIBLE);
            nextSlideButton.setText("NEXT");

            titleTextView.setText("Integration is the process of understanding your experience and building any learnings into your life");
            explanationTextView.setText("Taking time to reflect on each Solace experience provides an opportunity to deepen our understanding of what we explored and start to embed any learnings into our lives");
        }

        // From slide 2 on, the back button is made visible again, because the first slide hides
        // it.
        if (slideIndex == 2) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(1.0f);
            pageThreeButton.setAlpha(0.3f);
            pageFourButton.setAlpha(0.3f);

            returnSlideButton.setVisibility(View.VISIBLE);
            returnSlideButton.setText("BACK");
            nextSlideButton.setText("NEXT");

            titleTextView.setText("The process of integration will continue long after your experience");
            explanationTextView.setText("Though it is important to start the integration process straight after each experience while it is still fresh, it is not unusual for insights, or ideas to emerge days or even weeks after an experience");
        }
        if (slideIndex == 3) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(1.0f);
            pageThreeButton.setAlpha(1.0f);
            pageFourButton.setAlpha(0.3f);

            returnSlideButton.setVisibility(View.VISIBLE);
            returnSlideButton.setText("BACK");
            nextSlideButton.setText("NEXT");

            titleTextView.setText("Commiting insights to action is a powerful way to kick start a personal growth cycle");
            explanationTextView.setText("Once insights start to mature, we strongly suggest committing them to action. Make goals as specific as possible, be clear about what signifies successful completion of those goals, and set yourself a timeline for achieving them");
        }
        if (slideIndex == 4) {
            pageOneButton.setAlpha(1.0f);
            pageTwoButton.setAlpha(1.0f);
            pageThreeButton.setAlpha(1.0f);
            pageFourButton.setAlpha(1.0f);

            returnSlideButton.setVisibility(View.VISIBLE);
            returnSlideButton.setText("BACK");
            // The last slide still labels the button NEXT. Pressing it raises the index to 5 and
            // leaves the series.
            nextSlideButton.setText("NEXT");

            titleTextView.setText("Through the process of integration you are well on your way to fulfilling personal growth cycles");
            explanationTextView.setText("By following this process of identifying new perspectives and committing them to action, you are well on the way to completing valuable personal growth cycles which is exactly why the Solace App was created!");
        }
        // Past the last slide, Home is started and this activity finished, so Back does not reopen
        // the final slide.
        if (slideIndex > 4) {
            Intent intent = new Intent(this, Home.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_instructional4);

        ScreenTracker.trackScreen("instructional_summary_4");

        pageOneButton = findViewById(R.id.pageOne);
        pageTwoButton = findViewById(R.id.pageTwo);
        pageThreeButton = findViewById(R.id.pageThree);
        pageFourButton = findViewById(R.id.pageFour);

        titleTextView = findViewById(R.id.titleText);
        explanationTextView = findViewById(R.id.explanationText);

        nextSlideButton = findViewById(R.id.nextSlideButton);
        returnSlideButton = findViewById(R.id.returnSlideButton);

        closeImage = findViewById(R.id.closeBtnImage3);

        nextSlideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is raised before the redraw, so on slide 4 it becomes 5, which
                // updateSlide turns into navigation.
                slideIndex ++;
                updateSlide();
            }
        });


        returnSlideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is lowered before the redraw, for example from 3 to 2, which
                // updateSlide then renders.
                slideIndex --;
                updateSlide();
            }
        });


        // Close opens LandingEducationalSeries without calling finish, so this activity stays on
        // the back stack.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SummaryInstructional4.this, LandingEducationalSeries.class);
                startActivity(intent);
            }
        });

        // Renders slide 1 once every view field is bound. updateSlide uses all of them, so it
        // cannot run earlier.
        updateSlide();
    }
}
