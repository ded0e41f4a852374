/*
 * Shows a popup for a lost streak, reusing the log badge image, and on opening resets the user's
 * streak_cutoff to zero in Firestore. The reset is a merge into
 * Users/{uid}/Badges/A_Overall_Statistics that nothing waits on, so the popup is drawn without
 * waiting for it. Closing only backs out of the activity. The window is sized last, to 90% of the
 * display each way.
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;

public class PopLostStreak extends Activity {

    private FirebaseAuth auth;
    private CollectionReference badgesRef;
    private FirebaseFirestore db;
    private ImageView badgeImage;
    private Button closeButton;
    private TextView titleView;
    private TextView messageView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowloststreak);
        ScreenTracker.trackScreen("pop_lost_streak");
        badgeImage = (ImageView) findViewById(R.id.imageView10);
        badgeImage.setImageResource(R.drawable.badge_log);

        auth = FirebaseAuth.getInstance();
        // A signed-in user is needed here, because the UID scopes the write to that user's own
        // Badges collection.
        String currentUser = auth.getCurrentUser().getUid();
        FirebaseFirestore.getInstance();
        db = FirebaseFirestore.getInstance();
        badgesRef = db.collection("Users")
                .document(currentUser)
                .collection("Badges");

        Map<String, Object> badgesData = new HashMap<>();
        // Stored as the integer 0. The merge below changes only this field and leaves other
        // statistics, such as session_streak, as they are.
        badgesData.put("streak_cutoff", 0);

        badgesRef.document("A_Overall_Statistics")
                .set(badgesData, SetOptions.merge());

        Typeface titlefont = ResourcesCompat.getFont(PopLostStreak.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopLostStreak.this, R.font.comfortaa);

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setTypeface(normalfont);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // Width and height are each cut to 90% and truncated, so a 720 by 1280 display gives a 648
        // by 1152 window.
        getWindow().setLayout((int) (width * .9), (int) (height * .9));

    }
}
