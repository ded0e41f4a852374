/*
 * Covers the note screen shown after a session. The session name stored under "session" becomes a
 * locked title. Saving with an empty description writes the note with "Session Completed" as its
 * description, moves the instructional series on and returns to Home.
 */
package com.zalverix.zalverix.journal;

import static com.zalverix.zalverix.journal.JournalFragmentTest.notebook;
import static com.zalverix.zalverix.journal.JournalFragmentTest.now;
import static com.zalverix.zalverix.journal.JournalFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewNoteExperienceTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void blankPostSessionNoteIsLoggedUnderTheSessionAndTheSeriesMovesOn() {
        String uid = signIn("session");
        // The "session" preference is written before the screen is built, since the screen reads
        // it into the title when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0).edit().putString("session", "Instructional Series: 1").apply();
        Activity screen = Robolectric.buildActivity(NewNoteExperience.class).setup().get();
        EditText title = screen.findViewById(R.id.edit_text_title);
        assertEquals("Instructional Series: 1", title.getText().toString());
        assertFalse(title.isEnabled());

        screen.findViewById(R.id.saveNoteBtn).performClick();
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        DocumentSnapshot note = now(notebook(uid).get()).getDocuments().get(0);
        assertEquals("Instructional Series: 1", note.getString("title"));
        assertEquals("Session Completed", note.getString("description"));
        // session_number is stored as a string. Finishing session 1 of the series writes "2",
        // which is what lets the series landing offer session two.
        assertEquals("2", now(FirebaseFirestore.getInstance().collection("Users").document(uid)
                .collection("Sessions").document("instructional_series").get()).getString("session_number"));
    }
}
