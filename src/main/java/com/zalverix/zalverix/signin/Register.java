package com.zalverix.zalverix.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import com.zalverix.zalverix.PopMarketingComms;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import javax.inject.Inject;

/**
 * Email sign-up screen. On success it writes the user record and the relevant-comms opt-in, adds
 * the marketing opt-in only if ticked, then moves to EpilepsyWarningScreen.
 */
public class Register extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    @Inject
    FirebaseRemoteConfig appConfig;
    /*This code is used to allow new users to register with the app via email*/

    private EditText nameField, emailField, passwordField;
    private Button setupButton, returnLoginButton;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private ImageView backButton;
    private ProgressBar progressBar;
    private CheckBox marketingCheckBox;
    private TextView marketingText, termsText;

    private Boolean marketingEnabled = false;

    /**
     * Needs a signed-in user. The document key comes from getCurrentUser().getEmail(), while the
     * Users document uses getUid(). Settings reads these opt-in documents by getEmail(), so the two
     * keys must stay in step.
     */
    private void saveRelevantOptIn() {
        /*This method is used to save relevant opt in in firebase and on device*/

        String userId = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String name = nameField.getText().toString();

        //Updating Firebase
        DocumentReference relevantRef = db.collection("Communication - Relevant").document(userId);
        Map<String, Object> relevantMap = new HashMap<>();
        relevantMap.put("relevant_enabled", "true");
        relevantMap.put("name", name);
        // Merge keeps existing fields. The opt-in is recorded by the document existing: Settings
        // checks only existence, not relevant_enabled. The topic subscription that follows has no
        // completion listener, and Settings re-syncs it from this document on each load.
        relevantRef.set(relevantMap, SetOptions.merge());

        //Subscribing to Firebase Cloud Messaging topic
        FirebaseMessaging.getInstance().subscribeToTopic("relevant");
    }

    /**
     * Same shape as saveRelevantOptIn, using the marketing collection and topic. It is called only
     * when marketingEnabled is true once the user record has saved.
     */
    private void saveMarketingOptIn() {
        /*This method is used to save marketing opt in in firebase and on device*/

        Log.d("marketing enabled", String.valueOf(marketingEnabled));

        String userId = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String name = nameField.getText().toString();

        //Updating Firebase
        DocumentReference marketingRef = db.collection("Communication - Marketing").document(userId);
        Map<String, Object> marketingMap = new HashMap<>();
        marketingMap.put("marketing_enabled", "true");
        marketingMap.put("name", name);
        marketingRef.set(marketingMap, SetOptions.merge());

        FirebaseMessaging.getInstance().subscribeToTopic("marketing");
    }

    private void finishSetup() {
        /*Once a user has registered, we need to then send them to play the experience*/

        ScreenTracker.trackSignUp(this, "email");

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as the string "false"; any code reading demoExist must compare strings.
        editor.putString("demoExist", "false");
        editor.apply();

        // Only a hint to the VM; a collection is not guaranteed to run.
        System.gc();

        Intent intent = new Intent(Register.this, EpilepsyWarningScreen.class);
        startActivity(intent);
        // finish() removes this screen from the back stack, so pressing back on the warning screen
        // does not return to the form.
        finish();

    }

    /**
     * Neither calls super nor finish(), so this screen stays underneath Handshake in the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        /*When the user presses the 'back' button, we need to send them back to the Handshake screen*/

        Intent intent = new Intent(Register.this, Handshake.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*Calling the user input fields and buttons to be used*/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ScreenTracker.trackScreen("simple_register");

        // FLAG_SECURE keeps this screen, password field included, out of screenshots, screen
        // recordings and the recents thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        marketingText = findViewById(R.id.textView26);
        termsText = findViewById(R.id.textView23);

        SpannableString marketing = new SpannableString("I would like to receive marketing communications");
        SpannableString terms = new SpannableString("By creating an account with us, you agree that you have read and accept our Terms\n\nWe will use your personal information in accordance with our Privacy Notice");

        ClickableSpan marketingClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // Opens PopMarketingComms on top; this screen stays in the back stack beneath it.
                Intent intent = new Intent(Register.this, PopMarketingComms.class);
                startActivity(intent);

            }
        };


        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.glowmind.example/app-terms/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        };

        ClickableSpan policyClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.glowmind.example/app-privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        };

        // Offsets are char indices into the literal: 24..48 is "marketing communications", the
        // last 24 characters. Editing the sentence means recomputing them, or the link lands on
        // the wrong words, or setSpan throws once past the end.
        marketing.setSpan(marketingClick, 24, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 76..81 is "Terms" and 144..158 is "Privacy Notice", the final 14 characters. The "\n\n"
        // counts as two characters.
        terms.setSpan(termsClick, 76, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setSpan(policyClick, 144, 158, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        marketingText.setText(marketing);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // ignores touches.
        marketingText.setMovementMethod(LinkMovementMethod.getInstance());

        termsText.setText(terms);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        auth = FirebaseAuth.getInstance();

        nameField = findViewById(R.id.setupName);
        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        setupButton = findViewById(R.id.setupButton);
        progressBar = findViewById(R.id.settingsProgress);
        returnLoginButton = findViewById(R.id.returnloginButton);

        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register.this, Handshake.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        /*If someone came to this screen accidently, we'd want them to be able to login*/

        returnLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register.this, Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        new ProgressDialog(this);

        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*If the user has filled everything in, we want to register the user*/
                final StringBuffer email = new StringBuffer(emailField.getText().toString());
                final StringBuffer password = new StringBuffer(passwordField.getText().toString());
                final String name = nameField.getText().toString();

                // TextUtils.isEmpty checks only length, so whitespace-only entries pass and are
                // sent as typed.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(name)) {

                    /*Auth is registering the user with email and password*/
                    progressBar.setVisibility(View.VISIBLE);

                    auth.createUserWithEmailAndPassword(email.toString(), password.toString()).addOnCompleteListener(new OnCompleteListener<Object>() {

                        @Override
                        public void onComplete(Task<Object> task) {
                            if (task.isSuccessful()) {
                                /*If we have a successful registration, we need to get the userID and then create a variable for the firestore instance*/

                                final String userId = auth.getCurrentUser().getUid();
                                firestore = FirebaseFirestore.getInstance();

                                /*Passing the user's details to the tracker*/

                                ScreenTracker.setUserDetails(name, userId, email.toString());

                                // All flags are strings. epilepsy_completed and
                                // instructions_completed start as "false" for a new account. set()
                                // without merge replaces any document already at this path.
                                Map<String, Object> user = new HashMap<>();
                                user.put("name", name);
                                user.put("epilepsy_completed", "false");
                                user.put("instructions_completed", "false");
                                user.put("email", email.toString());

                                /*If the nickname field had information, we'd want to put the name into the firestore database*/
                                if (!TextUtils.isEmpty(name)) {

                                    progressBar.setVisibility(View.VISIBLE);

                                    /*Saving the user's fields*/

                                    firestore.collection("Users").document(userId).set(user)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {

                                                    if (task.isSuccessful()) {

                                                        // Runs only after the user record is saved. The
                                                        // relevant opt-in is unconditional, unlike
                                                        // marketing.
                                                        saveRelevantOptIn();

                                                        // Read when the write completes, so the checkbox
                                                        // state at that moment counts, not the state when
                                                        // setup was tapped.
                                                        if (marketingEnabled) {
                                                            saveMarketingOptIn();
                                                        }

                                                        finishSetup();

                                                    } else {
                                                        /*If the task fails, we show the user what exception caused it*/
                                                        String error = task.getException().getMessage();
                                                        Toast.makeText(Register.this, "Error: " + error, Toast.LENGTH_SHORT).show();
                                                    }

                                                    progressBar.setVisibility(View.INVISIBLE);
                                                }

                                            });

                                }
                            } else {
                                /*Registration is not successful, we'd want helpful feedback to the user*/

                                String error = task.getException().getMessage();
                                Toast.makeText(Register.this, "Error: " + error, Toast.LENGTH_SHORT).show();

                            }
                            progressBar.setVisibility(View.INVISIBLE);

                        }
                    });
                    /*If the user has not filled in any input fields, we'd want to send them helpful feedback on how to fill these form in*/
                } else {
                    // Shown when any of the three fields is empty; no request is made in that
                    // case.
                    Toast.makeText(Register.this, "Error: At least one of the fields are blank", Toast.LENGTH_SHORT).show();
                }
            }
        });

        marketingCheckBox = findViewById(R.id.checkBox8);

        marketingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onClick runs after the CheckBox has toggled, so isChecked() already gives the
                // new state.
                if(((CheckBox)view).isChecked()) {
                    marketingEnabled = true;
                }
                else {
                    marketingEnabled = false;
                }
            }
        });

    }


}
