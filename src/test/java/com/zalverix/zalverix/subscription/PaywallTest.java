/*
 * Drives the two paywall screens and the subscription logic behind them under Robolectric. The
 * screen tests sign a fresh user in, open a paywall, let the main looper run, and then check the
 * prices, the toasts and which screen starts next. The manager test gathers Kotlin callbacks into
 * one list through got and failed, so both the results and their order are asserted. The gate test
 * sets the placement variant in remote config before it builds the gate, then raises the
 * completed-session count step by step. After every test, reset undoes the paid state, that remote
 * config key and the sign-in.
 */
package com.zalverix.zalverix.subscription;

import static com.zalverix.zalverix.Steps.idle;
import static com.zalverix.zalverix.Steps.next;
import static com.zalverix.zalverix.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.analytics.ExperimentsManager;
import app.analytics.ProfileManager;
import app.analytics.ZalverixRemoteConfig;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.revenuecat.purchases.Billing;
import com.revenuecat.purchases.Purchases;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.UnlockAllContentOnboarding;
import com.zalverix.zalverix.home.Home;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * Without this, a paid store account, the variant or a signed-in user would carry over into
     * the next test.
     */
    @After
    public void reset() {
        Steps.reset("paywall_placement_ab_0523");
    }

    static void showsOfferings(Activity paywall) {
        // Lets work posted to the main looper, such as loading the offerings, run before the price
        // labels are read.
        idle();
        assertEquals("$9.99", ((TextView) paywall.findViewById(R.id.monthlyCostLabel)).getText().toString());
        assertEquals("$59.99", ((TextView) paywall.findViewById(R.id.yearlyCostLabel)).getText().toString());
    }

    @Test
    public void theMoreTabPaywallShowsTheOfferingsAndStaysUnpaid() throws Exception {
        Steps.signIn("paywall");
        Home home = Steps.moreTab();
        assertEquals("Unlock All Content", ((TextView) home.findViewById(R.id.unlockAllContentText)).getText().toString());
        home.findViewById(R.id.unlockAllContentView).performClick();
        // Robolectric only records the intent the click started, so open builds that screen from
        // it.
        UnlockAllContent paywall = open(next(home));
        assertEquals("settings", paywall.getIntent().getStringExtra("STARTED_FROM_KEY"));
        showsOfferings(paywall);
        // With the store account unpaid, buying starts no screen and shows no toast.
        paywall.findViewById(R.id.confirmPurchase).performClick();
        idle();
        assertNull(next(paywall));
        assertNull(ShadowToast.getLatestToast());
        paywall.findViewById(R.id.restorePurchases).performClick();
        idle();
        assertEquals("Unable to restore any purchases", ShadowToast.getTextOfLatestToast());
        assertNull(next(paywall));
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void theOnboardingPaywallStaysUnpaidAndSkipGoesHome() throws Exception {
        Steps.signIn("onboarding");
        UnlockAllContentOnboarding paywall = Robolectric.buildActivity(UnlockAllContentOnboarding.class).setup().get();
        showsOfferings(paywall);
        paywall.findViewById(R.id.restorePurchases).performClick();
        idle();
        assertEquals("Unable to restore any purchases", ShadowToast.getTextOfLatestToast());
        assertNull(next(paywall));
        // Skip leads to Home and closes the paywall, even though nothing was bought.
        paywall.findViewById(R.id.confirmPurchase2).performClick();
        assertEquals(Home.class.getName(), next(paywall).getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }

    /**
     * Records the label joined to the received value, so the results of several calls can share
     * one list; for example, got(out, "lifetime ") given true adds "lifetime true".
     */
    static <T> Function1<T, Unit> got(List<Object> out, String label) {
        return value -> {
            out.add(label + value);
            return Unit.INSTANCE;
        };
    }

    static Function0<Unit> failed(List<Object> out, String label) {
        return () -> {
            out.add(label);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void subscriptionManagerReadsTheUnlockedEntitlementAndTheLifetimeList() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0);
        SubscriptionManager manager = new SubscriptionManager(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance(), FirebaseCrashlytics.getInstance(), prefs);
        Purchases.configure(RuntimeEnvironment.getApplication(), "key");
        List<Object> results = new ArrayList<>();
        Function3<Boolean, String, Boolean, Unit> status = (pro, product, renews) -> got(results, "").invoke(pro + " " + product + " " + renews);
        manager.checkSubscriptionStatus(status, failed(results, "status failed"));
        manager.restorePurchases(got(results, "restored "), failed(results, "restore failed"));
        // No user is signed in, so this check fails, and its "no user" lands ahead of the results
        // of both calls made before it.
        manager.checkLifetimeAccess(got(results, "lifetime "), failed(results, "no user"));
        idle();
        assertEquals(List.of("no user", "false null null", "restore failed"), results);
        // The manager also saves the plan it found in preferences: free while unpaid, annual once
        // paid.
        assertEquals("free", prefs.getString("errorRetrievalStatus", null));

        results.clear();
        Billing.paid(true);
        // Like the first round, this runs with no user signed in, so the status check needs none.
        manager.checkSubscriptionStatus(status, failed(results, "status failed"));
        Steps.signIn("lifetime");
        Map<String, Object> lifetime = new HashMap<>();
        lifetime.put("lifetime", "TRUE");
        // Lifetime access is looked up by the user's email in Lifetime Emails, with the flag
        // stored as the string TRUE.
        FirebaseFirestore.getInstance().collection("Lifetime Emails").document(FirebaseAuth.getInstance().getCurrentUser().getEmail()).set(lifetime);
        manager.checkLifetimeAccess(got(results, "lifetime "), failed(results, "no user"));
        idle();
        assertEquals(List.of("true annual true", "lifetime true"), results);
        assertEquals("annual", prefs.getString("errorRetrievalStatus", null));
    }

    @Test
    public void demoExperienceGateFollowsTheSessionCountAndPlacementVariant() {
        ProfileManager profile = new ProfileManager(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance());
        // Set before the gate and its ExperimentsManager are built.
        Steps.remoteConfig("paywall_placement_ab_0523", "3");
        DemoExperienceGate gate = new DemoExperienceGate(new ExperimentsManager(new ZalverixRemoteConfig(FirebaseRemoteConfig.getInstance())), profile);
        // Traced: at 1 session, demo_experience is in its discover stage and unlocked while
        // gratitude has no stage; at 2, gratitude is after session 1 but locked; at 3, it is after
        // session 2 and unlocked; at 4, it has no stage and is locked again.
        profile.setSessionsCompleted(1);
        assertEquals(UnlockAllContent.ExperienceStage.STARTED_AFTER_DISCOVER_ZALVERIX, gate.resolveExperienceStage("demo_experience"));
        assertNull(gate.resolveExperienceStage("gratitude"));
        assertTrue(gate.isFeatureUnlocked("demo_experience"));
        profile.setSessionsCompleted(2);
        assertEquals(UnlockAllContent.ExperienceStage.STARTED_AFTER_SESSION_1, gate.resolveExperienceStage("gratitude"));
        assertFalse(gate.isFeatureUnlocked("gratitude"));
        profile.setSessionsCompleted(3);
        assertEquals(UnlockAllContent.ExperienceStage.STARTED_AFTER_SESSION_2, gate.resolveExperienceStage("gratitude"));
        assertTrue(gate.isFeatureUnlocked("gratitude"));
        profile.setSessionsCompleted(4);
        assertNull(gate.resolveExperienceStage("gratitude"));
        assertFalse(gate.isFeatureUnlocked("gratitude"));
    }
}
