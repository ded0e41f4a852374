/*
 * Pop-up that describes guided sessions with a badge image and a close button. It sizes its window
 * from the display metrics, then may swap its title and body text according to a stored
 * home-screen preference.
 */
package com.zalverix.zalverix.home.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class PopGuidedSessions extends Activity {

    private TextView titleView;
    private TextView bodyView;
    private Button closeButton;
    private ImageView badgeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowguided);

        ScreenTracker.track("pop_guided_sessions");

        titleView = (TextView) findViewById(R.id.titlePopUp);
        bodyView = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        Typeface customFontBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface customFont = ResourcesCompat.getFont(this, R.font.comfortaa);

        titleView.setTypeface(customFontBold);
        bodyView.setTypeface(customFont);
        closeButton.setTypeface(customFont);
        // The badge drawable is set in code rather than taken from the layout.
        badgeImage.setImageResource(R.drawable.badge_guided);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //WINDOW HEIGHT
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // This window is narrower than the other pop-ups, 80 percent wide by 90 percent high. For
        // example, 1000 by 2000 pixels gives 800 by 1800.
        getWindow().setLayout((int)(width*.80),(int)(height*.90));

        //alternate text when the normal home screen is turned off
        SharedPreferences prefs2 = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // The preference is stored as a string, and it defaults to "true" when the key has never
        // been written.
        String showTitleNormal = prefs2.getString("normal_home_screen" , "true");

        // Only the exact string "false" replaces the text. Any other value keeps the title and
        // body from the layout.
        if (showTitleNormal.equals("false")) {
            titleView.setText("Explore Your Mind");
            bodyView.setText("Sessions designed to help you actively explore specific topics");

        }
    }
}
