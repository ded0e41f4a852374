package com.zalverix.zalverix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;

/**
 * Static screen whose only behaviour is the close button, which returns to the previous screen
 * through onBackPressed.
 */
public class PrivacyPolicy extends AppCompatActivity {

    private ImageView closeButton;


    @Override
    /**
     * The user will be on this screen when they want to view the privacy policy
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ScreenTracker.trackScreen("privacy_policy");
        // closeBtnImage2 must exist in activity_privacy_policy, otherwise setting its listener
        // throws.
        closeButton = findViewById(R.id.closeBtnImage2);


        /*When the close button is pressed, we send the user back to the previous screen*/

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();            }
        });
    }
}
