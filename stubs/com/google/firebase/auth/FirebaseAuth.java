// Stand-in for Firebase Auth: email/password accounts kept in memory.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import c5.h_2;
import j6.q_2;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, q_2> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile q_2 current;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public q_2 getCurrentUser() { return current; }

    public q_2 g() { return getCurrentUser(); }

    public String getUid() {
        q_2 user = current;
        return user == null ? null : user.getUid();
    }

    public h_2<Object> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase();
        String error = !key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "The email address is badly formatted."
                : password.length() < 6 ? "The given password is invalid. [ Password should be at least 6 characters ]" : null;
        q_2 user = null;
        synchronized (this) {
            if (error == null && users.containsKey(key)) error = "The email address is already in use by another account.";
            if (error == null) {
                user = new q_2(UUID.randomUUID().toString().replace("-", "").substring(0, 28), key);
                users.put(key, user);
                passwords.put(key, password);
            }
        }
        return signedIn(user, error);
    }

    public h_2<Object> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase();
        q_2 user;
        String error = null;
        synchronized (this) {
            user = users.get(key);
            if (user == null) error = "There is no user record corresponding to this identifier. The user may have been deleted.";
            else if (!passwords.get(key).equals(password)) error = "The password is invalid or the user does not have a password.";
        }
        return signedIn(error == null ? user : null, error);
    }

    /** Accepted for a known account; nothing is mailed. */
    public h_2<Void> sendPasswordResetEmail(String email) {
        boolean known;
        synchronized (this) {
            known = users.containsKey(email.trim().toLowerCase());
        }
        return h_2.done(null, known ? null
                : new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
    }

    public void signOut() {
        if (current == null) return;
        current = null;
        notifyListeners();
    }

    /** The listener hears the current state now, then every sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> { if (listeners.contains(listener)) listener.onAuthStateChanged(this); });
    }

    private h_2<Object> signedIn(q_2 user, String error) {
        // Failures are plain Exceptions here, not FirebaseAuthException subclasses such as
        // FirebaseAuthUserCollisionException or FirebaseAuthWeakPasswordException, so code that
        // checks for those types finds none.
        if (error != null) return h_2.done(null, new Exception(error));
        current = user;
        notifyListeners();
        return h_2.done(user, null);
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> { for (AuthStateListener l : listeners) l.onAuthStateChanged(this); });
    }
}
