/*
 * Static setter that stores the given SharedPreferences in a GuestExperienceSlider's
 * sharedPreferences field.
 */
package com.zalverix.zalverix.guest;

import android.content.SharedPreferences;

public final class GuestExperienceSliderFieldInjector {
    public static void injectPreferences(GuestExperienceSlider instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
