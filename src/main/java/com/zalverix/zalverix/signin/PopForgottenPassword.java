/*
 * Pop-up where the user enters an email address to get a Firebase password reset email. Submitting
 * checks that the field is not empty, sends the request asynchronously, and then shows a toast
 * with the result and hides the keyboard. The window is sized to 90 percent of the display.
 */
package com.zalverix.zalverix.signin;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class PopForgottenPassword extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;

    private EditText emailField;
    private Button submitButton;
    private Button closeButton;
    private ImageView badgeImage;

    /**
     * Hides the soft keyboard only while the input method is accepting text. It uses the window
     * token of the view that currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindowforgottenpassord);

        ScreenTracker.track("pop_forgotten_password");

        emailField = (EditText) findViewById(R.id.forgottenEmailField);
        submitButton = (Button) findViewById(R.id.submitEmailButton);
        closeButton = (Button) findViewById(R.id.closeButton);
        badgeImage = (ImageView) findViewById(R.id.imageView11);
        badgeImage.setImageResource(R.drawable.badge_personaljournal);

        //WINDOW HEIGHT
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Typeface customFontBold = ResourcesCompat.getFont(this, R.font.comfortaabold);
        Typeface customFont = ResourcesCompat.getFont(this, R.font.comfortaa);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The click reads the email field again each time, so what the user typed last is what
        // gets sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String userEmail = emailField.getText().toString();

                // TextUtils.isEmpty rejects only a zero-length string. Input made only of spaces
                // passes this check and goes on to Firebase.
                if(!TextUtils.isEmpty(userEmail)){

                    FirebaseAuth auth = FirebaseAuth.getInstance();

                    // The request completes asynchronously. The listener then runs on the main
                    // thread, where it is safe to show a toast and change the keyboard.
                    FirebaseAuth.getInstance().sendPasswordResetEmail(userEmail).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete( Task<Void> task) {

                            // Success means Firebase accepted the request. On failure, the task's
                            // exception is not read and only a fixed message is shown.
                            if(task.isSuccessful()){
                                Toast.makeText(PopForgottenPassword.this,"Password email send successful, please check your emails",Toast.LENGTH_LONG).show();
                            }
                            else {
                                Toast.makeText(PopForgottenPassword.this,"Password email send unsuccessful, ensure you have typed the correct password",Toast.LENGTH_LONG).show();
                            }
                            hideKeyboard();
                        }
                    });

                }
                else{
                    Toast.makeText(PopForgottenPassword.this,"Please ensure you have filled in an email",Toast.LENGTH_LONG).show();
                    hideKeyboard();
                }
            }
        });

        // The window is 90 percent of the display in each direction. For example, 1000 by 2000
        // pixels gives 900 by 1800.
        getWindow().setLayout((int)(width*.90),(int)(height*.90));
    }
}
