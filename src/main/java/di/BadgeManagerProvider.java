/*
 * Builds a fresh BadgeManager on each call from the Firestore and Auth instances passed in.
 */
package di;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.BadgeManager;

public final class BadgeManagerProvider {
    public static BadgeManager provide(FirebaseFirestore db, FirebaseAuth auth) {
        return new BadgeManager(db, auth);
    }
}
