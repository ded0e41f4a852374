/*
 * Records the user's favourite and downloaded landing-page sessions and fires the matching
 * analytics event. Favourites go through a new FavouritesManager, built on each call from the
 * shared Firebase instances. Downloads are written directly as documents keyed by session name.
 * Each method sends its analytics event after the write request, whether or not a user is signed
 * in.
 */
package com.zalverix.zalverix;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

import app.analytics.FavouritesManager;

/**
 * Favourites and downloads of the v1 landing pages, kept for the signed-in user in Firestore
 * (Users/{uid}/Favourites like FavouritesManager, and Users/{uid}/Downloads), with their analytics
 * events. Nothing is stored when no user is signed in.
 */
public final class FavouritesHelper {
    private FavouritesHelper() {}

    public static void addFavourite(String sessionName) {
        new FavouritesManager(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance()).addFavourite(sessionName);
        SessionAnalytics.trackFavouriteAdded(sessionName);
    }

    public static void removeFavourite(String sessionName) {
        new FavouritesManager(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance()).removeFavourite(sessionName);
        SessionAnalytics.trackFavouriteRemoved(sessionName);
    }

    /**
     * The session name is both the document id and the title field, so adding the same session
     * twice rewrites one document; merge keeps any other fields already stored there.
     */
    public static void addDownload(String sessionName) {
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("title", sessionName);
            // The write is not awaited, so the event below is sent whatever the write's outcome.
            FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Downloads")
                    .document(sessionName).set(data, SetOptions.merge());
        }
        SessionAnalytics.trackDownloadAdded(sessionName);
    }

    public static void removeDownload(String sessionName) {
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid != null) {
            FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Downloads")
                    .document(sessionName).delete();
        }
        SessionAnalytics.trackDownloadRemoved(sessionName);
    }

    /**
     * markDownloaded and logDownloadStarted both write the download document, so starting a
     * download already records it as downloaded.
     */
    public static void markDownloaded(String sessionName) {
        addDownload(sessionName);
    }

    public static void logDownloadStarted(String sessionName) {
        addDownload(sessionName);
    }

    public static void unmarkDownloaded(String sessionName) {
        removeDownload(sessionName);
    }

    public static void logDownloadCancelled(String sessionName) {
        removeDownload(sessionName);
    }
}
