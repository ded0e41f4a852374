// Stand-in for the Adjust SDK (attribution service, not served): logs events and the push token.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.getEventToken());
    }

    public static void setPushToken(String token, Context context) {
        Log.i("Adjust", "push token " + token);
    }
}
