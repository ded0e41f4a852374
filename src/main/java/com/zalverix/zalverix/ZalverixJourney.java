/*
 * Shows the journey layout already scrolled to its bottom. Posting the scroll lets it run after
 * layout, once the content height is known.
 */
package com.zalverix.zalverix;

import android.os.Bundle;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;

public class ZalverixJourney extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalverix_journey);

        ScreenTracker.trackScreen("zalverix_journey_fragment");


        ScrollView scrollView = findViewById(R.id.scroll);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


    }


}
