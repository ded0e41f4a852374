/*
 * Shows a popup about open exploration sessions with a badge, styled text and a close control. It
 * swaps in other title and message text depending on a stored home-screen preference. The layout's
 * own text stays unless the normal_home_screen preference is exactly the string "false". The
 * window is sized to 80% by 90% of the display before the preference is read.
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

public class PopOpenSessions extends Activity {
    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowopen);
        ScreenTracker.trackScreen("pop_open_sessions");


        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        Typeface titlefont = ResourcesCompat.getFont(PopOpenSessions.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopOpenSessions.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);
        badgeImage.setImageResource(R.drawable.badge_openexplore);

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
        // A 1080 by 2340 display gives an 864 by 2106 window once the int casts truncate.
        getWindow().setLayout((int) (width * .8), (int) (height * .9));


        // Reads the app-private sharedPrefs file. The same file and key drive the matching text
        // swap in the sleep sessions popup.
        SharedPreferences sharedPreferencesHomeScreenProfile =
                getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // The value is stored as a string, not a boolean. A missing key defaults to "true", which
        // keeps the layout's text.
        String normal_landing_screen = sharedPreferencesHomeScreenProfile.getString("normal_home_screen", "true");

        // Only the exact lowercase "false" matches, so values such as "False" or "no" also leave
        // the default text in place.
        if (normal_landing_screen.equals("false")) {
            titleView.setText("Relax and De-Stress");
            messageView.setText("Relax and reset with these immersive subconscious journeys");
        }
    }
}
