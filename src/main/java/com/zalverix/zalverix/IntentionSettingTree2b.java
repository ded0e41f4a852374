/*
 * Shows a rotating set of reflection prompts and then starts a session screen chosen from stored
 * settings. onCreate reads the session type from the sharedPrefs file once and builds the prompt
 * list. It wires a next button that steps questionIndex through the five prompts, starting over at
 * the first, and marks one of five buttons with the solid accent colour to show the position. The
 * text switcher gets its view factory before its first setText. The begin button picks the target
 * activity from the session type and, for an own soundtrack, from a second stored preference;
 * close returns to IntentionSettingTree2a and the question mark opens PopIntentionSetting.
 */
package com.zalverix.zalverix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zalverix.lumenateaa.R;

import fonts.FontLoader;
import base.BaseActivity;
import compat.ContextColors;

public class IntentionSettingTree2b extends BaseActivity {

    private Button option1Button;
    private Button option2Button;
    private Button option3Button;
    private Button option4Button;
    private Button option5Button;
    /**
     * Position in questions, 0 to 4 while a prompt is shown; the next handler briefly raises it to
     * 5 before wrapping it back to 0.
     */
    private int questionIndex = 0;
    private Button nextQuestionButton;
    private Button beginSessionButton;
    /**
     * Five prompts; indexes 0 to 4 pair with option1Button to option5Button when the next handler
     * highlights the current position.
     */
    private String[] questions;
    private ImageView closeImage;
    private ImageView questionMarkImage;
    private TextSwitcher textSwitcher;
    /**
     * Holds whichever TextView the switcher's factory built last, because each makeView call
     * overwrites it.
     */
    private TextView questionTextView;
    /**
     * Read once in onCreate, so a later change to the stored value is not seen until the activity
     * is created again.
     */
    private String sessionType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_setting_tree2b);

        ScreenTracker.trackScreen("intention_setting_tree_2b");

        Toast.makeText(this, "Use these questions as prompts to develop your own specific intention or focus point for this session", Toast.LENGTH_LONG).show();

        // Falls back to the string "false" when no session key is stored, which matches none of
        // the types the begin button checks, so that button then starts nothing.
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        sessionType = preferences.getString("session","false");

        nextQuestionButton = (Button) findViewById(R.id.nextquestionButton);
        beginSessionButton = (Button) findViewById(R.id.beginsessionButton);
        closeImage = (ImageView) findViewById(R.id.closeButton);
        questionMarkImage = (ImageView) findViewById(R.id.questionMark);

        option1Button = (Button) findViewById(R.id.button);
        option2Button = (Button) findViewById(R.id.button2);
        option3Button = (Button) findViewById(R.id.button6);
        option4Button = (Button) findViewById(R.id.button9);
        option5Button = (Button) findViewById(R.id.button10);

        textSwitcher = (TextSwitcher)findViewById(R.id.textSwitcher);

        questions = new String[]{ "What traits do you admire and respect in others that you would like to develop yourself?",
                "Are there times that you have felt you could have done things differently? What would you need to change to prevent the same thing happening again?",
                "When was the last time you felt genuinely content? Where were you, and what were you doing?",
                "What would you most like to see change in the world and what could you do to help enact that change?",
                "What makes you feel truly fulfilled?"};


        nextQuestionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Increments first and then branches on the new value, so each highlight belongs
                // to the prompt now shown: from index 2, a tap shows questions[3] and fills
                // option4Button.
                questionIndex++;

                // Each branch repaints all five backgrounds, so exactly one is solid accent and
                // the rest are transparent, whatever was highlighted before.
                if (questionIndex == 1) {
                    textSwitcher.setText(questions[questionIndex]);
                    option1Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option2Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    option3Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option4Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option5Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));

                }
                if (questionIndex == 2) {
                    textSwitcher.setText(questions[questionIndex]);
                    option1Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option2Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option3Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    option4Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option5Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                }
                if (questionIndex == 3) {
                    textSwitcher.setText(questions[questionIndex]);
                    option1Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option2Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option3Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option4Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    option5Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                }
                if (questionIndex == 4) {
                    textSwitcher.setText(questions[questionIndex]);
                    option1Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option2Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option3Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option4Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option5Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                }

                // Wrap-around: after the last prompt (index 4) the index reaches 5, which has no
                // prompt. The highlight returns to option1Button and the index is reset to 0
                // before setText, so questions[5] is never read.
                if (questionIndex == 5) {
                    option1Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    option2Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option3Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option4Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    option5Button.setBackground(ContextColors.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionIndex = 0;
                    textSwitcher.setText(questions[questionIndex]);
                }


            }
        });


        // The factory must be set before the setText call below, because the switcher shows text
        // in child views that this factory creates.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The font is loaded inside makeView, so it is fetched again for each view the
                // switcher creates.
                Typeface comfortaa = FontLoader.getFont(IntentionSettingTree2b.this, R.font.comfortaa);
                questionTextView = new TextView(IntentionSettingTree2b.this);
                questionTextView.setTextColor(Color.WHITE);
                questionTextView.setTextSize(22);
                questionTextView.setGravity(Gravity.CENTER);
                questionTextView.setTypeface(comfortaa);
                return questionTextView;
            }
        });


        // Shows questions[0] as the first prompt, since questionIndex starts at 0.
        textSwitcher.setText(questions[questionIndex]);


        beginSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Separate ifs on exact, case-sensitive strings; sessionType holds one value, so
                // at most one branch runs, and a value matching none starts nothing.
                if (sessionType.equals("Intense Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree2b.this, CppVarOpenIntense.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Relaxed Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree2b.this, CppVarOpenRelaxed.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (sessionType.equals("Meditative Exploration")) {
                    Intent intent = new Intent(IntentionSettingTree2b.this, CppVarOpenMeditative.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                // For an own soundtrack the target depends on the OWN_SOUNDTRACK preference, read
                // again on each click. If the key is absent it defaults to relaxed, and any value
                // other than meditative, relaxed or intense starts nothing.
                if (sessionType.equals("Your Own Soundtrack")) {
                    // gets user's default or previous soundtrack choice from shared prefs
                    SharedPreferences preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    String soundtrackPreference = preferences.getString("OWN_SOUNDTRACK", "relaxed");
                    if (soundtrackPreference.equals("meditative")) {
                        Intent intent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackMeditative.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if (soundtrackPreference.equals("relaxed")) {
                        Intent intent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackRelaxed.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if (soundtrackPreference.equals("intense")) {
                        Intent intent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackIntense.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }

            }
        });

        questionMarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentionSettingTree2b.this, PopIntentionSetting.class);
                startActivity(intent);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts IntentionSettingTree2a without finishing this activity, so this screen
                // stays beneath it on the back stack.
                Intent intent = new Intent(IntentionSettingTree2b.this, IntentionSettingTree2a.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

}
