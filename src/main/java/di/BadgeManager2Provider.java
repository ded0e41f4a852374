/*
 * Builds a new BadgeManager2 on every call from the given Firestore database and auth instance.
 */
package di;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.BadgeManager2;

public final class BadgeManager2Provider {
    public static BadgeManager2 provide(FirebaseFirestore db, FirebaseAuth auth) {
        return new BadgeManager2(db, auth);
    }
}
