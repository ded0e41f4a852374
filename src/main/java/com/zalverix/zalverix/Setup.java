/*
 * Lets the signed-in user set a display name. onCreate binds the views and reads the user's ID
 * once. The button's click handler then merges the typed name into that user's document in the
 * Firestore "Users" collection. The write finishes asynchronously, and its listener shows a toast
 * with the outcome and hides the progress bar; on success it also calls goHome, which opens Home
 * and closes this screen.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.home.Home;

/**
 * Setup activity class
 */

public class Setup extends AppCompatActivity
{
    private ProgressBar progressBar;
    private EditText nameInput;
    private Button setupButton;

    private FirebaseFirestore firestore;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        ScreenTracker.track("update_name");

        // Declare settings objects
        setupButton = (Button) findViewById(R.id.setupButton);
        nameInput = (EditText) findViewById(R.id.setupName);
        progressBar = (ProgressBar) findViewById(R.id.settingsProgress);

        // Authentication instance
        auth = FirebaseAuth.getInstance();

        // Declare user ID
        String userId = auth.getCurrentUser().getUid();

        // Firestore instance
        firestore = FirebaseFirestore.getInstance();

        // userId is read once in onCreate, so a user must already be signed in when this activity
        // starts; every click reuses that captured value.
        setupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Prepare name for the user data map
                String username = nameInput.getText().toString();
                Map<String, String> userMap = new HashMap<>();
                userMap.put("name", username);

                // Empty input does nothing at all: no toast, no progress bar and no write. Only
                // zero length is rejected, so a name made only of spaces is saved as typed.
                if (!TextUtils.isEmpty(username))
                {
                    progressBar.setVisibility(View.VISIBLE);
                    // Merge mode replaces just the "name" field, keeps any other fields of the
                    // document, and creates the document if it does not yet exist.
                    firestore.collection("Users").document(userId).set(userMap, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(Task<Void> task)
                        {
                            Toast processToast;
                            if (task.isSuccessful())
                            {
                                // On success the user is sent on to Home first; the toast and
                                // progress-bar update below still run in this same callback.
                                goHome();
                                processToast = Toast.makeText(Setup.this, "Name change successful!", Toast.LENGTH_SHORT);
                            }
                            else
                            {
                                String error = task.getException().getMessage();
                                processToast = Toast.makeText(Setup.this, "Error: "+error, Toast.LENGTH_SHORT);
                            }
                            processToast.show();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Calling finish after starting Home removes this screen from the back stack, so pressing back
     * from Home does not return here.
     */
    private void goHome()
    {
        Intent homeIntent = new Intent(Setup.this, Home.class);
        startActivity(homeIntent);
        finish();
    }
}
