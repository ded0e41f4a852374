package com.zalverix.zalverix.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.ScreenTracker;
import com.zalverix.zalverix.Setup;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

/**
 * The user can change their name and their communication preferences on this screen
 */
public class Settings extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;

    //Firebase & Firestore references
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private String userId;
    /**
     * Starts as "", so toggling before loadUserName finishes stores an empty name.
     */
    private String userName = "";
    private CheckBox relevantCheckBox, marketingCheckBox;

    //References to UI elements
    private View changeNameView;
    private ImageView backButton;

    /**
     * Only failures are reported. The Firestore document is changed separately by the caller and
     * is not rolled back when the topic call fails.
     */
    private void unsubscribeRelevant() {
        /*This function is used to unsubscribe a user from the relevant comms topic on FCM*/
        FirebaseMessaging.getInstance().unsubscribeFromTopic("relevant")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(Settings.this, "Unable to successfully update this setting, please ensure you are connected to the internet and try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void unsubscribeMarketing() {
        /*This function is used to unsubscribe a user from the marketing comms topic on FCM*/
        FirebaseMessaging.getInstance().unsubscribeFromTopic("marketing")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(Settings.this, "Unable to successfully update this setting, please ensure you are connected to the internet and try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The four topic helpers differ only in topic and direction, and all report failure with the
     * same toast.
     */
    private void subscribeRelevant() {
        /*This function is used to subscribe a user to the relevant comms topic on FCM*/
        FirebaseMessaging.getInstance().subscribeToTopic("relevant")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(Settings.this, "Unable to successfully update this setting, please ensure you are connected to the internet and try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void subscribeMarketing() {
        /*This function is used to subscribe a user to the marketing comms topic on FCM*/
        FirebaseMessaging.getInstance().subscribeToTopic("marketing")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(Settings.this, "Unable to successfully update this setting, please ensure you are connected to the internet and try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Asynchronous: userName is filled in later, and stays "" if no user is signed in or the read
     * fails.
     */
    private void loadUserName() {
        /*This function is used to capture the user's name in order to store it with the communication preferences*/
        if (auth.getCurrentUser() != null) { //A user is logged in
            userId = auth.getCurrentUser().getUid();

            firestore.collection("Users").document(userId).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                // getString gives null when the field is missing, and that null is
                                // what later opt-ins store as the name.
                                userName = task.getResult().getString("name");
                            }
                        }
                    });
        }
    }

    /**
     * Existence of a document in each collection is the opt-in; field values are never read.
     * Loading also re-syncs both FCM topics to match, so every visit subscribes or unsubscribes
     * each one.
     */
    private void loadCommunicationPrefs() {
        /*This function is used to load current user preferences in order to correctly display toggle button state*/
        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user, since getCurrentUser() is used without a check.
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();
        // Documents are keyed by getEmail(), matching Register's saveRelevantOptIn and
        // saveMarketingOptIn. userId from getUid() is not used for them.
        String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        CollectionReference relevantComms = firestore.collection("Communication - Relevant");
        CollectionReference marketingComms = firestore.collection("Communication - Marketing");

        DocumentReference relevantDocument = relevantComms.document(userEmail);

        marketingComms.document(userEmail).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // On a failed read neither the checkbox nor the subscription changes, so
                        // the checkbox keeps its layout default.
                        if (task.isSuccessful()) {
                            if (task.getResult().exists()) { //This means the user has opted in to marketing comms
                                // setChecked does not fire the OnClickListener, so loading never
                                // writes back to Firestore.
                                marketingCheckBox.setChecked(true);
                                subscribeMarketing();
                            } else {
                                marketingCheckBox.setChecked(false);
                                unsubscribeMarketing();
                            }
                        }
                    }
                });

        relevantDocument.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                           @Override
                           public void onComplete(Task<DocumentSnapshot> task) {
                               if (task.isSuccessful()) {
                                   if (task.getResult().exists()) { //This means the user has opted in to relevant comms
                                       relevantCheckBox.setChecked(true);
                                       subscribeRelevant();
                                   } else {
                                       relevantCheckBox.setChecked(false);
                                       unsubscribeRelevant();
                                   }
                               }
                           }
                       }
                );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*This code is called when the screen is created, so we need to create the
         * view, link the UI elements together, and then create any listeners if there are buttons on screen*/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        /*Find the current user, and their identifiers, as well as identifying the Firestore database instance*/
        auth = FirebaseAuth.getInstance();
        userId = auth.getCurrentUser().getUid();
        firestore = FirebaseFirestore.getInstance();

        // Its result arrives later and only affects the name stored on the next opt-in.
        loadUserName();

        // Same getEmail() key as loadCommunicationPrefs; both must match what Register wrote.
        String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        /*Track which screen the user is on*/
        ScreenTracker.trackScreen("settings");

        CollectionReference relevantComms = firestore.collection("Communication - Relevant");
        CollectionReference marketingComms = firestore.collection("Communication - Marketing");

        final DocumentReference relevantDocument = relevantComms.document(userEmail);
        final DocumentReference marketingDocument = marketingComms.document(userEmail);

        /*Identifying UI elements in the xml*/
        changeNameView = findViewById(R.id.changeNameView);
        backButton = findViewById(R.id.backButton2);

        /*When the back button is pressed, send the user back to the previous screen*/
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*When the user wants to change their nick name, direct them to the Setup activity*/
        changeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, Setup.class);
                startActivity(intent);
            }
        });

        //Identifying UI elements
        relevantCheckBox = findViewById(R.id.checkBox6);
        // Both checkboxes must be found before loadCommunicationPrefs runs, because its callbacks
        // set their state.
        marketingCheckBox = findViewById(R.id.checkBox7);

        //Load marketing preferences
        loadCommunicationPrefs();

        relevantCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onClick runs after the toggle, so isChecked() is the new state.
                if (((CheckBox) view).isChecked()) { //Opt in for relevant comms
                    Toast.makeText(Settings.this, "Relevant communications enabled", Toast.LENGTH_SHORT).show();

                    Map<String, Object> relevantMap = new HashMap<>();
                    relevantMap.put("relevant_enabled", "true");
                    relevantMap.put("name", userName);
                    // Merge keeps other fields; the document's existence is what marks the opt-in.
                    relevantDocument.set(relevantMap, SetOptions.merge());

                    subscribeRelevant();

                    ScreenTracker.setRelevantCommsEnabled(Settings.this, true);
                } else { //Opt out of relevant comms
                    // Reminders are posted by ReminderBroadcast, which does not read this
                    // preference.
                    Toast.makeText(Settings.this, "Relevant communications disabled, you may still have reminders set. You can turn these off through 'Set Reminder'", Toast.LENGTH_LONG).show();
                    unsubscribeRelevant();
                    // Opt-out deletes the whole document, because loadCommunicationPrefs treats
                    // any existing document as opted in. Writing relevant_enabled as "false" would
                    // still read as enabled.
                    relevantDocument.delete();

                    ScreenTracker.setRelevantCommsEnabled(Settings.this, false);
                }
            }
        });

        marketingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) { //opt in for marketing comms toast.
                    Toast.makeText(Settings.this, "Marketing communications enabled", Toast.LENGTH_SHORT).show();

                    Map<String, Object> marketingMap = new HashMap<>();
                    marketingMap.put("marketing_enabled", "true");
                    marketingMap.put("name", userName);
                    marketingDocument.set(marketingMap, SetOptions.merge());

                    subscribeMarketing();

                    ScreenTracker.setMarketingCommsEnabled(Settings.this, true);

                } else { //Opt out of marketing comms
                    Toast.makeText(Settings.this, "Marketing communications disabled", Toast.LENGTH_SHORT).show();
                    // Same rule as relevant comms: deleting the document, not storing a "false"
                    // value, records the opt-out.
                    marketingDocument.delete();
                    unsubscribeMarketing();

                    ScreenTracker.setMarketingCommsEnabled(Settings.this, false);
                }
            }
        });
    }


}
