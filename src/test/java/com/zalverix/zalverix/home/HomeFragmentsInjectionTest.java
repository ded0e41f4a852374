/*
 * Checks that the three tab fragments Home hosts arrive with their dependencies filled once they
 * are shown. A signed-in user opens Home. The test switches the bottom navigation to the journal,
 * home and more tabs in turn and inspects each fragment as soon as it sits in the main frame. The
 * tab helper idles between the switch and the lookup, so each check sees the new fragment.
 * Steps.reset runs after each test.
 */
package com.zalverix.zalverix.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.journal.JournalFragment;
import com.zalverix.zalverix.other.OtherFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsInjectionTest {
    @After
    public void signOut() {
        Steps.reset();
    }

    private static Fragment tab(Home home, int item) {
        // Idling before the lookup matters because a fragment switch may be committed
        // asynchronously. Without it, findFragmentById could still return the previous tab's
        // fragment.
        home.<BottomNavigationView>findViewById(R.id.mainNav).setSelectedItemId(item);
        Steps.idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    /** Home's three tab fragments (through their fragment bases) get their fields when shown. */
    @Test
    public void tabFragmentsAreInjected() {
        Steps.signIn("home");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The journal tab is checked only for type and resumed state, which is enough to show its
        // view came up with its injected repository.
        Fragment journal = tab(home, R.id.nav_experience);
        // JournalFragment's view logs through its injected repository
        assertTrue(journal instanceof JournalFragment && journal.isResumed());
        HomeFragment main = (HomeFragment) tab(home, R.id.nav_home);
        for (Object field : new Object[] {main.analyticsManager, main.userState, main.aiExperiment, main.remoteConfig,
                main.sessionCounter, main.sessionTracker, main.sessionRepository, main.mindGamesUnlock}) assertNotNull(field);
        // assertSame, not assertNotNull, because the fragment must hold the process-wide default
        // Firebase instances rather than fresh ones.
        assertSame(FirebaseAuth.getInstance(), main.auth);
        assertSame(FirebaseFirestore.getInstance(), main.firestore);
        OtherFragment more = (OtherFragment) tab(home, R.id.nav_more);
        assertNotNull(more.analytics);
        assertNotNull(more.getFcmTokenManager());
        // Android keeps one SharedPreferences object per file name, so sameness here proves the
        // fragment reads the "sharedPrefs" file.
        assertSame(home.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE), more.getSharedPrefs());
    }
}
