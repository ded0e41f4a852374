/*
 * Exercises the More tab of Home through Robolectric: the row labels, the settings screen's
 * Firestore writes and name change, a web page row, the medical pop-up and developer options, and
 * a supporter's subscription text. Each test signs in through Steps, opens the tab, clicks a row
 * and builds the started intent into the next activity. The main looper is idled so that Firestore
 * tasks finish before their documents are read. Steps.reset runs after every test.
 */
package com.zalverix.zalverix.other;

import static com.zalverix.zalverix.Steps.doc;
import static com.zalverix.zalverix.Steps.idle;
import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Setup;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.home.Home;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    @After
    public void signOut() {
        Steps.reset();
    }

    /** A row a user can see and tap: it has height and shows a word (a row of several views, in its first child). */
    private static void assertLabelled(View row) {
        // A positive height shows the row was laid out. A row that is not a ViewGroup must itself
        // be the TextView, or the cast below throws.
        assertTrue(row.getHeight() > 0);
        View label = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row;
        assertFalse(((TextView) label).getText().toString().isEmpty());
    }

    @Test
    public void everyRowOfTheMoreTabShowsItsLabel() {
        Steps.signIn("rows");
        Home home = Steps.moreTab();
        // Each of these sixteen ids must exist in the tab, since a missing one makes findViewById
        // return null and the helper fails.
        for (int id : new int[] {R.id.aboutUsView, R.id.frequentlyAskedQsView, R.id.joinCommunityView, R.id.logoutText, R.id.medicalRiskView,
                R.id.ourSupportersView, R.id.privacyView, R.id.rateAppView, R.id.setReminderView, R.id.settingsView, R.id.shareWithFriendView,
                R.id.supportButton, R.id.termsView, R.id.testimonialsView, R.id.theScienceView, R.id.unlockAllContentView}) {
            assertLabelled(home.findViewById(id));
        }
    }

    @Test
    public void settingsStoreCommunicationChoicesAndTheNewName() throws Exception {
        String uid = Steps.signIn("settings");
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        Home home = Steps.moreTab();
        home.findViewById(R.id.settingsView).performClick();
        Settings settings = open(next(home));
        idle();
        // checkBox7 is the marketing choice; it must start unchecked for a new account.
        CheckBox marketing = settings.findViewById(R.id.checkBox7);
        assertFalse(marketing.isChecked());
        marketing.performClick();
        idle();
        // Marketing consent is keyed by the account email in "Communication - Marketing". Checking
        // the box stores marketing_enabled as "true", and unchecking it makes the document read
        // back as null.
        assertEquals("true", doc("Communication - Marketing", email).get("marketing_enabled"));
        marketing.performClick();
        idle();
        assertNull(doc("Communication - Marketing", email));

        assertLabelled(settings.findViewById(R.id.changeNameView));
        settings.findViewById(R.id.changeNameView).performClick();
        // The change-name row opens the Setup screen. Saving there writes the name to Users/{uid},
        // starts Home and finishes Setup.
        Setup setup = open(next(settings));
        ((EditText) setup.findViewById(R.id.setupName)).setText("Ada");
        setup.findViewById(R.id.setupButton).performClick();
        idle();
        assertEquals("Ada", doc("Users", uid).get("name"));
        assertEquals(Home.class.getName(), next(setup).getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void aChosenWebPageOpensWithItsAddress() throws Exception {
        Steps.signIn("web");
        Home home = Steps.moreTab();
        home.findViewById(R.id.termsView).performClick();
        // The terms row opens WebPageView titled "Terms", and its WebView must have loaded the
        // terms address.
        WebPageView page = open(next(home));
        assertEquals("Terms", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals("https://app-vendor.example/app-terms", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void medicalInformationAndDeveloperOptions() throws Exception {
        String uid = Steps.signIn("dev");
        Home home = Steps.moreTab();
        home.findViewById(R.id.medicalRiskView).performClick();
        EpilepsyPopUp medical = open(next(home));
        medical.findViewById(R.id.closepopButton).performClick();
        assertTrue(medical.isFinishing());

        home.findViewById(R.id.devOptionsView).performClick();
        DevOptionsActivity dev = open(next(home));
        // Marking the demo completed sets the local isDemoCompleted flag and writes the
        // demo_experience badge. Clearing all badges removes the flag key entirely and deletes
        // that document.
        dev.findViewById(R.id.setDemoCompleted).performClick();
        idle();
        assertTrue(dev.getSharedPreferences("sharedPrefs", 0).getBoolean("isDemoCompleted", false));
        assertEquals("true", Steps.now(com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("Users").document(uid)
                .collection("Badges").document("demo_experience").get()).get("completed"));
        dev.findViewById(R.id.clearAllBadges).performClick();
        idle();
        assertFalse(dev.getSharedPreferences("sharedPrefs", 0).contains("isDemoCompleted"));
        assertFalse(Steps.now(com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("Users").document(uid)
                .collection("Badges").document("demo_experience").get()).exists());

        // The test fetches the token from FirebaseMessaging itself, so after the dialog's positive
        // button the first clipboard item must equal that same token.
        dev.findViewById(R.id.getFCMTokenButton).performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String token = Steps.now(FirebaseMessaging.getInstance().getToken());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSupporterSeesTheSubscriptionInformation() throws Exception {
        Steps.signIn("supporter");
        Steps.supporter();
        Home home = Steps.moreTab();
        // For a supporter the unlock row reads "Subscription Information", and the screen it opens
        // starts with the active-subscription sentence.
        assertEquals("Subscription Information", ((TextView) home.findViewById(R.id.unlockAllContentText)).getText().toString());
        home.findViewById(R.id.unlockAllContentView).performClick();
        SubscriptionInformation info = open(next(home));
        idle();
        assertTrue(((TextView) info.findViewById(R.id.lifetimeSubscription)).getText().toString().startsWith("You have currently got an active Zalverix Subscription"));
    }
}
