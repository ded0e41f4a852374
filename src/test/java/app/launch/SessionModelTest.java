/*
 * Feeds SessionModel.suggestSession its weights through Session Metadata documents keyed by each
 * session's favourite key, and reads its pick through a callback. Every such document is deleted
 * after each test so weights don't carry over.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.zalverix.Steps;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionCatalog catalog = new SessionCatalog(app);
    private final List<SessionCatalog.Session> sessions = catalog.getSessions();
    private final SessionModel model = new SessionModel(catalog, di.FirebaseAuthProvider.provide(),
            di.FirebaseFirestoreProvider.provide(), di.SharedPreferencesProvider.provide(app));
    private final CollectionReference meta = FirebaseFirestore.getInstance().collection("Session Metadata");

    @After
    public void clearMetadata() {
        for (SessionCatalog.Session s : sessions) meta.document(s.getFavouriteKey()).delete();
    }

    /** Gives the session at index `weighted` weight 5 in every period of the day, all others 0. */
    private void weigh(int weighted) {
        for (int i = 0; i < sessions.size(); i++) {
            // Any index outside the list, such as -1, leaves every weight at 0.
            long w = i == weighted ? 5 : 0;
            // set replaces each whole document, so no previous weighting survives a re-weigh.
            meta.document(sessions.get(i).getFavouriteKey()).set(Map.of("suggestionWeightings", Map.of("morning", w, "afternoon", w, "night", w)));
        }
    }

    private String suggest() {
        AtomicReference<SessionCatalog.Session> result = new AtomicReference<>();
        model.suggestSession(s -> { result.set(s); return kotlin.Unit.INSTANCE; });
        Steps.idle();
        // Returns null when the callback never ran or passed null.
        return result.get() == null ? null : result.get().getFavouriteKey();
    }

    /** Only a weighted session is drawn; the draw is kept until its session's cache is cleared; no weight gives none. */
    @Test
    public void suggestsWeightedSessionAndCachesIt() {
        weigh(3);
        assertEquals(sessions.get(3).getFavouriteKey(), suggest());
        weigh(7);
        // Session 7 now holds the weight, yet the cached draw of 3 comes back.
        assertEquals(sessions.get(3).getFavouriteKey(), suggest());
        model.clearSessionCache(sessions.get(3).getFavouriteKey());
        // Clearing 3's cache lets a new draw find 7.
        assertEquals(sessions.get(7).getFavouriteKey(), suggest());
        weigh(-1);
        // Weights are zeroed before 7's cache is cleared, so the next draw has nothing to pick.
        model.clearSessionCache(sessions.get(7).getFavouriteKey());
        assertNull(suggest());
    }
}
