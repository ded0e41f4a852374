/*
 * Hosts the main signed-in screen: a bottom navigation bar swaps three fragments in one frame, and
 * onCreate runs a series of one-off checks. checkLifetimeAccess refreshes the "full_app_access"
 * flag in the "sharedPrefs" preferences, and the auth listener attached in onStart returns a
 * signed-out user to Handshake. Several Firestore reads of Users/{uid}/Badges/A_Overall_Statistics
 * reset an expired streak, show welcome and reminder pop-ups, and grant minute badges. The
 * preferences carry state to and from other screens through keys such as COUNTDOWN_REMINDER,
 * SHARE_FIRED, FIRST_TIME_PREMIUM and badgeName. The Firestore and Purchases callbacks run after
 * onCreate returns, in no fixed order among themselves.
 */
package com.zalverix.zalverix.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import j6.q_2;

import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.BadgeConstants;
import com.zalverix.zalverix.journal.JournalFragment;
import com.zalverix.zalverix.other.OtherFragment;
import com.zalverix.zalverix.signin.Handshake;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.PopFirstHome;
import com.zalverix.zalverix.other.PopSetupStreak;
import com.zalverix.zalverix.PopWindowFirstTimePremium;
import com.zalverix.zalverix.home.dialogs.PopWindowShareApp;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;
import com.zalverix.zalverix.subscription.SubscriptionManager;

public class Home extends HomeActivityBase {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    SubscriptionManager subscriptionManager;

    /**
     * Injected, but onCreate reassigns it with FirebaseAuth.getInstance() before onStart attaches
     * the listener to it.
     */
    @Inject FirebaseAuth auth;

    private BottomNavigationView navigationView;
    private JournalFragment experienceFragment;
    private OtherFragment moreFragment;
    private HomeFragment homeFragment;

    /**
     * Created in onCreate and attached in onStart; it acts only when the current user is null.
     */
    private FirebaseAuth.AuthStateListener authListener;

    @Override
    public void onBackPressed() {
        // Do not allow the back button on the home screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Configured before checkLifetimeAccess runs, because that method's fallback paths call
        // Purchases.getSharedInstance().
        Purchases.configure(this, "REVENUECAT_API_KEY");

        ScreenTracker.init(this);
        auth = FirebaseAuth.getInstance();

        // Runs before the signed-out early return below, but it checks for a null user itself and
        // writes nothing in that case.
        checkLifetimeAccess();

        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {

                FirebaseUser user = firebaseAuth.getCurrentUser();

                // On sign-out, Home starts Handshake and then finishes, so Home is not left
                // underneath the sign-in screen.
                if (user == null) {
                    Intent intent = new Intent(Home.this, Handshake.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        navigationView = findViewById(R.id.mainNav);
        FrameLayout mainFrame = findViewById(R.id.mainFrame);
        experienceFragment = new JournalFragment();
        moreFragment = new OtherFragment();
        homeFragment = new HomeFragment();

        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the tapped item as selected; an unknown item id returns
                // false and leaves the selection as it was.
                switch (item.getItemId()) {
                    case R.id.nav_more:
                        showFragment(moreFragment);
                        return true;
                    case R.id.nav_home:
                        showFragment(homeFragment);
                        return true;
                    case R.id.nav_experience:
                        showFragment(experienceFragment);
                        return true;
                }
                return false;
            }
        });

        //Default fragment to be shown
        showFragment(experienceFragment);
        //Making Experience item checked
        navigationView.getMenu().findItem(R.id.nav_experience).setChecked(true);

        // Without a signed-in user, everything below is skipped, including the local
        // COUNTDOWN_REMINDER and first-time premium checks. The auth listener handles the redirect
        // once onStart attaches it.
        if (auth.getCurrentUser() == null) {
            return;
        }
        final String userId = auth.getCurrentUser().getUid();
        // Single-element arrays let the anonymous callbacks below replace these references, which
        // plain captured locals would not allow.
        final FirebaseFirestore[] dbHolder = {FirebaseFirestore.getInstance()};
        final CollectionReference[] badgesRef = {dbHolder[0].collection("Users").document(userId).collection("Badges")};


        // Reset the session streak once its cutoff has passed
        badgesRef[0].document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Both fields must be present as numbers, because each is cast to Long and then
                // unboxed.
                final long streakCutOff = (Long) task.getResult().get("streak_cutoff");
                final long sessionStreakTracking = (Long) task.getResult().get("streak_tracking");

                // Resets only when a cutoff was set, that cutoff in epoch milliseconds is already
                // earlier than now, and streak_tracking is nonzero. For example, a cutoff of 1,000
                // with tracking 1 writes session_streak 0, while a cutoff of 0 never resets the
                // streak.
                if (streakCutOff != 0) {
                    if (streakCutOff < System.currentTimeMillis()) {
                        if (sessionStreakTracking != 0) {
                            // Reset streak

                            Map<String, Object> badge = new HashMap<>();
                            badge.put("session_streak", 0);
                            // The merge write changes only session_streak and keeps the other
                            // statistics fields in the document.
                            badgesRef[0].document("A_Overall_Statistics").set(badge, SetOptions.merge());
                        }
                    }
                }
            }
        });

        // Check if it's the users first time in the app and if so display the Welcome Pop-Up window
        badgesRef[0].document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // Expects a successful read with both fields present as strings, since equals is
                // then called on each value directly.
                String isFirstTime = task.getResult().getString("z_first_time_home");
                String sessionStreakSetup = task.getResult().getString("z_setup_session_streak");

                // If welcome screen hasn't been seen, then fire it off
                if (isFirstTime.equals("true")) {
                    Intent intent = new Intent(Home.this, PopFirstHome.class);
                    startActivity(intent);
                }

                // Share app reminder, only shown if it hasn't been shown yet
                if (sessionStreakSetup.equals("true")) {
                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    String shareFiredScreen = prefs.getString("SHARE_FIRED", "false");

                    if (shareFiredScreen.equals("false")) {
                        SharedPreferences.Editor edittor = prefs.edit();
                        // Seeds the countdown further down. Because this callback runs after
                        // onCreate returns, the countdown first sees ONE on a later creation of
                        // Home.
                        edittor.putString("COUNTDOWN_REMINDER", "ONE");
                        edittor.apply();

                        Intent intent = new Intent(Home.this, PopWindowShareApp.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Countdown to the streak setup reminder
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Three-step countdown across Home creations, driven by the value read before any write.
        // ONE becomes TWO with no pop-up; TWO becomes THREE and opens PopSetupStreak; THREE, the
        // default when unset, does nothing. Both checks test spinReminder, so a single pass moves
        // at most one step.
        String spinReminder = prefs.getString("COUNTDOWN_REMINDER", "THREE");

        if (spinReminder.equals("ONE")) {
            editor.putString("COUNTDOWN_REMINDER", "TWO");
            editor.apply();
        }

        if (spinReminder.equals("TWO")) {
            editor.putString("COUNTDOWN_REMINDER", "THREE");
            editor.apply();

            Intent intent = new Intent(Home.this, PopSetupStreak.class);
            startActivity(intent);
        }

        // First time premium access screen
        String fullAccess = prefs.getString("full_app_access", "false");
        String firstTimePremium = prefs.getString("FIRST_TIME_PREMIUM", "true");

        // Shown once: FIRST_TIME_PREMIUM defaults to "true" and is set to "false" right after the
        // pop-up starts. The full_app_access value read here was stored on an earlier run, since
        // checkLifetimeAccess only updates it from later callbacks.
        if (fullAccess.equals("true")) {
            if (firstTimePremium.equals("true")) {

                Intent intent = new Intent(Home.this, PopWindowFirstTimePremium.class);
                startActivity(intent);

                editor.putString("FIRST_TIME_PREMIUM", "false");
                editor.apply();
            }
        }

        // Grant the 60, 120 and 240 minute badges once the total minutes reach them

        final DocumentReference badgeRef60 = badgesRef[0].document(BadgeConstants.BADGE_60_MINUTES);
        // Each flag becomes true when its badge document is found to exist; single-element arrays
        // let the callbacks write them.
        final Boolean[] ach60 = {false};
        final DocumentReference badgeRef120 = badgesRef[0].document(BadgeConstants.BADGE_120_MINUTES);
        final Boolean[] ach120 = {false};
        final DocumentReference badgeRef240 = badgesRef[0].document(BadgeConstants.BADGE_240_MINUTES);
        final Boolean[] ach240 = {false};


        // 60-minute badge
        badgeRef60.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult().exists()) {
                        ach60[0] = true;
                    } else {
                        final CollectionReference[] badgesRef = {dbHolder[0].collection("Users").document(userId).collection("Badges")};
                        badgesRef[0].document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // The field must be present and stored as an integer, which
                                // Firestore returns as a Long for this cast.
                                long totalMinutes = (long) task.getResult().get("total_minutes");

                                if (totalMinutes >= 60) {
                                    Map<String, Object> badge = new HashMap<>();
                                    badge.put("completed", "true");
                                    // Refreshes the shared holders before writing; the target is
                                    // the same document that badgeRef60 points to.
                                    dbHolder[0] = FirebaseFirestore.getInstance();
                                    badgesRef[0] = dbHolder[0].collection("Users").document(userId).collection("Badges");
                                    badgesRef[0].document(BadgeConstants.BADGE_60_MINUTES).set(badge, SetOptions.merge());

                                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // The badge constant is stored under badgeName in the shared
                                    // preferences before NewBadge starts.
                                    editor.putString("badgeName", BadgeConstants.BADGE_60_MINUTES);
                                    editor.apply();
                                    Intent intent = new Intent(Home.this, NewBadge.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });

        // 120-minute badge
        badgeRef120.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult().exists()) {
                        ach120[0] = true;
                    } else {
                        final CollectionReference[] badgesRef = {dbHolder[0].collection("Users").document(userId).collection("Badges")};
                        badgesRef[0].document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                long totalMinutes = (long) task.getResult().get("total_minutes");

                                // Same flow as the 60-minute badge with a threshold of 120; a
                                // total of exactly 120 qualifies.
                                if (totalMinutes >= 120) {
                                    Map<String, Object> badge = new HashMap<>();
                                    badge.put("completed", "true");
                                    dbHolder[0] = FirebaseFirestore.getInstance();
                                    badgesRef[0] = dbHolder[0].collection("Users").document(userId).collection("Badges");
                                    badgesRef[0].document(BadgeConstants.BADGE_120_MINUTES).set(badge, SetOptions.merge());

                                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("badgeName", BadgeConstants.BADGE_120_MINUTES);
                                    editor.apply();
                                    Intent intent = new Intent(Home.this, NewBadge.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });

        // 240-minute badge
        badgeRef240.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult().exists()) {
                        ach240[0] = true;
                    } else {
                        final CollectionReference[] badgesRef = {dbHolder[0].collection("Users").document(userId).collection("Badges")};
                        badgesRef[0].document("A_Overall_Statistics").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                long totalMinutes = (long) task.getResult().get("total_minutes");

                                // Threshold of 240; the comparison is >=, so 240 qualifies and 239
                                // does not.
                                if (totalMinutes >= 240) {
                                    Map<String, Object> badge = new HashMap<>();
                                    badge.put("completed", "true");
                                    dbHolder[0] = FirebaseFirestore.getInstance();
                                    badgesRef[0] = dbHolder[0].collection("Users").document(userId).collection("Badges");
                                    badgesRef[0].document(BadgeConstants.BADGE_240_MINUTES).set(badge, SetOptions.merge());

                                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("badgeName", BadgeConstants.BADGE_240_MINUTES);
                                    editor.apply();
                                    Intent intent = new Intent(Home.this, NewBadge.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on every start; once attached, a null current user sends the user to Handshake.
        auth.addAuthStateListener(authListener);
    }

    /**
     * Decides full_app_access in tiers. A document for the user in "Lifetime Emails" whose
     * lifetime field equals "true", ignoring case, sets it to "true" without contacting Purchases.
     * In every other case (document missing, field not "true", or a failed read), the "unlocked"
     * entitlement decides: active gives "true", while inactive, absent or a lookup error gives
     * "false". With no signed-in user nothing is written and the stored value stays as it was.
     */
    private void checkLifetimeAccess() {
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final q_2 user = auth.getCurrentUser();
        if (user != null) user.N();
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        if (user != null) {
            db.collection("Lifetime Emails").document(user.I())
                    .get()
                    .h(new c5.e_2<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {

                            if (documentSnapshot.exists()) {
                                String fieldName = "lifetime";
                                // The field is cast to String. A missing field yields null, which
                                // equalsIgnoreCase treats as not equal. So "TRUE" grants access,
                                // while null or "false" falls through to the entitlement check.
                                String test = (String) documentSnapshot.get(fieldName);

                                if ("true".equalsIgnoreCase(test)) {
                                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("full_app_access", "true");
                                    editor.apply();
                                } else {
                                    // Entitlement fallback for a lifetime document that exists but
                                    // is not marked true.
                                    Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                                        @Override
                                        public void onReceived(PurchaserInfo purchaserInfo) {
                                            EntitlementInfo entitlementInfo = purchaserInfo.getEntitlements().get("unlocked");
                                            if (entitlementInfo != null && entitlementInfo.isActive()) {

                                                SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString("full_app_access", "true");
                                                editor.apply();

                                            } else {
                                                SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString("full_app_access", "false");
                                                editor.apply();
                                            }
                                        }

                                        @Override
                                        public void onError(PurchasesError error) {
                                            // An error from the entitlement lookup is treated as
                                            // no access.
                                            SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("full_app_access", "false");
                                            editor.apply();
                                        }
                                    });

                                }
                            } else {
                                // Same entitlement fallback when the user has no lifetime
                                // document.
                                Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                                    @Override
                                    public void onReceived(PurchaserInfo purchaserInfo) {
                                        EntitlementInfo entitlementInfo = purchaserInfo.getEntitlements().get("unlocked");
                                        if (entitlementInfo != null && entitlementInfo.isActive()) {
                                            SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("full_app_access", "true");
                                            editor.apply();
                                        } else {
                                            SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("full_app_access", "false");
                                            editor.apply();

                                        }
                                    }

                                    @Override
                                    public void onError(PurchasesError error) {
                                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("full_app_access", "false");
                                        editor.apply();
                                    }
                                });
                            }
                        }
                    })
                    .e(new c5.d_2() {
                        @Override
                        public void onFailure(Exception e) {
                            // Same entitlement fallback when the lifetime read fails, so an active
                            // entitlement can still grant access.
                            Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                                @Override
                                public void onReceived(PurchaserInfo purchaserInfo) {
                                    EntitlementInfo entitlementInfo = purchaserInfo.getEntitlements().get("unlocked");
                                    if (entitlementInfo != null && entitlementInfo.isActive()) {
                                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("full_app_access", "true");
                                        editor.apply();
                                    } else {
                                        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("full_app_access", "false");
                                        editor.apply();

                                    }
                                }

                                @Override
                                public void onError(PurchasesError error) {
                                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("full_app_access", "false");
                                    editor.apply();
                                }
                            });
                        }
                    });
        }
    }


    /**
     * Replaces whatever fragment is in mainFrame and records the swap on the back stack. The three
     * fragment instances are created once in onCreate and reused on every tab switch.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.addToBackStack(null);
        t.replace(R.id.mainFrame, fragment);
        t.commit();
    }
}
