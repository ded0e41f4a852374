/*
 * Shows a static popup with the personal journal badge, a styled title and message, and a close
 * control. Nothing is read or written beyond the views and the ScreenTracker call. Closing backs
 * out of the activity, and the window is sized to 80% of the display width and 90% of its height.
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

public class PopMarketingComms extends Activity {


    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowmarketingcomms);
        ScreenTracker.trackScreen("pop_marketing_comms");
        badgeImage = (ImageView) findViewById(R.id.imageView10);
        badgeImage.setImageResource(R.drawable.badge_personaljournal);




        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        // In this layout the close control has the ID closeBtnImage and is cast to Button, so the
        // view with that ID must be a Button or a subclass of it.
        closeButton = (Button) findViewById(R.id.closeBtnImage);


        Typeface titlefont = ResourcesCompat.getFont(PopMarketingComms.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopMarketingComms.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);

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


        // A 1080 by 2340 display gives an 864 by 2106 window, with each product truncated by the
        // int cast.
        getWindow().setLayout((int) (width * .8), (int) (height * .9));
    }
}
