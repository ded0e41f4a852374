/*
 * Keeps the user on a pre-launch screen that shows a countdown based on the day of the month. It
 * lets them continue to registration only after they type an accepted code. Back, from the button
 * or from the system, opens Handshake with a fade.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;

import java.util.Calendar;
import com.zalverix.zalverix.signin.Handshake;
import com.zalverix.zalverix.signin.Register;

public class LaunchHolding extends AppCompatActivity {

    private Button setupButton;
    private EditText nameField;
    private TextView warningText, daysLeftText;
    private ImageView backButton;

    @Override
    public void onBackPressed() {

        Intent i = new Intent(LaunchHolding.this, Handshake.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_holding);

        ScreenTracker.trackScreen("launch_holding");

        backButton = (ImageView) findViewById(R.id.backButton5);
        daysLeftText = findViewById(R.id.zalverixText7);
        nameField = (EditText)findViewById(R.id.setupName2);
        setupButton = (Button)findViewById(R.id.setupButton2);
        warningText = findViewById(R.id.zalverixText10);

        // Countdown text keyed on the day of the month
        Calendar calendar = Calendar.getInstance();
        // Only the day of the month is read, using the device clock and default time zone. Days 17
        // to 28 show 13 down to 2, day 1 shows one and day 2 shows zero. Days 3 to 16 and 29 to 31
        // leave the layout's text. For example, on the 20th the text is "10 Days".
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The checks are independent ifs, but day holds one value, so at most one of them sets the
        // text.
        if(day == 17) {

            daysLeftText.setText("13 Days");

        }

        if(day == 18) {

            daysLeftText.setText("12 Days");

        }

        if(day == 19) {

            daysLeftText.setText("11 Days");

        }

        if(day == 20) {

            daysLeftText.setText("10 Days");

        }

        if(day == 21) {

            daysLeftText.setText("9 Days");

        }

        if(day == 22) {

            daysLeftText.setText("8 Days");

        }

        if(day == 23) {

            daysLeftText.setText("7 Days");

        }

        if(day == 24) {

            daysLeftText.setText("6 Days");

        }

        if(day == 25) {

            daysLeftText.setText("5 Days");

        }

        if(day == 26) {

            daysLeftText.setText("4 Days");

        }

        if(day == 27) {

            daysLeftText.setText("3 Days");

        }

        if(day == 28) {

            daysLeftText.setText("2 Days");

        }

        if(day == 1) {

            daysLeftText.setText("1 Days");

        }

        if(day == 2) {

            daysLeftText.setText("0 Days");

        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(LaunchHolding.this, Handshake.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkCode = nameField.getText().toString();

                // Each comparison ignores case but not surrounding spaces, so a code typed with a
                // trailing space is rejected.
                if("ZalverixLaunch".equalsIgnoreCase(checkCode) || "lumenatelaunch".equalsIgnoreCase(checkCode) || "Lumenatelaunch".equalsIgnoreCase(checkCode)) {

                    // Register is started without finishing this screen, so back from Register
                    // returns here.
                    Intent i = new Intent(LaunchHolding.this, Register.class);
                    startActivity(i);

                }
                else {

                    // A wrong code makes the warning visible by raising its alpha, and nothing on
                    // this screen lowers it again.
                    warningText.setAlpha(0.8f);

                }

            }
        });

    }
}
