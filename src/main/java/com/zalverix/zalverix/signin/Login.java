/*
 * Signs a user in with email and password through FirebaseAuth. It opens MainActivity and finishes
 * itself when sign-in succeeds, or when onStart finds an existing session. The window is marked
 * secure. Other controls lead to Handshake, Register and the forgotten-password popup.
 */
package com.zalverix.zalverix.signin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.splash.MainActivity;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import javax.inject.Inject;

public class Login extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    FirebaseRemoteConfig appConfig;
    @Inject
    ExperimentsManager experimentsManager;

    private Button loginButton;
    private Button setupButton;
    private ImageView backButton;
    private EditText emailField, passwordField;
    private ProgressBar loadingBar;
    private FirebaseAuth auth;
    private TextView forgotPasswordText;

    /**
     * Shared by the sign-in callback and onStart. It logs a login with method "email", stores
     * demoExist as "false", then finishes so that back from MainActivity does not return here.
     */
    private void openMainScreen() {

        ScreenTracker.logLogin(this, "email");
        SharedPreferences demoPref = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor demoEditor = demoPref.edit();
        demoEditor.putString("demoExist", "false");
        demoEditor.apply();

        // System.gc() only requests a collection, and the runtime may ignore it.
        System.gc();

        Intent i = new Intent(Login.this, MainActivity.class);
        startActivity(i);
        Login.this.finish();

    }

    @Override
    public void onBackPressed() {

        // Does not call super, so back starts Handshake with a fade and leaves this activity
        // running underneath.
        Intent i = new Intent(Login.this, Handshake.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ScreenTracker.trackScreen("simple_login");

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );


        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        loadingBar = findViewById(R.id.loginProgress);

        auth = FirebaseAuth.getInstance();

        loginButton = findViewById(R.id.loginButton);

        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Login.this, Handshake.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuffer email = new StringBuffer(emailField.getText().toString());
                StringBuffer password = new StringBuffer(passwordField.getText().toString());

                // isEmpty checks only for zero length, so a field of spaces passes and the request
                // goes to FirebaseAuth.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

                    // The spinner is shown before the asynchronous call and hidden again in the
                    // callback, whichever way it ends.
                    loadingBar.setVisibility(View.VISIBLE);

                    auth.signInWithEmailAndPassword(email.toString(), password.toString()).addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(Task<Object> task) {

                            if (task.isSuccessful()) {
                                openMainScreen();
                            } else {
                                // On failure, the exception's message is shown in a short toast
                                // prefixed with "Error: ".
                                String errorMsg = task.getException().getMessage();
                                Toast.makeText(Login.this, "Error: " + errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            // Runs after both branches. On success, finish() has already been
                            // requested, but the view is still updated.
                            loadingBar.setVisibility(View.INVISIBLE);

                        }
                    });

                }
                else {

                    // A blank field produces only this toast, with no network call.
                    Toast.makeText(Login.this, "Error: One or both of the fields are blank", Toast.LENGTH_SHORT).show();

                }


            }
        });


        setupButton = findViewById(R.id.setupButton);

        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Register is opened without finishing, so back from it returns to this screen.
                Intent j = new Intent(Login.this, Register.class);
                startActivity(j);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });


        forgotPasswordText = findViewById(R.id.forgotText);

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent k = new Intent(Login.this, PopForgottenPassword.class);
                startActivity(k);


            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // auth is assigned in onCreate, which always runs before onStart. Any start with a
        // non-null auth.getCurrentUser() leaves this screen at once.
        if (auth.getCurrentUser() != null) {

            openMainScreen();

        }
    }

}
