/*
 * Shows the terms screen, records a screen view under "terms", and lets the close image return to
 * the previous screen through the normal back handling.
 */
package com.zalverix.zalverix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;

public class Terms extends BaseActivity {

    private ImageView closeButtonImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        ScreenTracker.trackScreen("terms");


        closeButtonImage = findViewById(R.id.closeBtnImage2);

        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
}
