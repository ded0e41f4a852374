/*
 * Returns the default Firebase app's FirebaseAuth singleton, the same object on every call.
 */
package di;

import com.google.firebase.auth.FirebaseAuth;

public final class FirebaseAuthProvider {
    public static FirebaseAuth provide() {
        return FirebaseAuth.getInstance();
    }
}
