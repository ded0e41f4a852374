/*
 * Static helpers that each write one dependency into a field of a CommonLandingActivity: the
 * FirebaseFirestore and FirebaseAuth instances, an ExperimentsManager, a FavouritesManager and
 * SharedPreferences. Each one only assigns. Calling a setter twice keeps the later value, and
 * passing null leaves the field null.
 */
package com.zalverix.zalverix.landing;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.ExperimentsManager;
import app.analytics.FavouritesManager;

public final class LandingPageFieldSetter {

    public static void setFirestore(CommonLandingActivity _this, FirebaseFirestore firestore) {
        _this.firestore = firestore;
    }

    /**
     * The value written is the ExperimentsManager, into experimentsManager.
     */
    public static void setSessionRepository(CommonLandingActivity
                                                    _this, ExperimentsManager sessionRepository) {
        _this.experimentsManager = sessionRepository;
    }

    public static void setUserRepository(CommonLandingActivity _this, FavouritesManager
            userRepository) {
        _this.favouritesManager = userRepository;
    }

    public static void setAuth(CommonLandingActivity _this, FirebaseAuth auth) {
        _this.firebaseAuth = auth;
    }

    public static void setPreferences(CommonLandingActivity
                                              _this, SharedPreferences prefs) {
        _this.sharedPreferences = prefs;
    }
}
