/*
 * Sends the v1 screens' analytics through one lazily built AnalyticsManager held in static state.
 * attach builds it the first time a non-null Context arrives, keeps the application context, and
 * replays any identity, access type and renewal flag recorded earlier. Methods without a Context
 * call analytics(), which returns the manager only if it already exists. Setters store their value
 * before trying to send, so a value set early still reaches the manager once it is built. Events
 * that have no manager method go straight to Firebase Analytics through logEvent, which also needs
 * the stored application context.
 */
package com.zalverix.zalverix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import app.analytics.AnalyticsManager;
import app.analytics.BadgeManager2;
import app.analytics.ExperimentsManager;
import app.analytics.InAppReviewManager;
import app.analytics.ZalverixRemoteConfig;
import kotlin.Unit;

/**
 * Static analytics of the v1 screens. Each event goes to an AnalyticsManager built the way the app
 * component builds one, once a screen has passed a Context (init, or any call that takes one);
 * events without a Context before that are only logged here. The user's identity, access type and
 * renewal flag are kept and sent again when the manager is attached.
 */
public final class ScreenTracker {
    private static final String TAG = "ScreenTracker";
    /**
     * Null until the first attach with a Context. After that it is never replaced, so later
     * Contexts are ignored.
     */
    private static AnalyticsManager analytics;
    /**
     * Set together with analytics; logEvent and the manager calls that take a Context use it.
     */
    private static Context appContext;
    /**
     * Holds name, uid and email in that order, which is the argument order updateUserIdentity
     * expects on replay.
     */
    private static String[] identity;
    private static String accessType;
    /**
     * Boxed so that null means never set; setWillRenew(null) clears the replay value without
     * sending anything.
     */
    private static Boolean willRenew;

    private ScreenTracker() {}

    static AnalyticsManager attach(Context context) {
        // Only the first non-null Context builds the manager. The application context is kept, so
        // the static field holds no activity.
        if (analytics == null && context != null) {
            appContext = context.getApplicationContext();
            analytics = new AnalyticsManager(di.MixpanelProvider.provide(appContext), di.FirebaseAnalyticsProvider.provide(appContext),
                    di.FirebaseAuthProvider.provide(), di.FirebaseFirestoreProvider.provide(), di.AdjustManagerProvider.provide());
            if (identity != null) analytics.updateUserIdentity(identity[0], identity[1], identity[2], appContext);
            if (accessType != null) analytics.setSubscriptionStatus(accessType);
            if (willRenew != null) analytics.setSubscriptionRenewal(willRenew);
        }
        // With a null Context and no manager, for example a screen view before init, the caller
        // gets null and each public method then skips its event.
        if (analytics == null) Log.d(TAG, "analytics not attached yet, event dropped");
        return analytics;
    }

    /**
     * Never builds the manager; it returns one only if some Context-taking call has already run.
     */
    static AnalyticsManager analytics() {
        return attach(null);
    }

    public static void init(Activity activity) {
        attach(activity);
    }

    public static void initialize(Activity activity) {
        init(activity);
    }

    public static void trackScreen(String screenName) {
        AnalyticsManager am = analytics();
        if (am != null) am.logScreenView(screenName);
    }

    public static void track(String screenName) {
        trackScreen(screenName);
    }

    public static void logScreenView(String screenName) {
        trackScreen(screenName);
    }

    public static void identifyUser(String name, String uid, String email) {
        // Stored before sending, so if the manager does not exist yet, attach replays the identity
        // later.
        identity = new String[]{name, uid, email};
        AnalyticsManager am = analytics();
        if (am != null) am.updateUserIdentity(name, uid, email, appContext);
    }

    public static void setUserDetails(String name, String uid, String email) {
        identifyUser(name, uid, email);
    }

    /**
     * These properties are not stored, so any set before the manager exists are lost.
     */
    public static void setUserProperties(String name, boolean epilepsyCompleted, String instructionsCompleted) {
        AnalyticsManager am = analytics();
        if (am != null) am.setUserLocaleProfile(name, epilepsyCompleted, instructionsCompleted);
    }

    public static void setAccessType(String type) {
        accessType = type;
        AnalyticsManager am = analytics();
        if (am != null) am.setSubscriptionStatus(type);
    }

    public static void setWillRenew(Boolean renews) {
        willRenew = renews;
        AnalyticsManager am = analytics();
        // A null flag is recorded but not sent, because setSubscriptionRenewal is only called with
        // a value.
        if (am != null && renews != null) am.setSubscriptionRenewal(renews);
    }

    public static void logDynamicLinkOpened(Context context, String linkName) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logLinkOpen(linkName, null, null);
    }

    public static void logNotificationOpened(Context context, String notificationName, String messageId) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logNotificationTapped(notificationName, messageId);
    }

    public static void logLogin(Activity activity, String method) {
        AnalyticsManager am = attach(activity);
        if (am != null) am.logLogin(method);
    }

    public static void trackSignUp(Activity activity, String method) {
        AnalyticsManager am = attach(activity);
        if (am == null) return;
        // The four experiment variants are read from Remote Config at sign-up time and attached to
        // the sign-up event.
        ExperimentsManager experiments = new ExperimentsManager(new ZalverixRemoteConfig(FirebaseRemoteConfig.getInstance()));
        am.logSignUp(method, experiments.getExpectationVariant(), experiments.getPaywallViewAllPlansVariant(),
                experiments.getAiFeaturesVariant(), experiments.getPositionEducationVariant(), appContext);
    }

    /** The opt-in documents were just written or deleted; the manager re-reads them into the profile. */
    public static void setRelevantCommsEnabled(Context context, boolean enabled) {
        AnalyticsManager am = attach(context);
        if (am != null) am.identifyIfLoggedIn();
    }

    public static void setMarketingCommsEnabled(Context context, boolean enabled) {
        // Marketing and relevant comms take the same re-identify path.
        setRelevantCommsEnabled(context, enabled);
    }

    public static void trackEvent(Context context, String reminder) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logReminderSet(reminder);
    }

    public static void trackShare(Context context, String location) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logShareSuccessful(location);
    }

    /**
     * Forwards the screening completion flag and its time to the manager's profile.
     */
    public static void markBadgeEarned(boolean epilepsyCompleted, String completedAt) {
        AnalyticsManager am = analytics();
        if (am != null) am.setEpilepsyCompleted(epilepsyCompleted, completedAt);
    }

    public static void scheduleReminder(int welcomeEmailWeeks, int signUpLocalTime) {
        AnalyticsManager am = analytics();
        if (am != null) am.setSignUpDetails(welcomeEmailWeeks, signUpLocalTime);
    }

    public static void saveSleepFlag(boolean sleepFree) {
        AnalyticsManager am = analytics();
        if (am != null) am.setSleepFreeAb(sleepFree);
    }

    /** Logs a finished or left session with the user's session and minute totals read from Firestore. */
    public static void logSession(Activity activity, Bundle params, JSONObject properties) {
        AnalyticsManager am = attach(activity);
        if (am == null) return;
        // The event is sent only once BadgeManager2 hands back the user's session and minute
        // totals. The second callback returns without logging, so that path sends no event.
        new BadgeManager2(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance()).withSessionsAndMinutes((sessions, minutes) -> {
            // Missing string keys default to an empty string, and missing or non-numeric numbers
            // default to 0 through number(). completion_100 and local_time are cut to int.
            am.logExperience(params.getString("session_title", ""), params.getString("session_type", ""),
                    (int) number(params, "completion_100"), (int) number(params, "local_time"), params.getString("session_choice", ""),
                    number(params, "audio_duration"), params.getString("phone_model", ""), sessions.intValue(), minutes.intValue(), 0, appContext);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
    }

    public static void logSessionEvent(Activity activity, Bundle params, JSONObject properties) {
        logSession(activity, params, properties);
    }

    /**
     * A Bundle value may be stored as int, long or double. Any Number is converted to long, so a
     * double of 12.7 gives 12; anything else gives 0.
     */
    private static long number(Bundle params, String key) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** A session was completed: counts towards the in-app review request. */
    public static void recordCompletion() {
        // Each call adds one to the stored count, for example 2 becomes 3.
        InAppReviewManager.Companion.setSessionsCompleted(InAppReviewManager.Companion.getSessionsCompleted() + 1);
    }

    public static void logSkipForward(Context context, int position) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logSkipForward(position);
    }

    public static void logSkipBackward(Context context, int position) {
        AnalyticsManager am = attach(context);
        if (am != null) am.logSkipBackward(position);
    }

    /**
     * trackSkipForward, logSeekForward and logForward15 all reach logSkipForward; the back-named
     * methods likewise reach logSkipBackward.
     */
    public static void trackSkipForward(Context context, int position) {
        logSkipForward(context, position);
    }

    public static void logSeekForward(Context context, int position) {
        logSkipForward(context, position);
    }

    public static void logForward15(Context context, int position) {
        logSkipForward(context, position);
    }

    public static void logSkipBack(Context context, int position) {
        logSkipBackward(context, position);
    }

    public static void trackSkipBack(Context context, int position) {
        logSkipBackward(context, position);
    }

    public static void logSeekBack(Context context, int position) {
        logSkipBackward(context, position);
    }

    public static void logRewind15(Context context, int position) {
        logSkipBackward(context, position);
    }

    /** An event the manager has no method for, sent to Firebase Analytics with the session name. */
    static void logEvent(String name, String sessionName) {
        // This checks appContext instead of the manager. attach sets both at the same time, so the
        // two conditions hold together.
        if (appContext == null) {
            Log.d(TAG, "analytics not attached yet, event dropped");
            return;
        }
        Bundle params = new Bundle();
        params.putString("session_name", sessionName);
        // When an access type has been stored, it is added to every such event.
        if (accessType != null) params.putString("access_type", accessType);
        di.FirebaseAnalyticsProvider.provide(appContext).logEvent(name, params);
    }
}
