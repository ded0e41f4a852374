/*
 * Guest intention-setting screen that steps through five fixed prompt questions in a TextSwitcher,
 * with five indicator buttons showing which question is on screen. The begin button then starts a
 * session activity chosen from the "session" value in sharedPrefs. The only state that changes is
 * questionIndex, which the next button advances and wraps back to 0 after the last question. For
 * "Your Own Soundtrack", a second key, OWN_SOUNDTRACK, picks the meditative, relaxed or intense
 * version. The close and help buttons open other screens without changing this state.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackIntenseActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOwnSoundtrackRelaxedActivity;
import com.zalverix.zalverix.sessions.CppOpenIntenseActivity;
import com.zalverix.zalverix.sessions.CppOpenMeditativeActivity;
import com.zalverix.zalverix.sessions.CppOpenRelaxedActivity;
import com.zalverix.zalverix.ScreenTracker;

public class IntentionSettingTree2c extends AppCompatActivity {

    //UI
    private Button nextQuestionButton, beginSessionButton, questionIndicator1, questionIndicator2, questionIndicator3, questionIndicator4, questionIndicator5;
    private ImageView closeButton, questionMarkButton;
    private TextSwitcher textSwitcher;
    private TextView questionText;
    //Logic
    private String session;
    /**
     * Index into questions, kept within 0..4 by the wrap in the next-question handler.
     */
    private int questionIndex = 0;
    //Strings
    private String[] questions = {
            "What barriers are preventing you from moving towards this ideal future state?",
            "Are these barriers real or merely constructed?",
            "In what ways do you think you could reallocate time for the things that give you a strong sense of fulfillment in life?",
            "How do your current relationships help foster a sense of personal growth in your life?",
            "How could you rebalance your lifestyle to free up resources to advance your pursuit of a freer and more fulfilling life?"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_setting_tree2c);

        ScreenTracker.trackScreen("intention_setting_tree_2c");

        Toast.makeText(this, "Use these questions as prompts to develop your own specific intention or focus point for this session", Toast.LENGTH_LONG).show();

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The default "false" matches none of the session names checked below, so if no session is
        // stored the begin button does nothing.
        session = prefs.getString("session", "false");

        //Connect
        nextQuestionButton = (Button) findViewById(R.id.nextquestionButton);
        beginSessionButton = (Button) findViewById(R.id.beginsessionButton);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        questionMarkButton = (ImageView) findViewById(R.id.questionMark);
        questionIndicator1 = (Button) findViewById(R.id.button); //1
        questionIndicator2 = (Button) findViewById(R.id.button2); //2
        questionIndicator3 = (Button) findViewById(R.id.button6); //3
        questionIndicator4 = (Button) findViewById(R.id.button9); //4
        questionIndicator5 = (Button) findViewById(R.id.button10); //5
        textSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);

        //text animation up to 5
        nextQuestionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Increments first, then shows the new index: taps move 0→1→2→3→4 and show
                // questions 1 to 4, and the fifth tap reaches 5, which resets to 0 and shows
                // question 0 again.
                questionIndex = questionIndex + 1;
                // For index N, indicator N+1 gets colorAccent and the other four get
                // colorAccentTransparent; these are separate if statements, but only one can match
                // a given index.
                if(questionIndex ==1)
                {
                    textSwitcher.setText(questions[questionIndex]);
                    questionIndicator1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccent));
                    questionIndicator3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                }
                if(questionIndex == 2)
                {
                    textSwitcher.setText(questions[questionIndex]);
                    questionIndicator1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccent));
                    questionIndicator4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                }
                if(questionIndex == 3)
                {
                    textSwitcher.setText(questions[questionIndex]);
                    questionIndicator1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccent));
                    questionIndicator5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                }
                if(questionIndex == 4)
                {
                    textSwitcher.setText(questions[questionIndex]);
                    questionIndicator1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccent));
                }
                // 5 is one past the last element of questions, so questionIndex must be reset
                // before setText reads the array.
                if(questionIndex == 5) {
                    questionIndicator1.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccent));
                    questionIndicator2.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator3.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator4.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndicator5.setBackground(ContextCompat.getDrawable(IntentionSettingTree2c.this, R.color.colorAccentTransparent));
                    questionIndex = 0;
                    textSwitcher.setText(questions[questionIndex]);
                }
            }
        });

        //initialize TextSwitcher
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {
            // ViewSwitcher calls makeView once for each of its two child views, so questionText
            // ends up pointing at the last one created; both show white, centred, 22sp Comfortaa
            // text.
            @NonNull
            @Override
            public View makeView()
            {
                Typeface myfont = ResourcesCompat.getFont(IntentionSettingTree2c.this, R.font.comfortaa);
                questionText = new TextView(IntentionSettingTree2c.this);
                questionText.setTextColor(Color.WHITE);
                questionText.setTextSize(22);
                questionText.setGravity(Gravity.CENTER);
                questionText.setTypeface(myfont);

                return questionText;
            }
        });
        // The factory must be set before this first setText, which shows the opening prompt at
        // index 0.
        textSwitcher.setText(questions[questionIndex]);

        //About IntentionSetting
        questionMarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent i0 = new Intent(IntentionSettingTree2c.this, PopIntentionSetting.class);
                startActivity(i0);
            }
        });

        //EXIT
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Starts IntentionSettingTree2a as a new activity without finishing this one, and
                // uses a fade instead of the default transition.
                Intent leave = new Intent(IntentionSettingTree2c.this, IntentionSettingTree2a.class);
                startActivity(leave);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //Begin session
        beginSessionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Each if is separate, but the session names all differ, so at most one branch
                // starts an activity; any other session value leaves the tap with no effect.
                if(session.equals("Intense Exploration")) {
                    Intent go = new Intent(IntentionSettingTree2c.this, CppOpenIntenseActivity.class);
                    startActivity(go);
                    // Called straight after startActivity so that the fade applies to this
                    // transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if(session.equals("Relaxed Exploration")) {
                    Intent go = new Intent(IntentionSettingTree2c.this, CppOpenRelaxedActivity.class);
                    startActivity(go);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if(session.equals("Meditative Exploration")) {
                    Intent go = new Intent(IntentionSettingTree2c.this, CppOpenMeditativeActivity.class);
                    startActivity(go);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if(session.equals("Your Own Soundtrack"))
                {
                    //Check the users state choice and then select activity accordingly
                    String choice = getSharedPreferences("sharedPrefs", MODE_PRIVATE).getString("OWN_SOUNDTRACK", "relaxed");

                    if(choice.equals("meditative")) {
                        Intent go = new Intent(IntentionSettingTree2c.this, CppOwnSoundtrackMeditativeActivity.class);
                        startActivity(go);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if(choice.equals("relaxed")) {
                        Intent go = new Intent(IntentionSettingTree2c.this, CppOwnSoundtrackRelaxedActivity.class);
                        startActivity(go);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    if(choice.equals("intense")) {
                        Intent go = new Intent(IntentionSettingTree2c.this, CppOwnSoundtrackIntenseActivity.class);
                        startActivity(go);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        });
    }
}
