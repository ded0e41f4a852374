/*
 * Exercises the Register screen: reaching it from Handshake, opening the marketing pop-up from a
 * link in the text, creating an account, and checking the Firestore documents written for the user
 * and for each communication opt-in, plus form errors shown as toasts. The fill, read and next
 * helpers are shared, and LoginTest reuses next. read idles the main looper so the Firestore get
 * has finished before its result is taken, and next polls because some screens open only after a
 * timer.
 */
package com.zalverix.zalverix.signin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.PopMarketingComms;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    @After
    public void signOut() {
        // Runs before and after each test, so every test starts and ends with no signed-in user.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void newAccountIsWrittenWithOptInsAndGoesToScreening() throws Exception {
        Handshake handshake = Robolectric.buildActivity(Handshake.class).setup().get();
        handshake.findViewById(R.id.proceedSignUp).performClick();
        Register register = Robolectric.buildActivity(Register.class, next(handshake, Register.class)).setup().get();

        // The link is tapped by calling the first ClickableSpan's onClick on the text view that
        // holds it.
        TextView marketing = register.findViewById(R.id.textView26);
        ((Spanned) marketing.getText()).getSpans(0, marketing.length(), ClickableSpan.class)[0].onClick(marketing);
        Activity pop = Robolectric.buildActivity(PopMarketingComms.class, next(register, PopMarketingComms.class)).setup().get();
        pop.findViewById(R.id.closeBtnImage).performClick();
        assertTrue(pop.isFinishing());

        // Ticking checkBox8 is the marketing opt-in; without it only the Relevant document is
        // written, as the second test shows.
        register.findViewById(R.id.checkBox8).performClick();
        fill(register, "Dee", "reg-dee@example.com", "secret1");
        next(register, EpilepsyWarningScreen.class);
        assertTrue(register.isFinishing());
        // The user document is keyed by uid, while both communication documents below are keyed by
        // the email address.
        DocumentSnapshot user = read("Users", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Dee", user.getString("name"));
        // A new account starts with epilepsy_completed "false", which is why it goes to
        // EpilepsyWarningScreen.
        assertEquals("false", user.getString("epilepsy_completed"));
        assertEquals("reg-dee@example.com", user.getString("email"));
        assertEquals("true", read("Communication - Relevant", "reg-dee@example.com").getString("relevant_enabled"));
        assertEquals("true", read("Communication - Marketing", "reg-dee@example.com").getString("marketing_enabled"));
    }

    @Test
    public void formErrorsAreShownAndMarketingNeedsTheBox() throws Exception {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // A blank name is refused with a toast before any account is created.
        fill(register, "", "reg-eve@example.com", "secret1");
        assertEquals("Error: At least one of the fields are blank", ShadowToast.getTextOfLatestToast());
        // An address with no domain gets the auth format error after "Error: ".
        fill(register, "Eve", "reg-eve", "secret1");
        assertEquals("Error: The email address is badly formatted.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt opens another screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        fill(register, "Eve", "reg-eve@example.com", "secret1");
        next(register, EpilepsyWarningScreen.class);
        assertTrue(read("Communication - Relevant", "reg-eve@example.com").exists());
        assertFalse(read("Communication - Marketing", "reg-eve@example.com").exists());
    }

    /**
     * Fills name, email and password, taps setupButton and idles the main looper so account
     * creation, Firestore writes and toasts are done before the caller asserts.
     */
    static void fill(Register register, String name, String email, String password) {
        ((EditText) register.findViewById(R.id.setupName)).setText(name);
        ((EditText) register.findViewById(R.id.emailField)).setText(email);
        ((EditText) register.findViewById(R.id.passwordField)).setText(password);
        register.findViewById(R.id.setupButton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static DocumentSnapshot read(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        shadowOf(getMainLooper()).idle();
        // getResult throws if the task has not completed, which is why the looper is idled first.
        return task.getResult();
    }

    /** The screen the activity opened, waiting up to 5 s for a timer. */
    static Intent next(Activity activity, Class<?> screen) throws InterruptedException {
        // Polls up to 50 times, each step advancing the looper clock by 100 ms and sleeping 100 ms
        // of real time, so a timer of up to 5 s fires in either clock; if nothing opens, intent
        // stays null and getComponent below throws, failing the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        for (int tick = 0; intent == null && tick < 50; tick++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
