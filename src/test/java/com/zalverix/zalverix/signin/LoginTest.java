/*
 * Drives the sign-in screens under Robolectric against FirebaseAuth and Firestore. One test seeds
 * a user with finished onboarding and badge statistics, walks Handshake to Login to MainActivity,
 * then logs out from Home back to Handshake; the other checks the wrong-password toast and both
 * password-reset toasts. Every click is followed by idling the main looper so Firebase callbacks
 * have run before the asserts, and screen changes are checked with RegisterTest.next, which polls
 * for the started intent. signOut runs before and after each test so no user stays signed in
 * across tests.
 */
package com.zalverix.zalverix.signin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.splash.MainActivity;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    @After
    public void signOut() {
        // Idling afterwards lets any auth-state callbacks posted by the sign out run before the
        // test body starts.
        FirebaseAuth.getInstance().signOut();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void registeredAccountSignsInAndSignsOutToHandshake() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The current user is read right after, so the test relies on the new account being signed
        // in once it is created.
        auth.createUserWithEmailAndPassword("login-fay@example.com", "secret1");
        String uid = auth.getCurrentUser().getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Both completion flags are "true", the same values MainActivityTest uses for a user it
        // routes to Home.
        db.collection("Users").document(uid).set(Map.of("name", "Fay", "epilepsy_completed", "true", "instructions_completed", "true"));
        // Seeds the statistics document under Badges with zeroed counters and both z_ flags
        // "false", so Home has an existing document to read later.
        db.collection("Users").document(uid).collection("Badges").document("A_Overall_Statistics").set(Map.of("total_minutes", 0,
                "streak_tracking", 0, "streak_cutoff", 0, "z_first_time_home", "false", "z_setup_session_streak", "false"));
        // Signs out so the sign in below goes through the Login screen.
        signOut();

        Handshake handshake = Robolectric.buildActivity(Handshake.class).setup().get();
        handshake.findViewById(R.id.proceedLogin).performClick();
        // Login is built from the intent Handshake actually started, so it gets whatever extras
        // Handshake put on it.
        Login login = Robolectric.buildActivity(Login.class, RegisterTest.next(handshake, Login.class)).setup().get();
        handshake.findViewById(R.id.proceedSignUp).performClick(); // back on this screen, the other option still opens
        RegisterTest.next(handshake, Register.class);
        signIn(login, "login-fay@example.com", "secret1");
        // A successful sign in opens the splash and finishes Login.
        RegisterTest.next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(uid, auth.getUid());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Drains every intent Home started while loading, so the check after logout sees only the
        // screen that logout opens.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        // The logout entry is reached through the nav_more tab.
        home.findViewById(R.id.nav_more).performClick();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.logoutText).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(auth.getCurrentUser());
        RegisterTest.next(home, Handshake.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndResetMailGoesToAKnownAddress() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("login-gus@example.com", "secret1");
        signOut();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        signIn(login, "login-gus@example.com", "wrong-1");
        // The toast shows the auth error message after "Error: ".
        assertEquals("Error: The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        // After the refused sign in no screen opens and no user is signed in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        login.findViewById(R.id.forgotText).performClick();
        // The reset pop-up is built from the intent the forgot link started.
        Activity reset = Robolectric.buildActivity(PopForgottenPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.forgottenEmailField)).setText("login-gus@example.com");
        reset.findViewById(R.id.submitEmailButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Password email send successful, please check your emails", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.forgottenEmailField)).setText("login-nobody@example.com");
        reset.findViewById(R.id.submitEmailButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Password email send unsuccessful, ensure you have typed the correct password", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills both fields, taps the login button and idles the main looper so the sign-in callback
     * and any toast are done before the caller asserts.
     */
    static void signIn(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailField)).setText(email);
        ((EditText) login.findViewById(R.id.passwordField)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
