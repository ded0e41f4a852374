/*
 * Last page of the pre-note sequence. Both buttons lead to NewNoteExperience, but only the
 * tap-anywhere button uses the fade transition.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.journal.NewNoteExperience;

public class OpenIntegration3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_integration3);

        ScreenTracker.track("open_integration_3");

        Button next = findViewById(R.id.tapanywhereButton);
        ImageView Close = findViewById(R.id.closeButton);

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNext();       }
        });

    }
    /**
     * The close icon opens NewNoteExperience with the default transition, while this page remains
     * on the back stack.
     */
    private void close(){
        Intent intent = new Intent(OpenIntegration3.this, NewNoteExperience.class);
        startActivity(intent);
    }

    /**
     * Finishes the sequence by opening NewNoteExperience with a fade. This is the same target the
     * close button opens, shown with a different animation.
     */
    private void openNext(){
        Intent intent = new Intent(OpenIntegration3.this, NewNoteExperience.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
