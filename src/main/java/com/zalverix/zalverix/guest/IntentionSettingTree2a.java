/*
 * Runs a screen of the intention-setting flow that only hands control on to other screens and
 * never returns a result. onCreate loads the layout, looks up four views and gives each a click
 * listener. Each listener builds an explicit Intent for one target activity and starts it. Three
 * of the targets are other steps of the tree, and the fourth is a help popup.
 */
package com.zalverix.zalverix.guest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalverix.lumenateaa.R;

public class IntentionSettingTree2a extends AppCompatActivity {
    private Button yesButton;
    private Button secondYesButton;
    private ImageView closeIcon;
    private ImageView questionIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_setting_tree2a);

        // These lookups must come after setContentView, because before it the activity has no view
        // hierarchy to search.
        closeIcon = findViewById(R.id.closeButton);
        questionIcon = findViewById(R.id.questionMark2);
        yesButton = findViewById(R.id.yesButton);
        secondYesButton = findViewById(R.id.yesButton2);

        // Opens the 2b step with the platform's default transition, since this listener does not
        // call overridePendingTransition.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent switchActivityIntent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree2b.class);
                startActivity(switchActivityIntent);
            }
        });

        secondYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the 2c step. The fade pair must be set right after startActivity to
                // replace the default animation for this switch.
                Intent switchActivityIntent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree2c.class);
                startActivity(switchActivityIntent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Goes back to step 1a by starting a new instance rather than finishing, so this activity
        // stays on the back stack.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent switchActivityIntent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree1a.class);
                startActivity(switchActivityIntent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Shows the help popup without a custom transition.
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent switchActivityIntent = new Intent(IntentionSettingTree2a.this, PopIntentionSetting.class);
                startActivity(switchActivityIntent);
            }
        });

    }
}
