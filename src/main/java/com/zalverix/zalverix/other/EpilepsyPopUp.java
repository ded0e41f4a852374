/*
 * Displays the epilepsy and medical-risk information as a pop-up activity sized to 90% of the
 * screen's width and height. It applies the comfortaa and comfortaabold font resources to the
 * heading, eleven body texts and the close button, and the close button acts like Back.
 */
package com.zalverix.zalverix.other;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class EpilepsyPopUp extends Activity {

    @Inject
    AnalyticsManager analyticsManager;

    private TextView headingText;
    private TextView bodyText1;
    private TextView bodyText2;

    private TextView bodyText3;

    private TextView bodyText4;
    private TextView bodyText5;

    private TextView bodyText6;

    private TextView bodyText7;
    private TextView bodyText8;

    private TextView bodyText9;
    private TextView bodyText10;

    private TextView bodyText11;

    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epilepsypopwindow);
        ScreenTracker.track("pop_window_epilepsy");

        // The metrics are read once here and used at the end of onCreate to size the window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        headingText = (TextView) findViewById(R.id.zalverixText5);
        bodyText1 = (TextView) findViewById(R.id.zalverixText13);
        bodyText2 = (TextView) findViewById(R.id.zalverixText14);
        bodyText3 = (TextView) findViewById(R.id.zalverixText15);
        bodyText4 = (TextView) findViewById(R.id.zalverixText16);
        bodyText5 = (TextView) findViewById(R.id.zalverixText17);
        bodyText6 = (TextView) findViewById(R.id.zalverixText18);
        bodyText7 = (TextView) findViewById(R.id.zalverixText19);
        bodyText8 = (TextView) findViewById(R.id.zalverixText20);
        bodyText9 = (TextView) findViewById(R.id.zalverixText21);
        bodyText10 = (TextView) findViewById(R.id.zalverixText22);
        bodyText11 = (TextView) findViewById(R.id.zalverixText23);
        closeButton = (Button) findViewById(R.id.closepopButton);

        // Bold goes to body texts 1, 2, 4, 6, 8 and 10 and to the close button. The heading and
        // the remaining body texts get the regular face.
        Typeface bolded = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface font = ResourcesCompat.getFont(this, R.font.comfortaa);

        headingText.setTypeface(font);
        bodyText1.setTypeface(bolded);
        bodyText2.setTypeface(bolded);
        bodyText3.setTypeface(font);
        bodyText4.setTypeface(bolded);
        bodyText5.setTypeface(font);
        bodyText6.setTypeface(bolded);
        bodyText7.setTypeface(font);
        bodyText8.setTypeface(bolded);
        bodyText9.setTypeface(font);
        bodyText10.setTypeface(bolded);
        bodyText11.setTypeface(font);
        closeButton.setTypeface(bolded);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reuses onBackPressed, which for a plain Activity finishes it and returns to
                // whichever screen opened the pop-up.
                onBackPressed();
            }
        });



        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window to 90% of each display dimension, truncated to whole pixels. For
        // example, a 1080x2340 display gives 972x2106.
        getWindow().setLayout((int) (width * .9), (int) (height *.9));
    }


}
