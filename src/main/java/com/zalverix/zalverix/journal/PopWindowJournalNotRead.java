/*
 * Shows a pop-up with the personal journal badge, a title and body text in the app's fonts, and a
 * close button that returns to the previous screen. After wiring the views, it shrinks its window
 * to 80% of the screen width and 90% of the height, the same sizing the share pop-up uses.
 */
package com.zalverix.zalverix.journal;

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
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class PopWindowJournalNotRead extends PopWindowJournalNotReadActivityBase {

    @Inject
    AnalyticsManager repository;

    private TextView titleText, bodyText;
    private Button closeButton;
    private ImageView badgeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*This code is used to create the pop up window that shows when the user tries to visit the personal journal*/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowjournalnotread);
        ScreenTracker.trackScreen("pop_journal_not_read");

        titleText = findViewById(R.id.titlePopUp);
        bodyText = findViewById(R.id.textPopUp);
        closeButton = findViewById(R.id.closeBtnImage);
        badgeImage = findViewById(R.id.imageView10);

        // The bold face is used only for the title; the regular face is used for the body text and
        // the close button.
        Typeface TF1 = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface TF2 = ResourcesCompat.getFont(this, R.font.comfortaa);

        titleText.setTypeface(TF1);
        bodyText.setTypeface(TF2);
        closeButton.setTypeface(TF2);

        // The badge image is set here in code, so the layout's own image for this view is
        // replaced.
        badgeImage.setImageResource(R.drawable.badge_personaljournal);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*When we exit this pop up, the user goes back to the previous screen*/
                onBackPressed();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display size in pixels is read here so the window can be sized as a fraction of it
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // For example, a 720 x 1600 screen gives a 576 x 1440 window, with the int casts dropping
        // any fractional pixel.
        getWindow().setLayout((int) (width * 0.80), (int) (height * 0.90));

    }

    }
