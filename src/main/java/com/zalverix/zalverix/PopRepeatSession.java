/*
 * Shows a static popup with the sleep badge. All four views are looked up first, then the fonts
 * and the badge image are applied, and the close control backs out of the activity. Apart from the
 * ScreenTracker call, nothing leaves the UI. The window ends at 80% of the display width and 90%
 * of its height.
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

public class PopRepeatSession extends Activity {


    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowrepeatsession);
        ScreenTracker.trackScreen("pop_repeat_session");

        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        // The close control is looked up by closeBtnImage and cast to Button, so that view must be
        // a Button or a subclass of it.
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        Typeface titlefont = ResourcesCompat.getFont(PopRepeatSession.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopRepeatSession.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);

        badgeImage.setImageResource(R.drawable.badge_sleep);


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


        // For example, a 1440 by 3120 display gives a 1152 by 2808 window after the int casts
        // truncate.
        getWindow().setLayout((int) (width * .8), (int) (height * .9));
    }



}
