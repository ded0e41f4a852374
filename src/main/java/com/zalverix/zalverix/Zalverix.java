/*
 * Sets up the application. onCreate records whether the build is debuggable, builds or reuses the
 * singleton component through generatedComponent and injects its own fields. It then registers a
 * callback that injects activities without their own injection base. It also keeps the premium
 * flag in step with the "full_app_access" preference, both as a static boolean and as LiveData.
 */
package com.zalverix.zalverix;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.inject.Inject;

import app.analytics.AnalyticsManager;
import app.audio.AudioDownloadUtil;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application. It builds AppComponent once, injects itself, and is the component holder that
 * Hilt's activity managers reach through the activity's application. It also holds the flags the
 * screens read.
 */
public class Zalverix extends Application implements GeneratedComponentManager<Object> {

    /**
     * The subscription flag. False until an access check finds an active subscription.
     */
    public static boolean isPremium = false;

    /**
     * Set from the debuggable application flag in onCreate; false before that.
     */
    public static boolean isDebug = false;

    /**
     * Created during class initialisation, so its LiveData starts with the value isPremium has
     * then, which is false.
     */
    public static final PremiumStatus premiumStatus = new PremiumStatus();

    @Inject
    AudioDownloadUtil audioDownloadUtil;

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    FirebaseAuth auth;

    private SingletonComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ((SingletonComponent) generatedComponent()).inject(this);
        registerActivityLifecycleCallbacks(new ScreenInjector());
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly. It is registered before the initial read, so the flag starts from the
        // stored value and then follows each change to that key.
        prefs.registerOnSharedPreferenceChangeListener(accessListener);
        // Any stored value other than the exact string "true", including a missing key, gives
        // false.
        setPremium("true".equals(prefs.getString("full_app_access", "false")));
    }

    /** The access checks (splash, Home) store their result as "full_app_access"; the flag follows it. */
    private final SharedPreferences.OnSharedPreferenceChangeListener accessListener = (prefs, key) -> {
        if ("full_app_access".equals(key)) setPremium("true".equals(prefs.getString(key, "false")));
    };

    private static void setPremium(boolean premium) {
        isPremium = premium;
        // isPremium is written first, so an observer that reads the static field sees the same
        // value it is notified with.
        premiumStatus.liveData.setValue(premium);
    }

    @Override
    public synchronized Object generatedComponent() {
        if (component == null) {
            component = AppComponent.builder().appModule(new ApplicationContextModule(this)).build();
        }
        return component;
    }

    private ActivityComponent activityComponent(Activity activity) {
        // A new retained component and activity component pair is built on each call.
        ActivityRetainedComponent retained =
                (ActivityRetainedComponent) ((SingletonComponent) generatedComponent()).getActivityRetainedComponentBuilder().build();
        return (ActivityComponent) retained.getActivityComponentBuilder().activity(activity).build();
    }

    /**
     * Injects the screens that have an inject method in ActivityComponent but no injection base
     * of their own (a base makes the screen a component manager and injects it itself).
     */
    private final class ScreenInjector implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            // Activities that are component managers inject themselves, so they are skipped here
            // to avoid a second injection.
            if (activity instanceof GeneratedComponentManager) return;
            // Walks from the activity's class up to, but not including, Activity, and injects with
            // the first class that has an inject(type) overload. For example, a subclass of an
            // injected screen uses its parent's method.
            for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
                Method inject;
                try {
                    inject = ActivityComponent.class.getMethod("inject", type);
                } catch (NoSuchMethodException e) {
                    // getMethod matches only the exact parameter type, so a class without an
                    // overload moves the search on to its superclass.
                    continue;
                }
                try {
                    inject.invoke(activityComponent(activity), activity);
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the inject call is rethrown, unwrapped from the
                    // reflection wrapper.
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // onActivityPreCreated is only called on API 29 and above, so older devices inject
            // from this callback instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) onActivityPreCreated(activity, savedInstanceState);
        }
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * Observable form of the subscription flag.
     */
    public static final class PremiumStatus {
        private final MutableLiveData<Boolean> liveData = new MutableLiveData<>(isPremium);

        public LiveData<Boolean> getLiveData() {
            return liveData;
        }
    }
}
