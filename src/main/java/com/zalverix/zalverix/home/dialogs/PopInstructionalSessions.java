/*
 * Shows a dialog-style pop-up that explains instructional sessions. onCreate inflates the layout,
 * records the screen, applies fonts and the setting badge, and wires the close button to Back. It
 * then sizes the window against the display metrics. The window sizing has to run after
 * setContentView.
 */
package com.zalverix.zalverix.home.dialogs;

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
 * Explains the instructional sessions with the setting badge. It has no preference-dependent text.
 */
public class PopInstructionalSessions extends Activity {

    private TextView titleView;
    private TextView bodyView;
    private Button closeButton;
    private ImageView badgeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowinstructional);

        // The screen is recorded under this key on each call to onCreate.
        ScreenTracker.track("pop_instructional_sessions");

        // These lookups must follow setContentView, because findViewById searches the inflated
        // layout and would return null before it.
        titleView = (TextView) findViewById(R.id.titlePopUp);
        bodyView = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeBtnImage);
        badgeImage = (ImageView) findViewById(R.id.imageView10);

        // Both fonts are loaded from resources here. The bold one goes only to the title.
        Typeface customFontBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface customFont = ResourcesCompat.getFont(this, R.font.comfortaa);

        titleView.setTypeface(customFontBold);
        bodyView.setTypeface(customFont);
        closeButton.setTypeface(customFont);
        badgeImage.setImageResource(R.drawable.badge_setting);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Closes the pop-up and goes back to the previous screen.
               onBackPressed();
            }
        });
        //WINDOW HEIGHT
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the display size in pixels, and the window size below is taken
        // from it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The width is 80% and the height 90% of the display, applied after setContentView. For
        // example, 1080×2340 gives 864×2106.
        getWindow().setLayout((int) (width * .80), (int) (height * .90));
    }
}
