/*
 * Lets the user pick a session streak goal of 3 or 7, or opt out, and records the choice in the
 * user's statistics document in Firestore. Opening the popup clears the z_setup_session_streak
 * flag first. After that, each button merges its own fields and then backs out of the activity.
 * The picker's index, not its displayed text, decides the stored streak_tracking code: 0 for no
 * goal, 1 for the 3 option and 2 for the 7 option. Only the no-goal path calls
 * createReminderChannel, which on Oreo and later also schedules a far-off alarm.
 */
package com.zalverix.zalverix.other;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class PopSetupStreak extends Activity {

    @Inject
    AnalyticsManager analyticsManager;

    private TextView titleView;
    private TextView messageView;
    private TextView everyText;
    private Button noGoalButton;
    private String[] goalOptions;
    private NumberPicker numberPicker;
    private Button setGoalButton;

    private FirebaseAuth auth;
    private CollectionReference badgesRef;
    private FirebaseFirestore db;

    /**
     * Registers the reminder notification channel and then schedules the reminder alarm. Creating
     * a channel whose ID already exists adds no second channel, so repeated calls still leave only
     * one.
     */
    private void createReminderChannel() {

        // notification channels exist from Oreo on; the reminder is only scheduled there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence notificationChannelName = "ZalverixReminderChannel";
            String notificationChannelDescription = "Channel for Zalverix reminder";
            String notificationID = "notifyZalverix";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(notificationID, notificationChannelName, importance);
            channel.setDescription(notificationChannelDescription);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            scheduleReminder();
        }

    }

    /**
     * Sets a one-shot wake-up alarm that broadcasts to ReminderBroadcast about ten years after the
     * call.
     */
    private void scheduleReminder() {

        Intent intent = new Intent(PopSetupStreak.this, ReminderBroadcast.class);

        // Request code 0 with an equal intent yields the same PendingIntent, so a later call
        // replaces the alarm set earlier instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        long timeAtButtonClick = System.currentTimeMillis();

        // 63,080,000 times 5,000 is 315,400,000,000 ms, which is 315,400,000 seconds or roughly
        // 3,650 days. The long suffixes keep this product from overflowing int.
        long tenYearsInMillis = 63080000L * 5000L;
        long alarmTime = timeAtButtonClick + tenYearsInMillis;

        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when that time
        // arrives.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindownsetupstreak);
        ScreenTracker.trackScreen("pop_setup_streak");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user, because its UID scopes every write in this activity to
        // Users/{uid}/Badges.
        String currentUser = auth.getCurrentUser().getUid();
        FirebaseFirestore.getInstance();
        db = FirebaseFirestore.getInstance();
        badgesRef = db.collection("Users")
                .document(currentUser)
                .collection("Badges");

        Map<String, Object> badgesData = new HashMap<>();
        // Written as the string "false" when the popup opens, before any button is pressed, so the
        // flag changes even if the user leaves without choosing.
        badgesData.put("z_setup_session_streak", "false");

        badgesRef.document("A_Overall_Statistics")
                .set(badgesData, SetOptions.merge());

        titleView = (TextView) findViewById(R.id.titlePopUp);
        messageView  = (TextView) findViewById(R.id.textPopUp);
        noGoalButton = (Button) findViewById(R.id.nogoalButton);
        setGoalButton = (Button) findViewById(R.id.setgoalButton);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        everyText = (TextView) findViewById(R.id.everyText);

        Typeface titlefont = ResourcesCompat.getFont(PopSetupStreak.this, R.font.comfortaabold);
        Typeface normalfont = ResourcesCompat.getFont(PopSetupStreak.this, R.font.comfortaa);

        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);

        // Indices 0 and 1 map one-to-one onto the two entries of goalOptions, so the picker shows
        // "3" and "7" while getValue() still returns 0 or 1.
        numberPicker.setMaxValue(1);
        numberPicker.setMinValue(0);
        // Without wrapping, scrolling past "7" does not cycle back to "3".
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setTypeface(normalfont);
        numberPicker.setSelectedTypeface(normalfont);

        String[] goals = {"3", "7"};

        goalOptions = goals;

        numberPicker.setValue(0);
        numberPicker.setDisplayedValues(goalOptions);

        titleView.setTypeface(titlefont);
        messageView.setTypeface(normalfont);
        setGoalButton.setTypeface(normalfont);
        noGoalButton.setTypeface(normalfont);
        everyText.setTypeface(normalfont);




        noGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenTracker.trackEvent(PopSetupStreak.this, "no_reminder");

                // The channel and the alarm are set up only on this path. Choosing a goal below
                // schedules nothing here.
                createReminderChannel();
                Map<String, Object> badgesData = new HashMap<>();
                // All three counters are reset to the integer 0 in a single merge, which leaves
                // the document's other fields intact.
                badgesData.put("streak_tracking",  0);
                badgesData.put("session_streak",  0);

                badgesData.put("streak_cutoff",  0);
                badgesRef.document("A_Overall_Statistics")
                        .set(badgesData, SetOptions.merge());

                Toast.makeText(PopSetupStreak.this, "No reminders set and session streak inactive, you can change this at any time", Toast.LENGTH_SHORT).show();

                onBackPressed();
            }
        });

        setGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The picker's range is 0 to 1, so exactly one of these two checks matches on each
                // tap. Index 0, shown as "3", stores code 1, and index 1, shown as "7", stores
                // code 2.
                if (numberPicker.getValue() == 0) {
                    ScreenTracker.trackEvent(PopSetupStreak.this, "three_day_streak");

                    Map<String, Object> badgesData = new HashMap<>();
                    badgesData.put("streak_tracking",  1);
                    badgesRef.document("A_Overall_Statistics")
                            .set(badgesData, SetOptions.merge());
                    Toast.makeText(PopSetupStreak.this, "Reminder setup, do a session to activate your session streak", Toast.LENGTH_SHORT).show();
                }

                if (numberPicker.getValue() == 1) {
                    ScreenTracker.trackEvent(PopSetupStreak.this, "seven_day_streak");

                    Map<String, Object> badgesData = new HashMap<>();
                    badgesData.put("streak_tracking",  2);
                    badgesRef.document("A_Overall_Statistics")
                            .set(badgesData, SetOptions.merge());
                    Toast.makeText(PopSetupStreak.this, "Reminder setup, do a session to activate your session streak", Toast.LENGTH_SHORT).show();
                }

                // Backs out once the merge has been started, without waiting for Firestore to
                // finish.
                onBackPressed();
            }
        });




        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // Scaled by 90% each way and truncated, so a 1080 by 2340 display becomes a 972 by 2106
        // window.
        getWindow().setLayout((int) (width * .9), (int) (height * .9));
    }
}
