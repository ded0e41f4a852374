/*
 * Shows a rotating set of five reflection prompts and then starts a listening session chosen from
 * saved preferences. questionIndex is the one piece of state shared by the next-question listener
 * and the text switcher. Each press of the next-question button moves questionIndex forward and
 * wraps it from the last prompt back to the first. It also lights the matching one of five tab
 * buttons and clears the other four. The session type is read from "sharedPrefs" once in onCreate.
 * When the begin button is pressed, that value, and for "Your Own Soundtrack" a second stored key,
 * selects which session activity to start.
 */
package com.zalverix.zalverix.guest;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.zalverix.zalverix.sessions.CppOpenIntenseActivity;
import com.zalverix.zalverix.sessions.CppOpenMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOpenRelaxedActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackIntenseActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackRelaxedActivity;
import com.zalverix.lumenateaa.R;

public class IntentionSettingTree2b extends AppCompatActivity {
    private Button nextQuestionButton, beginSessionButton;
    private ImageView closeButton, questionMarkIcon;
    /**
     * Alternates between two TextViews made by the factory set below, animating between the old
     * and new prompt.
     */
    private TextSwitcher questionSwitcher;
    /**
     * Holds only the most recent view made by the factory, not necessarily the one on screen.
     */
    private TextView questionView;
    private Button questionTab1, questionTab2, questionTab3, questionTab4, questionTab5;
    /**
     * Position in questions and in the five tabs; it stays within 0 to 4 between clicks.
     */
    private int questionIndex = 0;
    /**
     * Five prompts, one for each tab button, so the array length must match the number of tabs the
     * click handler cycles through.
     */
    private String questions[] = new String[]{"What traits do you admire and respect in others that you would like to develop yourself?",
            "Are there times that you have felt you could have done things differently? What would you need to change to prevent the same thing happening again?",
            "When was the last time you felt genuinely content? Where were you, and what were you doing?",
            "What would you most like to see change in the world and what could you do to help enact that change?",
    "What makes you feel truly fulfilled?"};
    /**
     * Session label saved by an earlier screen; the default "false" matches none of the labels
     * tested in the begin handler.
     */
    private String sessionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_setting_tree2b);

        Toast.makeText(this, "Use these questions as prompts to develop your own specific intention or focus point for this session", Toast.LENGTH_LONG).show();

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Read once at creation, so a change to "session" made while this screen is open is not
        // seen.
        sessionType = prefs.getString("session", "false");

        nextQuestionButton = (Button) findViewById(R.id.nextquestionButton);
        beginSessionButton = (Button) findViewById(R.id.beginsessionButton);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        questionMarkIcon = findViewById(R.id.questionMark);

        //handling the question queue thing
        questionTab1 = (Button) findViewById(R.id.button);
        questionTab2 = (Button) findViewById(R.id.button2);
        questionTab3 = (Button) findViewById(R.id.button6);
        questionTab4 = (Button) findViewById(R.id.button9);
        questionTab5 = (Button) findViewById(R.id.button10);

        questionSwitcher = findViewById(R.id.textSwitcher);


        // Increments first and then shows the new index. For example, from 0 one press gives 1,
        // showing the second prompt with tab 2 in colorAccent and the rest in
        // colorAccentTransparent.
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionIndex++;

                // The five checks are separate ifs, not else-ifs. This works because only the
                // index-5 block changes questionIndex, and no later check follows it.
                if (questionIndex == 1){
                    questionSwitcher.setText(questions[questionIndex]);
                    questionTab1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    questionTab3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                }

                if (questionIndex == 2){
                    questionSwitcher.setText(questions[questionIndex]);
                    questionTab1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    questionTab4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));

                }

                if (questionIndex == 3){
                    questionSwitcher.setText(questions[questionIndex]);
                    questionTab1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    questionTab5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));

                }

                if (questionIndex == 4){
                    questionSwitcher.setText(questions[questionIndex]);
                    questionTab1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));

                }

                // Wraps around: from 4 a press gives 5, so tab 1 is lit again and the first prompt
                // is shown.
                if (questionIndex == 5){
                    questionTab1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccent));
                    questionTab2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    questionTab5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2b.this, R.color.colorAccentTransparent));
                    // Must reset before setText, because questions has indexes 0 to 4 only and
                    // questions[5] would throw ArrayIndexOutOfBoundsException.
                    questionIndex = 0; //the questions will now repeat in a loop
                    questionSwitcher.setText(questions[questionIndex]);


                }

            }
        });

        // The factory must be set before the first setText at the end of this method. setFactory
        // calls makeView twice to create the two children the switcher flips between, and setText
        // has no view to fill without them.
        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                Typeface typeface = ResourcesCompat.getFont(IntentionSettingTree2b.this, R.font.comfortaa);
                questionView = new TextView(IntentionSettingTree2b.this);
                questionView.setTextColor(Color.WHITE);
                // The value is in scaled pixels, since the single-argument setTextSize uses SP
                // units.
                questionView.setTextSize(22);
                questionView.setGravity(Gravity.CENTER);
                questionView.setTypeface(typeface);
                return questionView;
            }
        });

        // Shows prompt 0 in the switcher; the tabs keep whatever backgrounds the layout gives them
        // until the first press.
        questionSwitcher.setText(questions[questionIndex]); //set the initial question

        // Each check compares sessionType with one fixed label and starts the matching session
        // activity with a fade. If no label matches, including the "false" default, the press does
        // nothing.
        beginSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //establishing the correct session to open

            if (sessionType.equals("Intense Exploration")){
                // This activity is not finished, so going back from the session returns here.
                Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOpenIntenseActivity.class);
                startActivity(switchActivityIntent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            if (sessionType.equals("Relaxed Exploration")){
                Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOpenRelaxedActivity.class);
                startActivity(switchActivityIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            if (sessionType.equals("Meditative Exploration")){
                Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOpenMeditativeActivity.class);
                startActivity(switchActivityIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
                // For the soundtrack option, a second key is read at click time rather than in
                // onCreate, so it reflects the latest saved choice.
                if (sessionType.equals("Your Own Soundtrack")){

                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    // A missing "OWN_SOUNDTRACK" defaults to "relaxed", which opens the relaxed
                    // soundtrack session. A stored value other than the three tested opens
                    // nothing.
                    String soundtrack = prefs.getString("OWN_SOUNDTRACK", "relaxed");

                    if (soundtrack.equals("meditative")){
                        Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackMeditativeActivity.class);
                        startActivity(switchActivityIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if (soundtrack.equals("relaxed")){
                        Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackRelaxedActivity.class);
                        startActivity(switchActivityIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if (soundtrack.equals("intense")){
                        Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, CppOwnSoundtrackIntenseActivity.class);
                        startActivity(switchActivityIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }

            }
        });

        questionMarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the same help popup used by the 2a screen, without a custom transition.
                Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, PopIntentionSetting.class);
                startActivity(switchActivityIntent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the 2a step by starting it anew rather than finishing this one. The
                // prompt position is not kept, so reopening this screen starts again from the
                // first question.
                Intent switchActivityIntent = new Intent(IntentionSettingTree2b.this, IntentionSettingTree2a.class);
                startActivity(switchActivityIntent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

    }




}
