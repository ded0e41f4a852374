/*
 * Pop-up that invites the user to try the demo experience. On creation it writes the same
 * first-home flag into the user's Badges statistics document as the first-home pop-up, then offers
 * to leave or open the demo. It sets fonts and sizes its window to 90 percent of the display.
 */
package com.zalverix.zalverix.home.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.landing.LandingDemoExperience;
import com.zalverix.zalverix.ScreenTracker;

public class PopDoDemo extends Activity {

    private TextView titleView;
    private TextView bodyView;
    private Button exploreButton;
    private Button demoButton;
    private ImageView badgeImage;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore ;
    private CollectionReference badgesRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowdodemo);

        ScreenTracker.track("pop_do_demo");

        //WINDOW HEIGHT
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //BADGE IMAGE
        badgeImage = (ImageView) findViewById(R.id.imageView10);
        badgeImage.setImageResource(R.drawable.badge_demo);

        //record that the first home pop-up has been shown
        auth = FirebaseAuth.getInstance();
        // getCurrentUser() must return a user here, because its uid is used directly to build the
        // Users/{uid}/Badges path.
        String userId = auth.getCurrentUser().getUid();

        FirebaseFirestore.getInstance();
        firestore = FirebaseFirestore.getInstance();
        badgesRef =  firestore.collection("Users").document(userId).collection("Badges");

        // Stores the string "false" under z_first_time_home. The merge option leaves every other
        // field in A_Overall_Statistics in place, and the write runs asynchronously with no
        // completion handling.
        Map<String,Object> onboarding = new HashMap<>();
        onboarding.put("z_first_time_home","false");
        badgesRef.document("A_Overall_Statistics").set(onboarding, SetOptions.merge());


        titleView = (TextView) findViewById(R.id.titlePopUp);
        bodyView = (TextView) findViewById(R.id.textPopUp);
        exploreButton = (Button) findViewById(R.id.exploreApp);
        demoButton = (Button) findViewById(R.id.demoExperience);

        Typeface customFontBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface customFont = ResourcesCompat.getFont(this, R.font.comfortaa);
        titleView.setTypeface(customFontBold);
        bodyView.setTypeface(customFont);
        exploreButton.setTypeface(customFont);
        demoButton.setTypeface(customFont);

        // The explore button just finishes the pop-up through onBackPressed.
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Launches LandingDemoExperience on top of this pop-up, which stays open beneath it.
        demoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PopDoDemo.this, LandingDemoExperience.class);
                startActivity(intent);
            }
        });

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The int cast truncates toward zero. A 1000 by 2000 pixel display gives a window of 900
        // by 1800.
        getWindow().setLayout((int)(width*.9),(int)(height*.90));
    }
}
