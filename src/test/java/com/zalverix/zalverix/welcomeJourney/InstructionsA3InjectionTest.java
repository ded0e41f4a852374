/*
 * Builds the third instructions slide with no intent and checks the fields that injection should
 * have filled before setup finished.
 */
package com.zalverix.zalverix.welcomeJourney;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsA3InjectionTest {
    /** InstructionsA3 (through its InjectionActivity) gets its fields; the preferences are the "sharedPrefs" file. */
    @Test
    public void welcomeJourneyActivityIsInjected() {
        InstructionsA3 screen = Robolectric.buildActivity(InstructionsA3.class).setup().get();
        assertNotNull(screen.analyticsManager);
        assertNotNull(screen.experimentsManager);
        // assertSame, not assertEquals: the field must be the very instance the activity hands out
        // for that file name.
        assertSame(screen.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE), screen.sharedPreferences);
    }
}
