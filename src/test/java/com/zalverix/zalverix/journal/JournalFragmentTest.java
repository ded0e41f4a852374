/*
 * Tests the journal tab and the new-note screen against Firestore's Notebook and Badges
 * collections for the signed-in user. It also holds small static helpers used by the other journal
 * tests: signIn configures billing before signing in, and now and idle forward to Steps. The note
 * list is inspected through titles, which joins the adapter's snapshots and appends the first
 * visible row's title. One test covers listing, the locked add button, the info pop-up and
 * swipe-to-delete with undo. The other covers saving notes and the one-time journal badge. After
 * each test, the paid flag is cleared and the user is signed out.
 */
package com.zalverix.zalverix.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.revenuecat.purchases.Billing;
import com.revenuecat.purchases.Purchases;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.subscription.UnlockAllContent;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JournalFragmentTest {
    /** As the start leaves it: billing configured, a new user signed in, the statistics the medical screening writes. */
    public static String signIn(String name) {
        // Purchases is configured before sign-in, so screens that check the subscription find
        // billing set up.
        Purchases.configure(RuntimeEnvironment.getApplication(), "test");
        return Steps.signIn(name);
    }

    public static CollectionReference badges(String uid) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges");
    }

    public static CollectionReference notebook(String uid) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Notebook");
    }

    public static <T> T now(com.google.android.gms.tasks.Task<T> task) {
        return Steps.now(task);
    }

    public static void idle() {
        Steps.idle();
    }

    /**
     * Depth-first search in child order for the first shown TextView whose text equals the given
     * string. contentEquals also matches styled text. It returns null if nothing matches, so a
     * missing view makes the caller's click throw.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @After
    public void signOut() {
        // Resets the paid flag that newNoteSavedFromMenuAppearsAndOnlyTheFirstEarnsTheBadge turns
        // on, so later tests start unpaid.
        Billing.paid(false);
        FirebaseAuth.getInstance().signOut();
    }

    /** The notes the list holds, in order, and the title the first row shows. */
    private static String titles(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (Note n : ((NoteListAdapter) list.getAdapter()).getSnapshots()) b.append(n.getTitle()).append(", ");
        // For example, "My day, Gratitude, My day" means the adapter holds My day then Gratitude,
        // and the first row on screen shows My day.
        return b + ((TextView) list.getChildAt(0).findViewById(R.id.text_view_title)).getText().toString();
    }

    @Test
    public void journalTabListsNotesNewestFirstAndSwipeDeletesWithUndo() throws Exception {
        String uid = signIn("journal");
        // The two dates, 1000 and 2000 ms, order the notes. "new" is later, so it is listed first.
        notebook(uid).document("old").set(new Note("Gratitude", "thankful", 2, 0, 2024, new Date(1000)));
        notebook(uid).document("new").set(new Note("My day", "calm", 5, 11, 2024, new Date(2000)));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals("My day, Gratitude, My day", titles(list));
        assertEquals("Dec", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_dayMonth)).getText().toString());

        // an unpaid user is offered the unlock in place of the add button; the info pop-up opens
        assertEquals(View.GONE, home.findViewById(R.id.button_add_note).getVisibility());
        home.findViewById(R.id.button_locked_premium).performClick();
        assertEquals(UnlockAllContent.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.guidedExperiencesPop2).performClick();
        Activity pop = Robolectric.buildActivity(PopWindowJournalNotRead.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pop.findViewById(R.id.closeBtnImage).performClick();
        assertTrue(pop.isFinishing());

        // swipe the newest note away, then undo
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.getChildViewHolder(list.getChildAt(0)), ItemTouchHelper.LEFT);
        idle();
        // The swipe deletes the Firestore document itself, not just the row.
        assertFalse(now(notebook(uid).document("new").get()).exists());
        assertEquals("Gratitude, Gratitude", titles(list));
        // The undo action is found by its visible "UNDO" text in the window's view tree. Clicking
        // it writes the note back under the same id with its description.
        withText(home.getWindow().getDecorView(), "UNDO").performClick();
        idle();
        assertEquals("calm", now(notebook(uid).document("new").get()).getString("description"));
        assertEquals("My day, Gratitude, My day", titles(list));
    }

    @Test
    public void newNoteSavedFromMenuAppearsAndOnlyTheFirstEarnsTheBadge() {
        String uid = signIn("note");
        Billing.paid(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        // Home's access check finds the subscription; the journal shown again offers the add button
        BottomNavigationView tabs = home.findViewById(R.id.mainNav);
        // Leaving the journal tab and coming back rebuilds the journal fragment after Home's
        // access check has seen the subscription, and only then does it show the add button.
        tabs.setSelectedItemId(R.id.nav_home);
        tabs.setSelectedItemId(R.id.nav_experience);
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_add_note).getVisibility());
        home.findViewById(R.id.button_add_note).performClick();
        // The NewNote screen is built from the intent Home started, so it receives Home's extras.
        Activity note = Robolectric.buildActivity(NewNote.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) note.findViewById(R.id.edit_text_title)).setText("First");
        // A title without a description is refused with a toast. Nothing is written and the screen
        // stays open.
        shadowOf(note).clickMenuItem(R.id.save_note);
        assertEquals("Please insert a title and description", ShadowToast.getTextOfLatestToast());
        assertTrue(now(notebook(uid).get()).getDocuments().isEmpty());
        assertFalse(note.isFinishing());

        ((EditText) note.findViewById(R.id.edit_text_description)).setText("A quiet morning");
        // The first saved note starts NewBadge, writes the personal_journal badge and stores its
        // name under badgeName before finishing.
        shadowOf(note).clickMenuItem(R.id.save_note);
        Intent next = shadowOf(note).getNextStartedActivity();
        assertEquals(NewBadge.class.getName(), next.getComponent().getClassName());
        assertTrue(note.isFinishing());
        assertTrue(now(badges(uid).document("personal_journal").get()).exists());
        assertEquals("personal_journal", note.getSharedPreferences("sharedPrefs", 0).getString("badgeName", null));
        idle();
        assertEquals("First, First", titles(list));

        // A second note saves and finishes without starting any screen, because the badge already
        // exists.
        Activity second = Robolectric.buildActivity(NewNote.class).setup().get();
        idle();
        ((EditText) second.findViewById(R.id.edit_text_title)).setText("Second");
        ((EditText) second.findViewById(R.id.edit_text_description)).setText("Evening");
        shadowOf(second).clickMenuItem(R.id.save_note);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
