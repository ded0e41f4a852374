/*
 * Informational pop-up about intention setting with a single close button. It applies the app
 * fonts to its text and sizes its window to 90 percent of the display in both directions.
 */
package com.zalverix.zalverix.guest;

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

public class PopIntentionSetting extends Activity {

    private TextView titleView;
    private TextView bodyView;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowintentionsetting);

        ScreenTracker.track("pop_intention_setting");

        //WINDOW HEIGHT
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        titleView = (TextView) findViewById(R.id.titlePopUp);
        bodyView = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeBtnImage);

        Typeface customFontBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface customFont = ResourcesCompat.getFont(this, R.font.comfortaa);
        titleView.setTypeface(customFontBold);
        bodyView.setTypeface(customFont);
        closeButton.setTypeface(customFont);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Closing goes through onBackPressed, which finishes this activity, so it acts the same as
        // the system back action.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The size is taken from the default display's metrics read earlier. For example, 1080 by
        // 2000 pixels gives 972 by 1800.
        getWindow().setLayout((int) (width * .9), (int) (height * .9));
    }


}
