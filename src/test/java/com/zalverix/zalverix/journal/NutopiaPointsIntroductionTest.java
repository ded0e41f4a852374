/*
 * Checks the points introduction screen. On opening, it stores a nutopia_points_uuid on the user's
 * Profiles document. Redeeming, once the dialog is confirmed, opens a browser link ending in that
 * id, then starts Home and finishes.
 */
package com.zalverix.zalverix.journal;

import static com.zalverix.zalverix.journal.JournalFragmentTest.idle;
import static com.zalverix.zalverix.journal.JournalFragmentTest.now;
import static com.zalverix.zalverix.journal.JournalFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NutopiaPointsIntroductionTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void redeemOpensTheBrowserWithTheUsersStoredPointsIdAndGoesHome() {
        String uid = signIn("points");
        DocumentReference profile = FirebaseFirestore.getInstance().collection("Profiles").document(uid);
        // The profile starts with only a name, so any nutopia_points_uuid found afterwards was
        // written by the screen.
        profile.set(Collections.singletonMap("name", "Ada"));
        Activity screen = Robolectric.buildActivity(NutopiaPointsIntroduction.class).setup().get();
        idle();
        // The id is read back after idling, because the screen writes it asynchronously while it
        // starts.
        String id = now(profile.get()).getString("nutopia_points_uuid");
        assertNotNull(id);

        screen.findViewById(R.id.redeemButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The data string doubles as the failure message, so a mismatch shows the whole link.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("&id=" + id));
        // The browser intent comes first and Home second, which matches the order the screen
        // starts them in.
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
