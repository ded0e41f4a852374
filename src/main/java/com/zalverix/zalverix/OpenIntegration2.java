/*
 * Second page of the pre-note sequence. The tap-anywhere button fades to the third page, and the
 * close icon skips to NewNoteExperience. Both actions leave this page on the back stack.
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

public class OpenIntegration2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_integration2);

        ScreenTracker.track("open_integration_2");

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
     * Skips the rest of the sequence and opens NewNoteExperience directly, with the default
     * transition and without finishing this page.
     */
    private void close(){
        Intent intent = new Intent(OpenIntegration2.this, NewNoteExperience.class);
        startActivity(intent);
    }

    /**
     * Moves on to the third page and overrides the default animation with a fade, the same
     * transition the first page uses.
     */
    private void openNext(){
        Intent intent = new Intent(OpenIntegration2.this, OpenIntegration3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
