/*
 * Final welcome slide, built on InstructionsA3InjectionActivity, which leads into Handshake.
 * Swipes work as on the previous slide: the x positions at press and release are compared. A
 * rightward drag opens InstructionsA2 and a leftward drag opens Handshake. The swipe route
 * finishes this slide, while the button route starts Handshake and leaves this slide on the back
 * stack.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalverix.lumenateaa.R;

import com.zalverix.zalverix.signin.Handshake;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import javax.inject.Inject;
import android.content.SharedPreferences;

public class InstructionsA3 extends InstructionsA3InjectionActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    @Inject
    SharedPreferences sharedPreferences;
    private Button tapAnywhereButton;
    float startX;
    /**
     * Written on ACTION_UP and compared with startX from the preceding ACTION_DOWN.
     */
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

                // No minimum distance: a press at x=200 released at x=150 opens Handshake, and
                // equal positions do nothing.
                if (startX < endX) {
                    // Left to right swipe
                    openPreviousScreen();
                } else if (startX > endX) {
                    // Right to left swipe
                    openHandshake();
                }
                break;
        }

        return false; // Touch event is not consumed
    }

    /**
     * Starts InstructionsA2 without finishing this slide, with a slide animation matching a
     * rightward drag.
     */
    private void openPreviousScreen() {
        Intent intent = new Intent(this, InstructionsA2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void openHandshake() {
        Intent intent = new Intent(InstructionsA3.this, Handshake.class);
        startActivity(intent);
        // Removes this slide after Handshake is started, so Back from Handshake does not return to
        // it.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_a3);


        tapAnywhereButton = (Button)findViewById(R.id.tapanywhereButton);

        ScreenTracker.trackScreen("welcome_slider_3");

        tapAnywhereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the swipe route, this tap does not call finish(), so this slide stays
                // open beneath Handshake.
                Intent nextScreen = new Intent(InstructionsA3.this, Handshake.class);
                startActivity(nextScreen);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
    }
}
