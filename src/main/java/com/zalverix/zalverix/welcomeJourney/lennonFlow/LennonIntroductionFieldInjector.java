/*
 * Writes the supplied SharedPreferences directly into a LennonIntroduction field; a repeat call
 * replaces the earlier value.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow;

import android.content.SharedPreferences;

// Defines how to inject fields
public final class LennonIntroductionFieldInjector {
    public static void injectPreferences(LennonIntroduction injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
}
