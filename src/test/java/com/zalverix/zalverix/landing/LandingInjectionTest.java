/*
 * Builds a landing activity with Robolectric through its full lifecycle and checks that its
 * collaborators were filled in. The navigator and helper getters must be non-null, and the auth
 * and Firestore handles must be the same singletons the Firebase libraries return. The activity
 * and its inflated grid view must both hold the exact preferences object the context gives for
 * "sharedPrefs". assertSame checks identity, so an equal but separate object would fail.
 */
package com.zalverix.zalverix.landing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.landing.views.JohnLennonGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingInjectionTest {
    /**
     * A field initializer runs once per test method, because JUnit 4 creates a new test object for
     * each test, so the two tests never share one activity.
     */
    private final LandingATranquilMoment landing = Robolectric.buildActivity(LandingATranquilMoment.class).setup().get();

    /** A landing (through LandingComponentActivity) gets its host and page fields; the preferences are the "sharedPrefs" file. */
    @Test
    public void landingActivityIsInjected() {
        assertNotNull(landing.landingNavigator);
        assertNotNull(landing.getAudioDownloadUtil());
        assertNotNull(landing.getFavouritesManager());
        assertNotNull(landing.getExperimentsManager());
        assertSame(FirebaseAuth.getInstance(), landing.getFirebaseAuth());
        assertSame(FirebaseFirestore.getInstance(), landing.getFirestore());
        assertSame(landing.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE), landing.getSharedPreferences());
    }

    /** The landing's JohnLennonGridView (through LandingBase) gets the "sharedPrefs" file when inflated. */
    @Test
    public void lennonGridViewIsInjected() {
        JohnLennonGridView grid = landing.findViewById(R.id.johnLennonView);
        assertSame(landing.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE), grid.sharedPreferences);
    }
}
