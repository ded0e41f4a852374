// Stand-in for Firebase Remote Config: no server; fetchAndActivate takes the values of system properties "remoteconfig.<key>".
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

import c5.h_2;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final String PREFIX = "remoteconfig.";
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    public h_2<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) { return h_2.done(null, null); }

    /** Completes with true when the activated values differ from the ones before. */
    public synchronized h_2<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames())
            if (name.startsWith(PREFIX)) fetched.put(name.substring(PREFIX.length()), System.getProperty(name));
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return h_2.done(changed, null);
    }

    public synchronized String getString(String key) {
        String v = active.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        return getString(key).trim().toLowerCase().matches("1|true|t|yes|y|on");
    }

    public long getLong(String key) {
        try {
            // A decimal value such as "2.7" gives 2 here, while the real SDK reads it as a whole
            // number and so gives 0.
            return (long) Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
