/*
 * Checks that NewNoteExperience has its repository, profile manager and remote config filled when
 * built. It also checks that its preferences are the activity's private "sharedPrefs" file,
 * compared by identity since Android caches one object per name.
 */
package com.zalverix.zalverix.journal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import com.zalverix.zalverix.Steps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewNoteExperienceInjectionTest {
    @After
    public void signOut() {
        Steps.reset();
    }

    /** NewNoteExperience (through its journal ActivityBase) gets its fields; the preferences are the "sharedPrefs" file. */
    @Test
    public void journalActivityIsInjected() {
        Steps.signIn("journal");
        NewNoteExperience note = Robolectric.buildActivity(NewNoteExperience.class).setup().get();
        assertNotNull(note.repository);
        assertNotNull(note.profileManager);
        assertNotNull(note.remoteConfig);
        assertSame(note.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE), note.sharedPreferences);
    }
}
