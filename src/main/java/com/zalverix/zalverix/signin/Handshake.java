/*
 * Landing screen offering login or sign-up. A tap on either text sets transitioning and schedules
 * a Timer. 2000 ms later the timer clears the flag and opens Login or Register with a fade.
 * onDestroy cancels any timer still pending.
 */
package com.zalverix.zalverix.signin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;

import java.util.Timer;
import java.util.TimerTask;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import javax.inject.Inject;
import android.content.SharedPreferences;

public class Handshake extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Holds the timer for the pending navigation, or null before any tap; each accepted tap
     * creates a new one.
     */
    Timer timer;
    /**
     * Set by the first tap on either option and cleared when the chosen screen opens. So only one
     * delayed navigation is scheduled at a time, and taps while it is pending are ignored.
     */
    private boolean transitioning = false;

    private TextView loginText, signUpText;
    private FirebaseAuth firebaseAuth;


    private void openLogin() {
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        // The fade animations replace the default activity transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    private void openRegister() {
        Intent intent = new Intent(this, Register.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handshake);
        firebaseAuth = FirebaseAuth.getInstance();

        loginText = findViewById(R.id.proceedLogin);
        signUpText = findViewById(R.id.proceedSignUp);
        ScreenTracker.trackScreen("handshake");

        // Loading typefaces
        final Typeface tpBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface tpRegular = ResourcesCompat.getFont(this, R.font.comfortaa);

        loginText.setTypeface(tpRegular);
        // Sign-up is shown in bold and login in the regular weight.
        signUpText.setTypeface(tpBold);

        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!transitioning) {
                    transitioning = true;

                    // Opens the sign up screen after a short delay
                    timer = new Timer();
                    // run() executes on the Timer's background thread after 2000 ms. It clears
                    // transitioning first so taps work again, opens Register, then cancels the
                    // timer so its thread ends.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            transitioning = false;
                            openRegister();
                            timer.cancel();
                        }
                    }, 2000);
                }
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!transitioning) {
                    transitioning = true;

                    // Opens the login screen after a short delay
                    timer = new Timer();
                    // Same delayed flow as sign-up, leading to Login; a tap on sign-up while this
                    // is pending is ignored as well.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            transitioning = false;
                            openLogin();
                            timer.cancel();
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.getCurrentUser();
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops a navigation that is still waiting, so no screen opens after this
        // activity is destroyed. timer is null if nothing was tapped.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
