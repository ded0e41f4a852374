/*
 * First of three full-screen pages shown one after another before a new note screen. The
 * tap-anywhere button fades to the second page, and the close icon jumps straight to
 * NewNoteExperience.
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

public class OpenIntegration1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_integration1);

        ScreenTracker.track("open_integration_1");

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
     * Starts NewNoteExperience without finishing this page, so the page stays on the back stack.
     */
    private void close(){
        Intent intent = new Intent(OpenIntegration1.this, NewNoteExperience.class);
        startActivity(intent);
    }

    /**
     * Advances to the second page with a fade transition, which must be set right after
     * startActivity to take effect.
     */
    private void openNext(){
        Intent intent = new Intent(OpenIntegration1.this, OpenIntegration2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
