/*
 * Shows a static popup with the experienced badge, styled title and message text, and a close
 * control that backs out of the activity. Apart from the ScreenTracker call, nothing is read or
 * stored. After styling, the window is sized to 80% of the display width and 90% of its height.
 */
package com.zalverix.zalverix;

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

public class PopWindowFirstTimePremium extends Activity {


    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowfirsttimepremium);
        ScreenTracker.trackScreen("pop_first_time_premiumn");


        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        // The view with the closeBtnImage ID is cast to Button, so the layout must declare it as a
        // Button or a subclass of it.
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        Typeface titlefont = ResourcesCompat.getFont(PopWindowFirstTimePremium.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopWindowFirstTimePremium.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);
        badgeImage.setImageResource(R.drawable.badge_experienced);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each side is scaled and truncated: a 1080 by 2340 display yields an 864 by 2106 window.
        getWindow().setLayout((int) (width * .8), (int) (height * .9));


    }
}
