/*
 * Shows one step of the intention-setting flow and routes the user by tap: the first yes button
 * opens IntentionSettingTree2b, the second opens IntentionSettingTree2c, the close image returns
 * to IntentionSettingTree1a and the question mark opens PopIntentionSetting. All wiring happens
 * once in onCreate. Each tap starts a new activity without finishing this one, so this screen
 * stays on the back stack. Two routes fade in and out; the first yes button and the help popup use
 * the default transition.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;

public class IntentionSettingTree2a extends BaseActivity {

    private Button yesButton;
    private Button secondYesButton;
    private ImageView closeImage;
    private ImageView questionMarkImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_setting_tree2a);

        // Runs on every creation of the activity, including recreation after a configuration
        // change, so the screen can be logged more than once per visit.
        ScreenTracker.trackScreen("intention_setting_tree_2a");

        // These lookups must come after setContentView, since the ids are resolved against the
        // layout set there.
        closeImage = (ImageView) findViewById(R.id.closeButton);
        questionMarkImage = (ImageView) findViewById(R.id.questionMark2);
        yesButton = (Button) findViewById(R.id.yesButton);
        secondYesButton = (Button) findViewById(R.id.yesButton2);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree2b.class);
                startActivity(intent);

            }
        });

        secondYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree2c.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentionSettingTree2a.this, IntentionSettingTree1a.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        questionMarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentionSettingTree2a.this, PopIntentionSetting.class);
                startActivity(intent);
            }
        });

    }

}
