/*
 * Checks SessionCatalog's lookups and launchers over every entry. Each session must be found back
 * as the same object by title and by title resource, favourite keys must not repeat, and every
 * launcher must start an activity the manifest declares.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionCatalogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every entry is found by its title and by its title resource; favourite keys are distinct; other text finds none. */
    @Test
    public void findsEachSessionByTitleAndTitleResource() {
        SessionCatalog catalog = new SessionCatalog(app);
        Set<String> keys = new HashSet<>();
        for (SessionCatalog.Session s : catalog.getSessions()) {
            // assertSame demands the identical entry, not an equal one, and the title serves as
            // the failure message.
            assertSame(s.getTitle(), s, catalog.findSessionByTitle(s.getTitle()));
            assertSame(s.getTitle(), s, catalog.findSessionByTitleRes(s.getTitleResId()));
            // Set.add returns false on a repeated key, which fails the check with that session's
            // title.
            assertTrue(s.getTitle(), keys.add(s.getFavouriteKey()));
        }
        assertNull(catalog.findSessionByTitle(""));
        // A trailing space finds nothing, so title lookup is exact, with no trimming.
        assertNull(catalog.findSessionByTitle(catalog.getSessions().get(0).getTitle() + " "));
    }

    /** Each entry's landing and session launchers start a screen the manifest declares; the paywall launcher starts UnlockAllContent. */
    @Test
    public void launchersStartDeclaredScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (SessionCatalog.Session s : new SessionCatalog(app).getSessions()) {
            s.getNavigateLandingAction().invoke(host);
            s.getNavigateAction().invoke(host);
            // Reads two intents per session before the next session's launchers run, so a launcher
            // that starts nothing leaves a null here.
            for (int i = 0; i < 2; i++) {
                Intent started = shadowOf(host).getNextStartedActivity();
                assertNotNull(s.getTitle(), started);
                // resolveActivity returns null for a class the manifest doesn't declare.
                assertNotNull(started.getComponent().getClassName(), app.getPackageManager().resolveActivity(started, 0));
            }
        }
        SessionCatalog.Companion.getLandingNavigator().invoke(host);
        assertEquals("com.zalverix.zalverix.subscription.UnlockAllContent", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
