/*
 * Builds a new ProfileManager on each call from the Firestore and Auth instances the caller
 * passes.
 */
package di;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.ProfileManager;

public final class ProfileManagerProvider {
    public static ProfileManager provide(FirebaseFirestore db, FirebaseAuth auth) {
        return new ProfileManager(db, auth);
    }
}
