/*
 * Builds a new FavouritesManager on each call, and the caller chooses which Firestore and Auth
 * instances it talks to.
 */
package di;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.FavouritesManager;

public final class FavouritesManagerProvider {
    public static FavouritesManager provide(FirebaseFirestore db, FirebaseAuth auth) {
        return new FavouritesManager(db, auth);
    }
}
