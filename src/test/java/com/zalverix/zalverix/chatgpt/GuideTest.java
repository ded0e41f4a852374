/*
 * Checks the intention-setting guide, with the AI feature key switched on through remote config
 * before each test and cleared after it. A supporter on the blissful calm landing opens the info
 * pop-up, turns the guide on and presses play, then goes through the welcome screen and the chat
 * to the session player. A supporter starting from Home gets the END_TO_END chat, which offers a
 * quick-choice pill. A user without premium can't turn the guide on and is sent to the paywall.
 * Each step takes the intent the last screen started with next and builds it with open, so every
 * screen receives the intent its predecessor prepared.
 */
package com.zalverix.zalverix.chatgpt;

import static com.zalverix.zalverix.Steps.idle;
import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.landing.LandingBlissfulCalm;
import com.zalverix.zalverix.sessions.CppBlissfulCalmActivity;
import com.zalverix.zalverix.subscription.UnlockAllContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Before
    public void aiFeatures() {
        // Sets the system property that the remote config replacement reads, then fetches and
        // activates, so screens built afterwards see the value "1".
        Steps.remoteConfig("android_ai_features_0823", "1");
    }

    @After
    public void reset() {
        // System properties outlive a single test, so the feature key is cleared here together
        // with unpaying billing and signing out.
        Steps.reset("android_ai_features_0823");
    }

    static Intent fromHome() {
        // The END_TO_END extra marks a start from Home rather than from a landing screen. With it,
        // the welcome screen leads to EndToEndIntentionSettingChatActivity.
        return new Intent(RuntimeEnvironment.getApplication(), OpenAIWelcomeActivity.class).putExtra("END_TO_END", true);
    }

    @Test
    public void aSupporterSetsTheIntentionWithTheGuideAndTheSessionStarts() throws Exception {
        Steps.signIn("guide");
        Steps.supporter();
        LandingBlissfulCalm landing = Robolectric.buildActivity(LandingBlissfulCalm.class).setup().get();
        landing.findViewById(R.id.aiGuideMoreInfo).performClick();
        // open builds the activity the intent names, with that intent, as the system would.
        PopZalverixGuideLearnMore learnMore = open(next(landing));
        learnMore.findViewById(R.id.closeButton).performClick();
        assertTrue(learnMore.isFinishing());

        ((CompoundButton) landing.findViewById(R.id.aiGuideSwitch)).setChecked(true);
        landing.findViewById(R.id.playSession).performClick();
        OpenAIWelcomeActivity welcome = open(next(landing));
        // The landing's session title must show on the welcome screen, and it travels on in the
        // session intent's extras.
        String title = landing.getString(R.string.session_blissful_calm_title);
        assertEquals(title, ((TextView) welcome.findViewById(R.id.welcomeSessionTitle)).getText().toString());
        welcome.findViewById(R.id.startChatButton).performClick();
        IntentionSettingChatActivity chat = open(next(welcome));
        ((EditText) chat.findViewById(R.id.chatInput)).setText("Calm after a long day");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        // One send grows the message list to two views, and only then does the start button show.
        assertEquals(2, ((ViewGroup) chat.findViewById(R.id.chatMessages)).getChildCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.startSessionButton).getVisibility());
        chat.findViewById(R.id.startSessionButton).performClick();
        Intent session = next(chat);
        assertEquals(CppBlissfulCalmActivity.class.getName(), session.getComponent().getClassName());
        assertEquals(title, session.getStringExtra("SESSION_SELECTED_TITLE_KEY"));
        // The guided session is flagged by the boolean OpenAISessionActive, which is read here
        // with a default of false.
        assertTrue(chat.getSharedPreferences("sharedPrefs", 0).getBoolean("OpenAISessionActive", false));
    }

    @Test
    public void theGuideFromHomeSuggestsASessionOfTheChosenKind() throws Exception {
        Steps.signIn("guide-home");
        Steps.supporter();
        OpenAIWelcomeActivity welcome = Robolectric.buildActivity(OpenAIWelcomeActivity.class, fromHome()).setup().get();
        welcome.findViewById(R.id.startChatButton).performClick();
        EndToEndIntentionSettingChatActivity chat = open(next(welcome));
        // Tapping the relax pill is enough to show a suggestion; no text is typed.
        chat.findViewById(R.id.relaxPill).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.suggestionText).getVisibility());
        chat.findViewById(R.id.startSessionButton).performClick();
        assertNotNull(next(chat));
        // Starting the suggested session also finishes the chat screen.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theGuideIsForSupportersOnly() throws Exception {
        Steps.signIn("guide-unpaid");
        LandingBlissfulCalm landing = Robolectric.buildActivity(LandingBlissfulCalm.class).setup().get();
        CompoundButton aiSwitch = landing.findViewById(R.id.aiGuideSwitch);
        aiSwitch.setChecked(true);
        // Without premium the switch does not stay checked: setChecked(true) is undone at once.
        assertFalse(aiSwitch.isChecked());

        OpenAIWelcomeActivity welcome = Robolectric.buildActivity(OpenAIWelcomeActivity.class, fromHome()).setup().get();
        // Without premium, the welcome screen sends the user to the paywall and finishes straight
        // away.
        assertEquals(UnlockAllContent.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
