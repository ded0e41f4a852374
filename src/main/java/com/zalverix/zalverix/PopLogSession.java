/*
 * Shows a popup with the log badge and, as soon as it opens, merges two badge flags into the
 * signed-in user's statistics document in Firestore. The write is started before the views are
 * styled, and no listener waits on it, so the popup appears however the write turns out. The close
 * button only backs out of the activity. The window is resized last, to 90% of the display in both
 * directions.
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

public class PopLogSession extends Activity {


    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private ImageView badgeImage;
    private FirebaseAuth auth;
    private CollectionReference badgesRef;
    private FirebaseFirestore db;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowlogsession);
        ScreenTracker.trackScreen("pop_log_session");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        badgeImage = (ImageView) findViewById(R.id.imageView10);
        badgeImage.setImageResource(R.drawable.badge_log);

        auth = FirebaseAuth.getInstance();
        // Needs a signed-in user, because the UID picks the user document whose Badges
        // subcollection holds the statistics.
        String currentUser = auth.getCurrentUser().getUid();
        FirebaseFirestore.getInstance();
        db = FirebaseFirestore.getInstance();
        badgesRef = db.collection("Users")
                .document(currentUser)
                .collection("Badges");

        Map<String, Object> badgesData = new HashMap<>();
        // Both flags are written as the strings "true" and "false", not as booleans.
        badgesData.put("z_setup_session_streak", "true");
        badgesData.put("z_first_time_session_log", "false");

        // Merge mode replaces only the two keys above and keeps every other field of
        // A_Overall_Statistics. It creates the document if it does not exist.
        badgesRef.document("A_Overall_Statistics")
                .set(badgesData, SetOptions.merge());

        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        closeButton = (Button) findViewById(R.id.closeButton);

        Typeface titlefont = ResourcesCompat.getFont(PopLogSession.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopLogSession.this, R.font.comfortaa);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        closeButton.setTypeface(normalfont);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each side is scaled and then truncated by the int cast: a 1080 by 2340 display gives a
        // 972 by 2106 window.
        getWindow().setLayout((int) (width * .9), (int) (height * .9));

    }
}
