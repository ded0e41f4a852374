/*
 * Second welcome slide: a horizontal swipe, or a tap on the tap-anywhere button, moves through the
 * welcome sequence. onTouchEvent records the x position at touch-down and compares it with the x
 * position at release. A rightward drag opens InstructionsA1 and a leftward drag opens
 * InstructionsA3, each with a slide animation in the drag's direction.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import javax.inject.Inject;
import android.content.SharedPreferences;

public class InstructionsA2 extends BaseActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    @Inject
    SharedPreferences sharedPreferences;

    private Button tapAnywhereButton;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so each release is compared with the most recent
     * press.
     */
    float startX;
    float endX;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Store X position on initial touch
                startX = event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Store X position on release
                endX = event.getX();
                event.getY();

                // Any horizontal difference counts, with no minimum distance: a press at x=100
                // released at x=101 opens the previous screen, and equal positions open nothing.
                if (startX < endX) {
                    // Left to right swipe
                    openPreviousScreen();
                } else if (startX > endX) {
                    // Right to left swipe
                    openNextScreen();
                }
                break;
        }

        // Activity.onTouchEvent only receives touches that no view consumed first, so taps the
        // button handles never reach this swipe logic.
        return false; // Touch event is not consumed
    }

    private void openPreviousScreen() {
        Intent intent = new Intent(this, InstructionsA1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Starts the next slide without finishing this one, so Back returns here.
     */
    private void openNextScreen() {
        Intent intent = new Intent(this, InstructionsA3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_a2);

        ScreenTracker.trackScreen("welcome_slider_2");

        tapAnywhereButton = (Button)findViewById(R.id.tapanywhereButton);

        tapAnywhereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(InstructionsA2.this, InstructionsA3.class);
                startActivity(nextScreen);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
    }
}
