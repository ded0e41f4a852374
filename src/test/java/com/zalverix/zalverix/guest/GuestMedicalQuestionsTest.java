/*
 * Walks a guest through the medical screening: welcome, epilepsy warning, then ten questions
 * confirmed one after another. Along the way it checks which EpilepsyPopUp section each info
 * button targets and where the final confirm leads. With a session name stored, confirming leads
 * to the experience slider, carrying the chosen session's key and title. With the name removed, a
 * fresh questions screen leads to the demo instructions instead. next both takes the started
 * intent and asserts its class, so a walk fails at the first wrong screen.
 */
package com.zalverix.zalverix.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.other.EpilepsyPopUp;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuestMedicalQuestionsTest {
    @Test
    public void guestAnswersTenQuestionsAndGoesToTheChosenSession() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuestMedicalQuestionsAWelcome.class)
                .putExtra("SESSION_SELECTED_KEY", "admirable_traits").putExtra("SESSION_SELECTED_TITLE_KEY", "Admirable Traits");
        Activity welcome = Robolectric.buildActivity(GuestMedicalQuestionsAWelcome.class, start).setup().get();
        welcome.findViewById(R.id.continueButton).performClick();
        Activity warning = Robolectric.buildActivity(GuestMedicalQuestionsBWarning.class, next(welcome, GuestMedicalQuestionsBWarning.class)).setup().get();
        warning.findViewById(R.id.moreInfoButton).performClick();
        // The warning's info button opens section 1. The default of 0, returned when the extra is
        // missing, can't satisfy this check.
        assertEquals(1, next(warning, EpilepsyPopUp.class).getIntExtra("targetSection", 0));
        warning.findViewById(R.id.confirmationButton).performClick();
        Activity questions = Robolectric.buildActivity(GuestMedicalQuestionsC.class, next(warning, GuestMedicalQuestionsC.class)).setup().get();

        questions.findViewById(R.id.question4MoreInfo).performClick();
        // Question 4's info button opens section 3.
        assertEquals(3, next(questions, EpilepsyPopUp.class).getIntExtra("targetSection", 0));
        answerAll(questions);
        assertTrue(questions.findViewById(R.id.question10Check).isShown());
        // After all ten confirms, the tenth check mark is visible and the progress bar reads 100.
        assertEquals(100, ((ProgressBar) questions.findViewById(R.id.questionProgressBar)).getProgress());

        // Stores the session name the way an earlier screen would, which sends the final confirm
        // to the slider.
        questions.getSharedPreferences("sharedPrefs", 0).edit().putString("session", "Admirable Traits").apply();
        questions.findViewById(R.id.confirmationButton).performClick();
        Intent slider = next(questions, GuestExperienceSlider.class);
        assertEquals("admirable_traits", slider.getStringExtra("SESSION_SELECTED_KEY"));
        assertEquals("Admirable Traits", slider.getStringExtra("SESSION_SELECTED_TITLE_KEY"));
        assertTrue(questions.isFinishing());

        questions.getSharedPreferences("sharedPrefs", 0).edit().remove("session").apply();
        // Built without an intent, so this screen has no session extras, and no session name is
        // stored.
        Activity again = Robolectric.buildActivity(GuestMedicalQuestionsC.class).setup().get();
        answerAll(again);
        again.findViewById(R.id.confirmationButton).performClick();
        // Called only for its class assertion; the returned intent is not used.
        next(again, DemoExperienceInstructions.class);
    }

    /** Confirms the ten questions in turn; each confirm shows the next question. */
    static void answerAll(Activity questions) {
        for (int i = 1; i <= 10; i++) {
            // Ids are looked up by name, question1Confirm to question10Confirm, so renaming any of
            // them leaves a null view and the loop fails.
            View confirm = questions.findViewById(questions.getResources().getIdentifier("question" + i + "Confirm", "id", questions.getPackageName()));
            // isShown also requires every parent to be visible, so this proves question i is on
            // display before it is confirmed.
            assertTrue("question " + i, confirm.isShown());
            confirm.performClick();
        }
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
