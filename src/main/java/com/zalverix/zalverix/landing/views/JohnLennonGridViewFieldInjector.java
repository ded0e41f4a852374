/*
 * Static setter that stores the given SharedPreferences in a JohnLennonGridView's
 * sharedPreferences field.
 */
package com.zalverix.zalverix.landing.views;

import android.content.SharedPreferences;

public final class JohnLennonGridViewFieldInjector {
    public static void injectPreferences(JohnLennonGridView instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
