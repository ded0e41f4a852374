/*
 * Shows a fixed guest popup. onCreate inflates the layout and records the screen name, then looks
 * up the title, message, close button and badge. It sets the bold font on the title and the
 * regular font on the other text, shows the share badge and then sizes the window.
 */
package com.zalverix.zalverix.landing.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.ScreenTracker;

/**
 * Static popup with the share badge that reads and writes no stored state. PopWindowGuestOnBoard
 * is the same apart from its layout and screen name.
 */
public class PopWindowGuestLanding extends Activity {




    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.popwindowguestlanding);
        ScreenTracker.trackScreen("pop_guest_landing");


        // These view ids match those used by the other popups, so their layouts share the same
        // structure.
        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        Typeface titlefont = ResourcesCompat.getFont(PopWindowGuestLanding.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopWindowGuestLanding.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);
        badgeImage.setImageResource(R.drawable.badge_share);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves through the back action, the same path as the system back key.
                onBackPressed();
            }
        });



        // The size comes from the default display's metrics, so the fractions are of the whole
        // screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        // The int casts truncate: a width of 1081 gives 864.8, stored as 864.
        int height = dm.heightPixels;


        // 80% × 90% window, e.g. 1440×3200 gives 1152×2880.
        getWindow().setLayout((int) (width * .8), (int) (height * .9));




    }
}
