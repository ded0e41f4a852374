/*
 * First welcome slide: a tap on the button or a leftward swipe opens InstructionsA2, while a
 * rightward swipe does nothing.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class InstructionsA1 extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;

    private Button tapAnywhereButton;
    /**
     * X positions from the last ACTION_DOWN and ACTION_UP, compared to decide the swipe direction.
     */
    float touchStartX, touchEndX;

    // A right swipe does nothing on the first slide
    private void onSwipeRight() {

    }

    /**
     * Uses slide animations for the swipe, whereas the button tap uses fades.
     */
    private void onSwipeLeft() {
        Intent intent = new Intent(InstructionsA1.this, InstructionsA2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_a1);
        ScreenTracker.trackScreen("welcome_slider_1");

        tapAnywhereButton = (Button) findViewById(R.id.tapanywhereButton);
        tapAnywhereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstructionsA1.this, InstructionsA2.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Any horizontal difference counts as a swipe. Down at 300 and up at 120 is a left swipe
        // and opens InstructionsA2, while equal positions do nothing. The UP case falls through
        // into the empty MOVE and default cases.
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchEvent.getX();
                touchEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchEndX = touchEvent.getX();
                touchEvent.getY();

                if (touchStartX < touchEndX) {
                    onSwipeRight();
                }

                if (touchStartX > touchEndX) {
                    onSwipeLeft();
                }

            case MotionEvent.ACTION_MOVE:
            default:
        }

        // Returns false for every gesture, so the event is never reported as consumed.
        return false;
    }
}
