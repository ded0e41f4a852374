package com.zalverix.zalverix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.revenuecat.purchases.Billing;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.splash.MainActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Steps the tests of the More tab, paywall, push, downloads and guide share (not a test). */
public final class Steps {
    private Steps() {}

    /** Signs a new user in, with the statistics document the medical screening writes (Home reads it). */
    public static String signIn(String name) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + System.nanoTime() + "@t12.test", "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        Map<String, Object> stats = new HashMap<>();
        for (String k : new String[]{"total_minutes", "total_sessions", "streak_tracking", "session_streak", "streak_cutoff"}) stats.put(k, 0L);
        stats.put("z_first_time_home", "false");
        stats.put("z_first_time_session_log", "true");
        stats.put("z_setup_session_streak", "false");
        FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Badges").document("A_Overall_Statistics").set(stats);
        return uid;
    }

    /** The app's start for a supporter: the store account owns the entitlement and the splash's access check runs. */
    public static void supporter() {
        Billing.paid(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(Zalverix.isPremium);
    }

    /** Home with the More tab chosen (the screens Home itself opened are dropped). */
    public static Home moreTab() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.mainNav).setSelectedItemId(R.id.nav_more);
        idle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** A remote config value, as the console would publish it. */
    public static void remoteConfig(String key, String value) {
        if (value == null) System.clearProperty("remoteconfig." + key); else System.setProperty("remoteconfig." + key, value);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static void reset(String... remoteConfigKeys) {
        Billing.paid(false);
        for (String key : remoteConfigKeys) remoteConfig(key, null);
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets other threads work) until done holds, up to 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
        idle();
    }

    public static <T> T now(Task<T> task) {
        idle();
        return task.getResult();
    }

    /** A document of the Firestore replacement, null when it doesn't exist. */
    public static Map<String, Object> doc(String collection, String id) {
        return now(FirebaseFirestore.getInstance().collection(collection).document(id).get()).getData();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
