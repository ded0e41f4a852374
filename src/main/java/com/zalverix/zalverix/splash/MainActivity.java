/*
 * Splash screen that picks where a launch goes and shows a time-of-day greeting while it waits.
 * Each onStart refreshes cached flags in the "sharedPrefs" preferences, namely feature days left
 * and the full-access state. For a signed-in user it then reads the Users document to choose the
 * epilepsy warning, the instructions or Home, while a guest is sent to the instructions.
 * Navigation runs on a Timer 2.5 seconds later and finishes this activity, and the timer field
 * keeps the pending task so onStop can cancel it. Dynamic-link and notification opens are checked
 * on every start and logged through ScreenTracker.
 */
package com.zalverix.zalverix.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import c5.d_2;
import c5.e_2;
import j6.q_2;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.FcmTokenManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import javax.inject.Inject;
import app.launch.SessionModel;
import com.zalverix.zalverix.subscription.SubscriptionManager;
import app.analytics.ZalverixRemoteConfig;

public class MainActivity extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ZalverixRemoteConfig remoteConfig;
    @Inject
    FcmTokenManager fcmTokenManager;
    @Inject
    FirebaseFirestore db;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SubscriptionManager subscriptionManager;
    @Inject
    SessionModel sessionModel;
    @Inject
    FirebaseRemoteConfig appConfig;

    /**
     * Reassigned from the FirebaseAuth singleton in onCreate, before onStart reads the current
     * user, so routing uses that instance rather than the injected one.
     */
    @Inject FirebaseAuth auth;
    private String userId;
    /**
     * Holds the most recently scheduled navigation timer. Each schedule method replaces it and
     * onStop cancels it, and each path through onStart schedules at most one.
     */
    Timer timer;
    /**
     * Raw strings from the Users document. instructionsCompleted defaults to "false" and userName
     * to "" when missing, but only after the user properties have been sent.
     */
    private String instructionsCompleted;
    private String epilepsyCompleted;
    private String userName;
    /**
     * Also reassigned from the FirebaseFirestore singleton before each use in
     * fetchNegativeThoughtsStatus and onStart.
     */
    @Inject FirebaseFirestore firestore;

    /**
     * Resolves any Firebase dynamic link carried by the launch intent and logs its link_name query
     * value; a null result means there was no link. The listener is bound to this activity, so it
     * is dropped if the activity stops first. getBooleanQueryParameter is false when the parameter
     * is absent or equals "false" or "0", so ?link_name=spring logs "spring" while ?link_name=0
     * logs nothing.
     */
    private void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                Uri deepLink = null;
                if (pendingDynamicLinkData != null){
                    deepLink = pendingDynamicLinkData.getLink();
                }
                if (deepLink != null) {
                    if (deepLink.getBooleanQueryParameter("link_name", false)) {
                        String linkName = deepLink.getQueryParameter("link_name");
                        ScreenTracker.logDynamicLinkOpened(getApplicationContext(), linkName);
                    }
                }
            }
        });
    }
    /**
     * Logs a notification open whenever the launch intent has any extras at all. Keys that are
     * absent reach logNotificationOpened as null.
     */
    private void handleNotificationIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String notificationName = extras.getString("notification_name");
            String messageId = extras.getString("google.message_id");
            ScreenTracker.logNotificationOpened(this, notificationName, messageId);
        }
    }

    /**
     * Called by onStart only for a signed-in user. It records full access as the string
     * "full_app_access" in "sharedPrefs" and sets an access type on ScreenTracker. A "lifetime"
     * entry equal to "true" in the "Lifetime Emails" document keyed by currentUser.I() wins, with
     * type "access_list". Every other outcome, including the d_2 failure callback, falls back to
     * the RevenueCat purchaser info.
     */
    private void checkLifetimeAccess() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        q_2 currentUser = mAuth.g();
        mAuth.g().N();

        FirebaseFirestore db = FirebaseFirestore.e();
        // Nothing is written when currentUser is null, so a previously stored "full_app_access"
        // value stays in place.
        if(currentUser != null) {
            db.a("Lifetime Emails").v(currentUser.I()).f().h(new e_2<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    if (documentSnapshot.b()) {
                        String isLifetime = (String) documentSnapshot.f("lifetime");
                        // Calling equalsIgnoreCase on the literal makes a null value a non-match
                        // instead of an exception, and "TRUE" or "True" also match.
                        if ("true".equalsIgnoreCase(isLifetime)) {
                            SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                            editor.putString("full_app_access", "true");
                            editor.apply();
                            Log.d("here", "first");
                            ScreenTracker.setAccessType("access_list");
                        } else {
                            // Not a lifetime entry, so the RevenueCat "unlocked" entitlement
                            // decides instead; the same check is repeated in the two fallbacks
                            // below.
                            Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                                @Override
                                public void onReceived(PurchaserInfo purchaserInfo) {
                                    // An active entitlement means full access, and its identifier
                                    // and renewal flag are recorded. A missing or inactive
                                    // entitlement writes "false" with type "free".
                                    EntitlementInfo proAccess = purchaserInfo.getEntitlements().get("unlocked");
                                    if (proAccess != null && proAccess.isActive()) {
                                        SharedPreferences purchaseUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = purchaseUnlocked.edit();
                                        editor.putString("full_app_access", "true");
                                        editor.apply();
                                        // String.valueOf turns a null identifier into the text
                                        // "null" rather than throwing.
                                        String identifier = String.valueOf(proAccess.getIdentifier());
                                        Boolean autoRenew = proAccess.getWillRenew();
                                        ScreenTracker.setAccessType(identifier);
                                        ScreenTracker.setWillRenew(autoRenew);
                                    } else {
                                        SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                        editor.putString("full_app_access", "false");
                                        editor.apply();
                                        ScreenTracker.setAccessType("free");
                                    }
                                }
                                @Override
                                public void onError(PurchasesError error) {
                                    SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                    editor.putString("full_app_access", "false");
                                    editor.apply();
                                    ScreenTracker.setAccessType("free");
                                }
                            });
                        }
                    } else {
                        // Reached when b() is false on the snapshot; the entitlement rules are the
                        // same as above.
                        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                            @Override
                            public void onReceived(PurchaserInfo purchaserInfo) {
                                EntitlementInfo proAccess = purchaserInfo.getEntitlements().get("unlocked");
                                if (proAccess != null && proAccess.isActive()) {
                                    SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                    editor.putString("full_app_access", "true");
                                    editor.apply();
                                    String identifier = String.valueOf(proAccess.getIdentifier());
                                    Boolean autoRenew = proAccess.getWillRenew();
                                    ScreenTracker.setAccessType(identifier);
                                    ScreenTracker.setWillRenew(autoRenew);
                                } else {
                                    SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                    editor.putString("full_app_access", "false");
                                    ScreenTracker.setAccessType("free");
                                    editor.apply();
                                }
                            }
                            @Override
                            public void onError(PurchasesError error) {
                                SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                editor.putString("full_app_access", "false");
                                ScreenTracker.setAccessType("free");
                                editor.apply();
                            }
                        });
                    }
                }
            }).e(new d_2() {
                @Override
                public void onFailure(Exception e) {
                    Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                        @Override
                        public void onReceived(PurchaserInfo purchaserInfo) {
                            EntitlementInfo proAccess = purchaserInfo.getEntitlements().get("unlocked");
                            if (proAccess != null && proAccess.isActive()) {
                                SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                editor.putString("full_app_access", "true");
                                editor.apply();
                                String identifier = String.valueOf(proAccess.getIdentifier());
                                Boolean autoRenew = proAccess.getWillRenew();
                                ScreenTracker.setAccessType(identifier);
                                ScreenTracker.setWillRenew(autoRenew);
                            } else {
                                SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                                editor.putString("full_app_access", "false");
                                ScreenTracker.setAccessType("free");
                                editor.apply();
                            }
                        }
                        @Override
                        public void onError(PurchasesError error) {
                            SharedPreferences lifetimeUnlocked = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor editor = lifetimeUnlocked.edit();
                            editor.putString("full_app_access", "false");
                            ScreenTracker.setAccessType("free");
                            editor.apply();
                        }
                    });
                }
            });
        }
    }

    /**
     * Waits 2500 ms, then opens the epilepsy warning and finishes the splash so Back does not
     * return to it. The task runs on the Timer's background thread, and onStop cancels it if the
     * user leaves first.
     */
    private void scheduleEpilepsyWarningScreen() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, EpilepsyWarningScreen.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    /**
     * Same 2.5 s delay and finish as the epilepsy schedule, but targets Home; used only when both
     * screening flags are "true".
     */
    private void scheduleHomeScreen() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, Home.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    /**
     * Targets InstructionsA1 after 2.5 s. It is used only when epilepsy_completed is "true" and
     * instructions_completed is exactly "false".
     */
    private void scheduleInstructionsScreen() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, InstructionsA1.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    /**
     * Caches the availability flag and days-left count from "App Live/negative_thoughts" in
     * "sharedPrefs" as negative_thoughts_available and negative_thoughts_days_left. It runs on
     * each start regardless of sign-in. If the document is absent or the read fails, nothing is
     * written and the earlier cached values stay.
     */
    private void fetchNegativeThoughtsStatus() {
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("App Live").document("negative_thoughts").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    Long serverDaysLeft = documentSnapshot.getLong("negativeThoughtsDaysLeft");
                    boolean negativeThoughtsAvailable = documentSnapshot.getBoolean("negativeThoughtsAvailable");
                    // intValue narrows the stored long to an int, keeping only its low 32 bits.
                    int daysLeft = serverDaysLeft.intValue();
                    SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("negative_thoughts_days_left", daysLeft);
                    editor.putBoolean("negative_thoughts_available", negativeThoughtsAvailable);
                    editor.apply();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure is ignored
            }
        });
    }
    /**
     * Same 2.5 s delayed jump to InstructionsA1 as scheduleInstructionsScreen, called only from
     * the signed-out branch of onStart.
     */
    private void openInstructionsForGuest() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, InstructionsA1.class);
                startActivity(intent);
                finish();
            }
        }, 2500); // delay in milliseconds
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        auth = FirebaseAuth.getInstance();
        TextView greetingsText = (TextView) findViewById(R.id.welcomeGreeting);
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        // Configures RevenueCat here, before onStart runs, so Purchases.getSharedInstance in
        // checkLifetimeAccess finds a configured instance.
        Purchases.configure(this, "REVENUECAT_API_KEY");

        ScreenTracker.initialize(this);
        ScreenTracker.logScreenView("splash_screen");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to the splash repeats both fetches and decides
        // navigation again.
        fetchNegativeThoughtsStatus();
        remoteConfig.fetchConfig(this);

        // A signed-in user is routed by their Users document, while a null user is treated as a
        // guest and sent to the instructions.
        FirebaseUser firebaseUser = auth.getCurrentUser();

        if (firebaseUser != null) {
            checkLifetimeAccess();
            // Stores the push token for the user (at most once in 30 days).
            fcmTokenManager.refreshFcmTokenIfNeeded();
            firestore = FirebaseFirestore.getInstance();
            userId = auth.getCurrentUser().getUid();
            // The Users document is keyed by the Firebase uid taken from auth.
            firestore.collection("Users").document(userId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    // A missing user document sends the user to the screening, as missing
                    // screening fields do; a failed read leaves the activity on this screen until
                    // its next start reads again.
                    if (documentSnapshot.exists()) {
                        userName = documentSnapshot.getString("name");
                        ScreenTracker.identifyUser(userName, userId, firebaseUser.getEmail());
                        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("name", userName);
                        editor.apply();
                        instructionsCompleted = documentSnapshot.getString("instructions_completed");
                        epilepsyCompleted = documentSnapshot.getString("epilepsy_completed");
                        boolean epilepsyTrue = false;
                        if ("true".equals(epilepsyCompleted)) {
                            epilepsyTrue = true;
                        }
                        // Sent before the null defaults below, so ScreenTracker can receive a null
                        // instructionsCompleted.
                        ScreenTracker.setUserProperties(userName, epilepsyTrue, instructionsCompleted);
                        // A missing instructions flag also forces the epilepsy warning, even when
                        // epilepsy_completed is "true". For example, epilepsy "true" with no
                        // instructions field leads to scheduleEpilepsyWarningScreen.
                        if (instructionsCompleted == null) {
                            instructionsCompleted = "false";
                            epilepsyTrue = false;
                        }
                        if (userName == null) {
                            userName = "";
                        }
                        // At most one of these three schedules runs. If epilepsyTrue holds and the
                        // instructions value is neither "true" nor "false", none runs and the
                        // splash stays up.
                        if (!epilepsyTrue) {
                            scheduleEpilepsyWarningScreen();
                        }
                        if (epilepsyTrue && instructionsCompleted.equals("false")) {
                            scheduleInstructionsScreen();
                        }
                        if (epilepsyTrue && instructionsCompleted.equals("true")) {
                            scheduleHomeScreen();
                        }

                        TextView tv = (TextView) findViewById(R.id.welcomeGreeting);
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        // A stored literal "null" or an empty name counts as no name. The hour
                        // tests below cover every value from 0 to 23, so the generic text is set
                        // at any hour.
                        if (userName.equals("null") || userName.equals("") || userName.isEmpty()) {
                            // Show generic "Welcome to Zalverix" without "null"
                            if ((hour >= 0 && hour < 12) || (hour >= 12 && hour < 18) || (hour >= 18 && hour < 23) || (hour >= 23 && hour < 24)) {
                                tv.setText("Welcome to Zalverix");
                            }
                        } else {
                            // Build personalized string
                            String greeting = "Welcome back ";

                            // Personal greeting by hour: 4–11 morning, 12–17 afternoon, 18–23
                            // evening, 0–3 "Welcome back ". For example, at 14:30 HOUR_OF_DAY is
                            // 14, giving "Good afternoon " followed by the name.
                            if (hour >= 4 && hour < 12) {
                                greeting = "Good morning ";
                            } else if (hour >= 12 && hour < 18) {
                                greeting = "Good afternoon ";
                            } else if (hour >= 18 && hour < 24) {
                                greeting = "Good evening ";
                            } else if (hour >= 0 && hour < 4) {
                                greeting = "Welcome back ";
                            } // else leave as "Welcome back"
                            String fullText = greeting + userName;
                            tv.setText(fullText);
                        }
                    } else {
                        // No Users document: the generic greeting, whose hour test again holds for
                        // every hour, then the epilepsy warning.
                        TextView tv = (TextView) findViewById(R.id.welcomeGreeting);
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if ((hour >= 0 && hour < 12) || (hour >= 12 && hour < 18) || (hour >= 18 && hour < 23) || (hour >= 23 && hour < 24)) {
                            tv.setText("Welcome to Zalverix");
                        }
                        scheduleEpilepsyWarningScreen();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    TextView tv = (TextView) findViewById(R.id.welcomeGreeting);
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    if ((hour >= 0 && hour < 12) || (hour >= 12 && hour < 18) || (hour >= 18 && hour < 23) || (hour >= 23 && hour < 24)) {
                        tv.setText("Welcome to Zalverix");
                    }
                }
            });
        }
        // Guest branch: the greeting, then the delayed jump to the instructions; no access check
        // or token refresh runs.
        if (firebaseUser == null) {
            TextView tv = (TextView) findViewById(R.id.welcomeGreeting);
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if ((hour >= 0 && hour < 12) || (hour >= 12 && hour < 18) || (hour >= 18 && hour < 23) || (hour >= 23 && hour < 24)) {
                tv.setText("Welcome to Zalverix");
            }
            openInstructionsForGuest();
        }
        // Link and notification logging run for guests and signed-in users alike, after routing
        // has been started.
        handleDynamicLink();
        handleNotificationIntent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling drops a pending navigation when the splash leaves the screen before 2.5 s
        // pass, and onStart decides again on return. Nulling the field lets a later stop skip the
        // already-cancelled timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
