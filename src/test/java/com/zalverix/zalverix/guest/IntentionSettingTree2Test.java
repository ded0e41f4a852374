/*
 * Starts guest intention screens 2a and 2b directly. It checks that 2a's close leads back to tree
 * 1a and that 2b's next button steps through its questions, showing a text that starts "What
 * traits do you admire" after five clicks in all.
 */
package com.zalverix.zalverix.guest;

import static com.zalverix.zalverix.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zalverix.lumenateaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guest intention screens 2a and 2b started directly (IntentionSettingTest follows their way to the session). */
@RunWith(RobolectricTestRunner.class)
public class IntentionSettingTree2Test {
    /** True when one of the switcher's text views holds a text starting so. */
    static boolean shows(TextSwitcher switcher, String start) {
        // A TextSwitcher holds two TextViews and alternates between them, so the current text may
        // sit in either child; checking both avoids depending on which one is on display.
        for (int i = 0; i < switcher.getChildCount(); i++) if (((TextView) switcher.getChildAt(i)).getText().toString().startsWith(start)) return true;
        return false;
    }

    @Test
    public void tree2aClosesBackToTree1aAndTree2bCyclesItsFiveQuestions() {
        IntentionSettingTree2a tree2a = Robolectric.buildActivity(IntentionSettingTree2a.class).setup().get();
        tree2a.findViewById(R.id.closeButton).performClick();
        assertEquals(IntentionSettingTree1a.class.getName(), next(tree2a).getComponent().getClassName());

        IntentionSettingTree2b tree2b = Robolectric.buildActivity(IntentionSettingTree2b.class).setup().get();
        TextSwitcher questions = tree2b.findViewById(R.id.textSwitcher);
        tree2b.findViewById(R.id.nextquestionButton).performClick();
        assertTrue(shows(questions, "Are there times"));
        // Four more clicks make five in all, which brings the switcher round to the "What traits
        // do you admire" question.
        for (int i = 0; i < 4; i++) tree2b.findViewById(R.id.nextquestionButton).performClick();
        assertTrue(shows(questions, "What traits do you admire"));
    }
}
