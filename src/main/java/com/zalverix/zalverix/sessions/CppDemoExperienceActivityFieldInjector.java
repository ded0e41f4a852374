/*
 * Writes the given SharedPreferences into a demo activity's preferences field, used when it
 * selects a track.
 */
package com.zalverix.zalverix.sessions;

import android.content.SharedPreferences;

public final class CppDemoExperienceActivityFieldInjector {
    public static void injectPreferences(CppDemoExperienceActivity instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
