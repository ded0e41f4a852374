package com.zalverix.zalverix;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.home.Home;

/**
 * Activity class used for managing the reminders within the app
 */

public class StreakManager extends AppCompatActivity
{
    // Initialise button for next step
    private Button confirmButton;

    // Firestore variables
    private FirebaseFirestore firestore;
    private FirebaseAuth auth;
    private CollectionReference badgeDocument;

    // Reminder options
    private NumberPicker intervalPicker;
    private String[] reminderOptions;
    private int streakInterval;

    /**
     * Lets the user pick a reminder interval, schedules a reminder broadcast and stores the
     * choice, then opens Home.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streak_manager);

        // Create the reminder channel
        createReminderChannel();

        ScreenTracker.track("streak_manager");

        // Declare number picker
        intervalPicker = (NumberPicker) findViewById(R.id.numberPicker);

        // Set the minimum and maximum values
        intervalPicker.setMaxValue(1);
        // The range 0..1 gives exactly two positions, one for each entry in reminderOptions.
        // Changing the range or the array length means changing both. Index 1 ("Every 7 days") is
        // preselected below.
        intervalPicker.setMinValue(0);

        // Set wrap to false to prevent scrolling over ends
        intervalPicker.setWrapSelectorWheel(false);

        // Load the font
        Typeface typeface = ResourcesCompat.getFont(StreakManager.this, R.font.comfortaabold);
        // The same face is used for normal and selected items, so the whole wheel renders in one
        // font.
        intervalPicker.setTypeface(typeface);
        intervalPicker.setSelectedTypeface(typeface);

        // Set options to be displayed
        reminderOptions = new String[]{"Every 3 days", "Every 7 days"};

        // Set latest value to be selected
        intervalPicker.setValue(1);

        // Update the number picker
        intervalPicker.setDisplayedValues(reminderOptions);

        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toast shows before the alarm is set or anything is saved.
                Toast.makeText(StreakManager.this, "Reminder Set", Toast.LENGTH_SHORT).show();

                // Grab streak interval to be saved
                streakInterval = intervalPicker.getValue();

                // Initialise the intent for the reminder broadcast
                Intent reminderIntent = new Intent(StreakManager.this, ReminderBroadcast.class);
                // Request code 0 with an identical intent yields the same PendingIntent each time.
                // Confirming again therefore replaces the earlier alarm rather than adding a
                // second one.
                PendingIntent reminderPending = PendingIntent.getBroadcast(StreakManager.this, 0, reminderIntent, 0);

                AlarmManager reminderAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);

                // The alarm first fires one picked interval (3 or 7 days) after confirming and then
                // repeats at that interval. RTC_WAKEUP wakes the device if it is asleep.
                long intervalMillis = (streakInterval == 0 ? 3 : 7) * AlarmManager.INTERVAL_DAY;
                reminderAlarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, reminderPending);

                // Save the streak interval to firestore
                saveStreakInterval();

                // Initialise the intent for the activity
                Intent homeIntent = new Intent(StreakManager.this, Home.class);

                // Start the activity
                startActivity(homeIntent);
            }
        });
    }
    /**
     * Stores the picker index as "streak_tracking": 0 means every 3 days and 1 means every 7 days,
     * not the day count itself. The write is started without waiting for it, and the caller opens
     * Home right after.
     */
    private void saveStreakInterval()
    {
        // Set up authentication
        auth = FirebaseAuth.getInstance();

        // Get the current user's ID
        String userId = auth.getCurrentUser().getUid();

        // Initiate Firestore
        firestore = FirebaseFirestore.getInstance();

        // Define the Hashmap
        Map<String, Integer> saveMap = new HashMap<>();

        // Store interval to track
        saveMap.put("streak_tracking", streakInterval);

        // Initialise firestore
        firestore = FirebaseFirestore.getInstance();

        // Set up the badges collection
        badgeDocument = firestore.collection("Users").document(userId).collection("Badges");

        // Set up the firestore document
        badgeDocument.document("A_Overall_Statistics").set(saveMap, SetOptions.merge());
    }
    /**
     * Notification channels exist only from Android 8.0 (API 26), so older versions create
     * nothing. This runs on every onCreate, and creating a channel whose id already exists does
     * not add a second one.
     */
    private void createReminderChannel()
    {
        // Check system version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Declare channel information
            CharSequence name = "ZalverixReminderChannel";
            String description = "Channel for Zalverix reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Create the notification channel
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
