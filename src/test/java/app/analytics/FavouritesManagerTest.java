/*
 * Checks FavouritesManager add, lookup and remove against Firestore for signed-in users,
 * collecting each isFavourite answer in call order.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.zalverix.zalverix.Steps;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesManagerTest {
    private final List<Boolean> answers = new ArrayList<>();

    @After
    public void signOut() {
        Steps.reset();
    }

    private void ask(FavouritesManager favourites, String session) {
        favourites.isFavourite(session, f -> { answers.add(f); return kotlin.Unit.INSTANCE; });
        Steps.idle();
    }

    /**
     * The manager is built after Steps.signIn, so it sees whichever account that call leaves
     * signed in.
     */
    private static FavouritesManager forNewUser() {
        Steps.signIn("favourites");
        return di.FavouritesManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
    }

    /** A favourite added for the signed-in user reads back until removed, and only for that user. */
    @Test
    public void favouriteRoundTrip() {
        FavouritesManager favourites = forNewUser();
        favourites.addFavourite("gratitude");
        ask(favourites, "gratitude");
        ask(favourites, "blissful_calm");
        ask(forNewUser(), "gratitude");
        favourites.removeFavourite("gratitude");
        ask(favourites, "gratitude");
        // Trace: gratitude reads true once added, the unadded blissful_calm reads false, the
        // second user's gratitude reads false, and gratitude after removal reads false.
        assertEquals(List.of(true, false, false, false), answers);
    }
}
