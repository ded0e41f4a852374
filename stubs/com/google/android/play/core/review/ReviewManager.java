// Stand-in for Play In-App Review's ReviewManager: no Play Store here, so the flow completes without showing a dialog
// (the real one may also decline to show it).
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return c5.h_2.done(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow requested by " + activity);
        return c5.h_2.done(null, null);
    }
}
