/*
 * Journal screen shown after a guided session, where the title is fixed to the session name stored
 * under "session" and only the description can be edited. Opening the screen advances the stored
 * part number of the two four-part series in Firestore. Saving adds a Note to the user's
 * "Notebook" collection, using "Session Completed" when the description is blank. openNextScreen
 * then goes either to the onboarding purchase screen, once after NewBadge's demo branch set
 * "onboardingPurchase", or to Home with an in-app review flag. Back presses do nothing, so the
 * user leaves through a save.
 */
package com.zalverix.zalverix.journal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.Analytics;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.UnlockAllContentOnboarding;
import app.analytics.AnalyticsManager;
import app.analytics.InAppReviewManager;
import javax.inject.Inject;
import app.analytics.ProfileManager;
import app.analytics.ZalverixRemoteConfig;

public class NewNoteExperience extends NewNoteExperienceActivityBase {

    @Inject
    AnalyticsManager repository;
    @Inject
    ProfileManager profileManager;
    @Inject
    ZalverixRemoteConfig remoteConfig;
    @Inject
    SharedPreferences sharedPreferences;

    private EditText titleEdit;
    private EditText descriptionEdit;
    private Button saveButton;
    @Inject FirebaseFirestore firestore;
    @Inject FirebaseAuth auth;
    private String userId;
    private CollectionReference notebookRef;
    /**
     * Read in onCreate and reused as the locked note title and as the session label in analytics.
     */
    private String sessionName;
    /**
     * Built in onCreate from the remote config, preferences, Firestore and auth; openNextScreen
     * asks it whether Home should show the review dialog.
     */
    private InAppReviewManager reviewManager;
    private CollectionReference badgesRef;
    private ImageView saveIcon;


    /**
     * One-shot routing: a "true" onboardingPurchase flag is reset to "false" before leaving, so
     * only the first save after the demo badge goes to UnlockAllContentOnboarding, and later saves
     * go Home.
     */
    private void openNextScreen() {
        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        String onboardingCheck = sharedPref.getString("onboardingPurchase","false");
        Intent nextIntent;
        if(onboardingCheck.equals("true")){

            SharedPreferences pref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("onboardingPurchase", "false");
            edit.apply();

            nextIntent = new Intent(this,UnlockAllContentOnboarding.class);
        } else {
            nextIntent = new Intent(this,Home.class);
            // Home asks for an in-app review once enough sessions are done.
            nextIntent.putExtra("show_in_app_review_dialog", reviewManager.shouldRequestReview());
        }

        // finish() removes this screen, so returning does not show the journal form again.
        startActivity(nextIntent);
        finish();
    }


    //saves the session to the notebook in firebase and takes the user to the next screen
    private void saveSession() {

        //get the text from the editNote and saves them as strings
        String title = titleEdit.getText().toString();
        String description = descriptionEdit.getText().toString();

        //stamps the note with the time posted
        Calendar nowC = Calendar.getInstance();
        int dateDay = nowC.get(Calendar.DATE);
        int dateMonth = nowC.get(Calendar.MONTH);
        int dateYear = nowC.get(Calendar.YEAR);

        Date dateStamp = Calendar.getInstance().getTime();

        // A blank description still produces an entry, replaced with "Session Completed" and
        // logged with length 0, so every save records the session; typing "calm" instead logs
        // length 4 and stores "calm".
        if (description.trim().isEmpty()) {
            description = "Session Completed";
            Analytics.logJournalEntry(this,0,sessionName);
        } else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("completed", "true");
            params.putString("journal_session_title", sessionName);
            Analytics.logJournalEntry(this,description.length(),sessionName);
        }

        // The add is not awaited; the toast and navigation happen right away, whatever Firestore
        // returns.
        notebookRef.add(new Note(title,description,dateDay,dateMonth,dateYear,dateStamp));
        Toast.makeText(this, "Session logged", Toast.LENGTH_SHORT).show();

        openNextScreen();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note_experience);

        Analytics.logScreenView("experience_journal_entry");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setTitle("Add Note");

        SharedPreferences sharedPref = getSharedPreferences("sharedPrefs",MODE_PRIVATE);

        // Falls back to "Journal Entry" when no session name was stored.
        sessionName = sharedPref.getString("session","Journal Entry");
        titleEdit = findViewById(R.id.edit_text_title);
        titleEdit.setText(sessionName);
        // Disabled so the note title always equals the session name.
        titleEdit.setEnabled(false);

        descriptionEdit = findViewById(R.id.edit_text_description);

        //show save icon when box focused on
        saveIcon = (ImageView) findViewById(R.id.saveNoteBtn3);
        // Any focus change, gained or lost, makes the save icon visible, and nothing here hides it
        // again.
        descriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                saveIcon.setVisibility(View.VISIBLE);
            }
        });

        // The save icon, the save button and the menu item all call saveSession.
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveSession();
            }
        });


        saveButton = findViewById(R.id.saveNoteBtn);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveSession();
            }
        });

        //setting user and getting personal notebook in database
        auth = FirebaseAuth.getInstance();
        // Replaces the injected auth with FirebaseAuth's default instance, and firestore is
        // replaced likewise below, so notebookRef, badgesRef and reviewManager all use these
        // instances. A signed-in user is required, since getCurrentUser() returns null otherwise.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        notebookRef = firestore.collection("Users").document(userId).collection("Notebook");
        badgesRef = firestore.collection("Users").document(userId).collection("Badges");
        // Loads the user's completed sessions for the review check on save.
        reviewManager = new InAppReviewManager(remoteConfig, sharedPreferences, firestore, auth);

        //advances the stored session number of the series
        if(sessionName.equals("Emotional Blocks: 1")) {
            // Each series keeps its next part as a string in
            // Users/{uid}/Sessions/{series}.session_number: part 1 stores "2", part 2 stores "3",
            // and part 4 wraps back to "1". The merge runs when this screen opens, whether or not
            // the user then saves.
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "2");
            sessionsRef.document("emotional_blocks").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Emotional Blocks: 2")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "3");
            sessionsRef.document("emotional_blocks").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Emotional Blocks: 3")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "4");
            sessionsRef.document("emotional_blocks").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Emotional Blocks: 4")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "1");
            sessionsRef.document("emotional_blocks").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Instructional Series: 1")) {
            // Same cycle for the instructional series: "Instructional Series: 3" stores "4", and
            // "Instructional Series: 4" wraps to "1".
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "2");
            sessionsRef.document("instructional_series").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Instructional Series: 2")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "3");
            sessionsRef.document("instructional_series").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Instructional Series: 3")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "4");
            sessionsRef.document("instructional_series").set(data2, SetOptions.merge());
        }

        if(sessionName.equals("Instructional Series: 4")) {
            CollectionReference sessionsRef = firestore.collection("Users").document(userId).collection("Sessions");
            Map<String, Object> data2 = new HashMap<>();
            data2.put("session_number", "1");
            sessionsRef.document("instructional_series").set(data2, SetOptions.merge());
        }




        //reads whether the first session log has been recorded
        badgesRef.document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot statistics = task.getResult();
                    String firstSessionLog = statistics.getString("z_first_time_session_log");
                    "true".equals(firstSessionLog);
                }
            }
        });

    }

    /**
     * Empty and without a call to super, so the back button does nothing on this screen and a save
     * is the way to leave it.
     */
    @Override
    public void onBackPressed() {

    }


    //creates the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //gets the menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.new_note_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    //saves the note when clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //add a note to the notebook
            case R.id.save_note:
                // Same path as the two save controls: saves the session and moves to the next
                // screen.
                saveSession();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }





}
