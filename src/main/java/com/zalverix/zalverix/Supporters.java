/*
 * Shows the supporters screen, records a screen view under "supporters", and lets the back image
 * close it through the normal back handling.
 */
package com.zalverix.zalverix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;

public class Supporters extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supporters);

        ScreenTracker.trackScreen("supporters");


        // The back image is looked up by the backButton4 id, so it must exist in
        // activity_supporters.
        backButton = findViewById(R.id.backButton4);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
