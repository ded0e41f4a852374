/*
 * Returns the default Firebase app's Firestore singleton, one object shared by all callers.
 */
package di;

import com.google.firebase.firestore.FirebaseFirestore;

public final class FirebaseFirestoreProvider {
    public static FirebaseFirestore provide() {
        return FirebaseFirestore.getInstance();
    }
}
