/*
 * Runs the medical screening step of onboarding, where five statement checkboxes must all be
 * ticked before confirming. On creation it registers a notification channel and, on API 26 and up,
 * schedules an 8:30 p.m. reminder broadcast. Confirming stores the badge name locally, then writes
 * several Firestore documents under Users/{uid}: the badge entry, zeroed overall statistics merged
 * with tutorial flags, and login-progress flags. Only the last write, on the user document itself,
 * is awaited. If it succeeds, the badge screen opens and this activity finishes; if it fails, the
 * error message is toasted. Back navigation returns to the warning screen.
 */
package com.zalverix.zalverix.onboarding;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.other.EpilepsyPopUp;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.PopWindowGuestOnBoard;
import com.zalverix.zalverix.ReminderBroadcast;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class EpilepsyScreen extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    SharedPreferences sharedPreferences;
    private ImageView questionMarkIcon;
    private Button confirmButton;
    private Button medicalRisksButton;

    //STATEMENT CHECKS
    private boolean statementOneChecked;
    /**
     * These flags and statementOneChecked start false and change only in the checkbox click
     * listeners. They decide the confirm button's opacity but not whether confirming is allowed.
     */
    private boolean statementTwoChecked;
    private boolean statementThreeChecked;
    private boolean statementFourChecked;
    private boolean statementFiveChecked;

    private CheckBox statementCheckBox1;
    private CheckBox statementCheckBox2;
    private CheckBox statementCheckBox3;
    private CheckBox statementCheckBox4;
    private CheckBox statementCheckBox5;

    /**
     * Made visible before the final Firestore write and hidden again in its completion callback,
     * whatever the outcome.
     */
    private ProgressBar uploadProgress;

    @Inject FirebaseAuth auth;
    @Inject FirebaseFirestore firestore;

    /**
     * Assigned on each confirm tap that passes the checkbox test, and null until then.
     */
    private FirebaseFirestore db;

    /**
     * Points at Users/{uid}/Badges once a confirm tap has passed the checkbox test.
     */
    private CollectionReference badgesCollection;



    /**
     * A notification must name the id notifyZalverix to post under this channel. Creating a
     * channel whose id already exists makes no duplicate. The reminder alarm is scheduled only
     * inside the API 26+ branch, so older devices get no alarm from here.
     */
    private void createNotificationChannel7() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Zalverix Relevant Communications";
            String description = "Relevant communications from the Zalverix App";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifyZalverix", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            scheduleReminderAlarm();
        }
    }

    /**
     * Marks the badge as earned through ScreenTracker, opens NewBadge and finishes this activity,
     * so Back from the badge screen does not land on the form again.
     */
    private void openNewBadge() {
        ScreenTracker.markBadgeEarned(true, "true");
        Intent badgePage = new Intent(this, NewBadge.class);
        startActivity(badgePage);
        finish();
    }


    /**
     * Schedules one non-repeating RTC_WAKEUP alarm that delivers ReminderBroadcast at 20:30 local
     * time. Before 18:00 the target is today; from 18:00 on it is tomorrow. For example, a call at
     * 14:10 gives 20:30 today and a call at 19:05 gives 20:30 the next day. The PendingIntent is
     * built from the same intent and request code each time, so a new call replaces any alarm
     * still pending from an earlier one.
     */
    private void scheduleReminderAlarm(){
        //UPCOMING NOTIFICATION LOGIC
        Intent alarmIntent = new Intent(this, ReminderBroadcast.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int scheduledDay = calendar.get(Calendar.DAY_OF_WEEK);
        if(currentHour >=18){
            scheduledDay = scheduledDay+1;
        }

        // Set the alarm for 8:30 p.m.
        Calendar calendar2 = Calendar.getInstance();
        // Only hour, day, minute and second are overwritten. Milliseconds stay from the current
        // time, so the alarm lands within one second after 20:30:00.
        calendar2.setTimeInMillis(System.currentTimeMillis());
        calendar2.set(Calendar.HOUR_OF_DAY, 20);
        calendar2.set(Calendar.DAY_OF_WEEK, scheduledDay);
        calendar2.set(Calendar.MINUTE, 30);
        calendar2.set(Calendar.SECOND, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), pendingIntent);
    }


    @Override
    public void onBackPressed() {
        // Leaves by starting the warning screen explicitly and finishing this one. The left-slide
        // transition is set after startActivity and finish, which is when
        // overridePendingTransition takes effect.
        Intent backIntent = new Intent(this, EpilepsyWarningScreen.class);
        startActivity(backIntent);
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epilepsy_screen);
        ScreenTracker.track("medical_screening_questions");

        // The channel and the alarm are set up on every creation of this screen, before any
        // statement is confirmed.
        createNotificationChannel7();



        auth = FirebaseAuth.getInstance();
        uploadProgress = (ProgressBar) findViewById(R.id.uploadProgress);
        medicalRisksButton=(Button)findViewById(R.id.popMedicalRisks);
        statementCheckBox1 = (CheckBox) findViewById(R.id.checkBox);
        statementCheckBox2 = (CheckBox) findViewById(R.id.checkBox2);
        statementCheckBox3 = (CheckBox) findViewById(R.id.checkBox3);
        statementCheckBox4 = (CheckBox) findViewById(R.id.checkBox4);
        statementCheckBox5 = (CheckBox) findViewById(R.id.checkBox5);

        questionMarkIcon = (ImageView) findViewById(R.id.questionMarkPopUp);
        // Opens the help pop-up on top of this screen without finishing it, so closing the pop-up
        // returns here.
        questionMarkIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent questionMarkIntent = new Intent(EpilepsyScreen.this, PopWindowGuestOnBoard.class);
                startActivity(questionMarkIntent);
            }
        });

        confirmButton = (Button) findViewById(R.id.confirmationButton);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whether to proceed is decided here from the checkboxes themselves, not from the
                // tracked flags, so a dimmed button still takes taps. With any box unticked, only
                // the toast below is shown.
                if(statementCheckBox1.isChecked() && statementCheckBox2.isChecked() && statementCheckBox3.isChecked() && statementCheckBox4.isChecked() && statementCheckBox5.isChecked()){
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    // Saves the badge name under the key badgeName in the private sharedPrefs
                    // file.
                    myEdit.putString("badgeName", BadgeConstants.BADGE_NAME);
                    myEdit.apply();


                    auth = FirebaseAuth.getInstance();
                    // Precondition: a user must be signed in, because getUid is called directly on
                    // getCurrentUser().
                    String uid = auth.getCurrentUser().getUid();

                    firestore = FirebaseFirestore.getInstance();
                    Map<String, Object> badgeEntry = new HashMap<>();
                    // The same map marks the badge document and is later merged into the user
                    // document itself, so completed="true" ends up in both places.
                    badgeEntry.put("completed", "true");

                    //set up badges collection
                    db = FirebaseFirestore.getInstance();
                    badgesCollection = db.collection("Users").document(uid).collection("Badges");
                    // Merge writes keep any other fields already in the target documents. This
                    // write and the next three have no listener, so their results are never
                    // checked.
                    badgesCollection.document(BadgeConstants.BADGE_NAME).set(badgeEntry, SetOptions.merge());

                    //Set up total statistics for badges
                    Map<String, Object> newTotalStatistics = new HashMap<>();
                    newTotalStatistics.put("total_minutes", 0);
                    newTotalStatistics.put("total_sessions", 0);
                    newTotalStatistics.put("streak_tracking", 0);
                    newTotalStatistics.put("session_streak", 0);
                    newTotalStatistics.put("streak_cutoff", 0);
                    // Seeds all five counters with 0. Because merge overwrites the listed fields,
                    // confirming again resets existing counters to 0.
                    badgesCollection.document("A_Overall_Statistics").set(newTotalStatistics, SetOptions.merge());

                    //Set up tutorials update too
                    Map<String, Object> newTutorialsData = new HashMap<>();
                    newTutorialsData.put("z_first_time_home", "true");
                    newTutorialsData.put("z_first_time_session_log", "true");
                    newTutorialsData.put("z_setup_session_streak", "false");
                    newTutorialsData.put("z_sleep_session_completed", "false");
                    newTutorialsData.put("z_guided_session_completed", "false");
                    newTutorialsData.put("z_open_session_completed", "false");

                    // This is a second merge into the same A_Overall_Statistics document. Both
                    // writes merge, so the tutorial flags sit beside the counters instead of
                    // replacing them.
                    badgesCollection.document("A_Overall_Statistics").set(newTutorialsData, SetOptions.merge());

                    //Update the log in progress
                    Map<String, Object> loginStatus = new HashMap<>();
                    loginStatus.put("epilepsy_completed", "true");
                    loginStatus.put("instructions_completed", "true");
                    // Records onboarding progress on the user document, which the final write
                    // below also merges into.
                    db.collection("Users").document(uid).set(loginStatus, SetOptions.merge());

                    // The progress bar covers only the write that follows. The earlier writes are
                    // not awaited, so the badge screen can open before they are confirmed.
                    uploadProgress.setVisibility(View.VISIBLE);
                    //report completion
                    firestore.collection("Users").document(uid).set(badgeEntry,SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                openNewBadge();
                            } else {
                                // On failure the user stays on the form with the message toasted
                                // and can tap confirm again, which repeats every write above.
                                String errorMessage = task.getException().getMessage();
                                Toast.makeText(EpilepsyScreen.this, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
                            }

                            // Runs for both outcomes. On success, openNewBadge has already called
                            // finish, so this only hides the bar on a closing screen.
                            uploadProgress.setVisibility(View.INVISIBLE);

                        }
                    });
                }else {
                    Toast.makeText(EpilepsyScreen.this, "Please ensure you have read, understood and confirmed all of the statements", Toast.LENGTH_LONG).show();
                }



            }
        });

        // Ticking a box restores full opacity only when all five flags are true, while unticking
        // any box dims the button to 0.2 at once. For example, ticking boxes 1–4 leaves the button
        // dim, ticking box 5 makes it opaque, and unticking box 3 dims it again.
        statementCheckBox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    statementOneChecked=true;
                    if(statementOneChecked==true && statementTwoChecked==true && statementThreeChecked==true && statementFourChecked==true && statementFiveChecked==true) {
                        confirmButton.setAlpha(1f);
                    }

                } else{
                    statementOneChecked=false;
                    confirmButton.setAlpha(0.2f);
                }

            }
        });

        // Statements two to five use the same rule as the first, each listener updating only its
        // own flag.
        statementCheckBox2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    statementTwoChecked=true;
                    if(statementOneChecked==true && statementTwoChecked==true && statementThreeChecked==true && statementFourChecked==true && statementFiveChecked==true) {
                        confirmButton.setAlpha(1f);
                    }

                } else{
                    statementTwoChecked=false;
                    confirmButton.setAlpha(0.2f);
                }

            }
        });

        statementCheckBox3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    statementThreeChecked=true;
                    if(statementOneChecked==true && statementTwoChecked==true && statementThreeChecked==true && statementFourChecked==true && statementFiveChecked==true) {
                        confirmButton.setAlpha(1f);
                    }

                } else{
                    statementThreeChecked=false;
                    confirmButton.setAlpha(0.2f);
                }

            }
        });

        statementCheckBox4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    statementFourChecked=true;
                    if(statementOneChecked==true && statementTwoChecked==true && statementThreeChecked==true && statementFourChecked==true && statementFiveChecked==true) {
                        confirmButton.setAlpha(1f);
                    }

                } else{
                    statementFourChecked=false;
                    confirmButton.setAlpha(0.2f);
                }

            }
        });

        statementCheckBox5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    statementFiveChecked=true;
                    if(statementOneChecked==true && statementTwoChecked==true && statementThreeChecked==true && statementFourChecked==true && statementFiveChecked==true) {
                        confirmButton.setAlpha(1f);
                    }

                } else{
                    statementFiveChecked=false;
                    confirmButton.setAlpha(0.2f);
                }

            }
        });

        // Opens the medical-risks pop-up over this screen, which stays on the back stack.
        medicalRisksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent epilepsyPopUpIntent = new Intent(EpilepsyScreen.this, EpilepsyPopUp.class);
                startActivity(epilepsyPopUpIntent);
            }
        });


    }
}
