/*
 * Stores offline session audio in one SimpleCache under the app's files directory, fed by one
 * lazily built DownloadManager. Two string sets in the "sharedPrefs" file record ownership of
 * tracks. stream() adds a player's tracks to the streamed set, keep() moves a landing page's
 * tracks into the kept set, drop() removes tracks from the kept set and deletes their downloads,
 * and clearCache() deletes each streamed track that is not also kept. Both stream() and keep()
 * then call fetch(), which queues the downloads and sets "cacheReady" once every requested track
 * is settled. resetCacheFlags() puts the flag back to "false".
 */
package com.zalverix.zalverix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.zalverix.zalverix.sessions.CppAudioInstructional3Activity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.audio.AudioUrls;

/**
 * Offline audio of the v1 screens: one cache and one download manager for the whole app. A player
 * streams its session's tracks into the cache (they are cleared again after the session); a landing
 * page keeps its session's tracks for offline use until removed. When every track asked for is in
 * place (or failed, so the player streams it), the "cacheReady" preference is set to "true".
 */
public final class AudioCache {
    /**
     * These fields are public and can be reassigned. Each player method reads its field when
     * called, but INTENSE copies the three silence fields once at class initialization, so later
     * reassignments do not reach downloadIntense or removeIntense.
     */
    public static String admirableTraitsUrl = AudioUrls.admirableTraitsUrl;
    public static String INSTRUCTIONAL_2_AUDIO = AudioUrls.instructionalSession2Url;
    public static String instructional3Url = AudioUrls.instructionalSession3Url;
    public static String AUDIO_URL = AudioUrls.negativeThoughtsUrl;
    public static String trueContentmentUrl = AudioUrls.trueContentmentUrl;
    // Own soundtrack sessions play silence under the user's own music; the open meditative session has its music.
    public static String fiveMinuteAudioUrl = AudioUrls.silence5MinUrl;
    public static String tenMinuteAudioUrl = AudioUrls.silence10MinUrl;
    public static String twentyMinuteAudioUrl = AudioUrls.silence20MinUrl;
    /**
     * The four meditative open-session URLs are only ever streamed by player methods; no keep or
     * drop method here uses them.
     */
    public static String fiveMinutesUri = AudioUrls.meditativeOpen5Url;
    public static String tenMinutesUri = AudioUrls.meditativeOpen10Url;
    public static String twentyMinutesUri = AudioUrls.meditativeOpen20Url;
    public static String endlessUri = AudioUrls.meditativeOpenLoopUrl;

    /**
     * BrazeAttributeWriter writes to this same "sharedPrefs" file. STREAMED and KEPT name string
     * sets there, and "cacheReady" is a plain string in it.
     */
    private static final String PREFS = "sharedPrefs", STREAMED = "audioCacheStreamed", KEPT = "audioCacheKept";
    /**
     * Both objects are created at most once per process, under the class lock, and shared by every
     * caller. They are built from the application context, so these statics hold no activity.
     */
    private static SimpleCache cache;
    private static DownloadManager manager;

    private AudioCache() {}

    public static synchronized SimpleCache getCache(Context context) {
        if (cache == null) cache = new SimpleCache(new File(context.getApplicationContext().getFilesDir(), "audio"));
        return cache;
    }

    /** The app's download manager, shared with the download service and AudioDownloadUtil. */
    public static synchronized DownloadManager buildConfig(Context context) {
        if (manager == null) manager = new DownloadManager(context.getApplicationContext(), getCache(context));
        return manager;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void record(Context context, String key, List<String> urls, boolean add) {
        // The stored set is copied before it is changed, because the set SharedPreferences returns
        // must not be modified in place, and the result is written back whole. Adding a URL
        // already present, or removing one that is absent, leaves the set as it was.
        Set<String> set = new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
        if (add) set.addAll(urls); else set.removeAll(urls);
        prefs(context).edit().putStringSet(key, set).apply();
    }

    /** Fetches the tracks into the cache and sets "cacheReady" once all of them are settled. */
    private static void fetch(Context context, List<String> urls) {
        DownloadManager downloads = buildConfig(context);
        // The listener is registered before the downloads are queued, so no state change is
        // missed. Every active listener hears every task, but the contains() check makes each
        // react only to its own list.
        DownloadManager.Listener listener = new DownloadManager.Listener() {
            @Override
            public void onTaskStateChanged(DownloadManager m, DownloadManager.TaskState s) {
                if (urls.contains(s.id) && settled(downloads, urls)) ready(context, this);
            }
        };
        downloads.addListener(listener);
        for (String url : urls) downloads.addDownload(url, Uri.parse(url));
        // This check covers requests whose tracks are all settled before any event arrives. An
        // empty list also counts as settled at once, so the flag is set immediately.
        if (settled(downloads, urls)) ready(context, listener);
    }

    private static boolean settled(DownloadManager downloads, List<String> urls) {
        for (String url : urls) {
            DownloadManager.TaskState s = downloads.getTaskState(url);
            // A missing task, or one still queued or running, holds the flag back. ExoPlayer's
            // TaskState orders the canceled and failed states after STATE_COMPLETED, so they also
            // count as settled.
            if (s == null || s.state < DownloadManager.TaskState.STATE_COMPLETED) return false;
        }
        return true;
    }

    private static void ready(Context context, DownloadManager.Listener listener) {
        // The listener is removed first, so later state changes of the same tasks cannot set the
        // flag again. There is only one "cacheReady" flag, and whichever request settles sets it;
        // it is not tracked per track.
        buildConfig(context).removeListener(listener);
        prefs(context).edit().putString("cacheReady", "true").apply();
    }

    /** For a player: the tracks are cached for this session only. */
    private static void stream(Context context, String... urls) {
        List<String> list = Arrays.asList(urls);
        // Example: a player streams the admirable traits track, adding it to the streamed set. If
        // a landing page already keeps that track, clearCache() later skips it because it is in
        // the kept set.
        record(context, STREAMED, list, true);
        fetch(context, list);
    }

    /** For a landing page: the tracks are kept for offline use. */
    private static void keep(Context context, String... urls) {
        List<String> list = Arrays.asList(urls);
        record(context, KEPT, list, true);
        // Taking the tracks out of the streamed set means a later clearCache() no longer lists
        // them. Because clearCache() also checks the kept set, a kept track survives until drop()
        // runs, even if a player streams it again.
        record(context, STREAMED, list, false);
        fetch(context, list);
    }

    private static void drop(Context context, String... urls) {
        record(context, KEPT, Arrays.asList(urls), false);
        // The download is removed whether or not the track is also in the streamed set, because
        // drop() does not consult that set.
        for (String url : urls) buildConfig(context).removeDownload(url);
    }

    /** Deletes the tracks streamed by players, except those kept for offline use. */
    public static void clearCache(Context context) {
        Set<String> kept = prefs(context).getStringSet(KEPT, new HashSet<>());
        for (String url : prefs(context).getStringSet(STREAMED, new HashSet<>())) {
            // Each streamed URL is checked against the kept set. The whole streamed set is then
            // removed, including the kept entries it skipped.
            if (!kept.contains(url)) buildConfig(context).removeDownload(url);
        }
        prefs(context).edit().remove(STREAMED).apply();
    }

    /**
     * Five alias names, each doing exactly what clearCache() does.
     */
    public static void clearCacheFiles(Context context) { clearCache(context); }
    public static void clearCacheDirectory(Context context) { clearCache(context); }
    public static void clearCachedAudio(Context context) { clearCache(context); }
    public static void clearCacheIndex(Context context) { clearCache(context); }
    public static void releaseCache(Context context) { clearCache(context); }

    public static void resetCacheFlags(Context context) {
        prefs(context).edit().putString("cacheReady", "false").apply();
    }

    // Players
    public static void cacheAdmirableTraits(Context context) { stream(context, admirableTraitsUrl); }
    public static void cacheTrueContentment(Context context) { stream(context, trueContentmentUrl); }
    public static void prepare(Context context) { stream(context, AUDIO_URL); }
    /**
     * download() and prepare() both stream the AUDIO_URL track, which is the same track
     * cacheNegativeThoughts() keeps.
     */
    public static void download(Context context) { prepare(context); }

    /** Called by the instructional 2 and 3 players. */
    public static void startCaching(Context context) {
        // The track is chosen by the caller's class. An instructional 3 player gets
        // instructional3Url, and any other context, including the instructional 2 player, gets
        // INSTRUCTIONAL_2_AUDIO.
        stream(context, context instanceof CppAudioInstructional3Activity ? instructional3Url : INSTRUCTIONAL_2_AUDIO);
    }

    public static void downloadFiveMinuteAudio(Context context) { stream(context, fiveMinuteAudioUrl); }
    public static void downloadTenMinuteAudio(Context context) { stream(context, tenMinuteAudioUrl); }
    public static void downloadTwentyMinuteAudio(Context context) { stream(context, twentyMinuteAudioUrl); }
    public static void downloadFiveMinutes(Context context) { stream(context, fiveMinutesUri); }
    public static void downloadTenMinutes(Context context) { stream(context, tenMinutesUri); }
    public static void downloadTwentyMinutes(Context context) { stream(context, twentyMinutesUri); }
    public static void downloadEndless(Context context) { stream(context, endlessUri); }

    // Landing pages. A New Day has one remote track; its two voices are samples in the app.
    public static void cacheSession(Context context) {
        // Any context other than LandingANewDay keeps the admirable traits track, and
        // cacheVoices() is an alias that behaves the same way.
        keep(context, context instanceof LandingANewDay ? AudioUrls.aNewDayUrl : admirableTraitsUrl);
    }

    /**
     * The remove pairs are split by track, whatever screen calls them. removeSession() drops the
     * admirable traits track, while clearSession() and its alias clearVoices() drop the A New Day
     * track.
     */
    public static void removeSession(Context context) { drop(context, admirableTraitsUrl); }
    public static void clearSession(Context context) { drop(context, AudioUrls.aNewDayUrl); }
    public static void cacheVoices(Context context) { cacheSession(context); }
    public static void clearVoices(Context context) { clearSession(context); }
    public static void cacheNegativeThoughts(Context context) { keep(context, AUDIO_URL); }
    public static void removeNegativeThoughts(Context context) { drop(context, AUDIO_URL); }

    /**
     * Each sleep track is kept and dropped on its own. Tracks 4 to 6 use the Repeat counterparts
     * of the URLs used by tracks 1 to 3.
     */
    public static void cacheTrack1(Context context) { keep(context, AudioUrls.wisdomOfSleep11MinUrl); }
    public static void cacheTrack2(Context context) { keep(context, AudioUrls.wisdomOfSleep15MinUrl); }
    public static void cacheTrack3(Context context) { keep(context, AudioUrls.wisdomOfSleep20MinUrl); }
    public static void cacheTrack4(Context context) { keep(context, AudioUrls.wisdomOfSleep11MinRepeatUrl); }
    public static void cacheTrack5(Context context) { keep(context, AudioUrls.wisdomOfSleep15MinRepeatUrl); }
    public static void cacheTrack6(Context context) { keep(context, AudioUrls.wisdomOfSleep20MinRepeatUrl); }
    public static void removeTrack1(Context context) { drop(context, AudioUrls.wisdomOfSleep11MinUrl); }
    public static void removeTrack2(Context context) { drop(context, AudioUrls.wisdomOfSleep15MinUrl); }
    public static void removeTrack3(Context context) { drop(context, AudioUrls.wisdomOfSleep20MinUrl); }
    public static void removeTrack4(Context context) { drop(context, AudioUrls.wisdomOfSleep11MinRepeatUrl); }
    public static void removeTrack5(Context context) { drop(context, AudioUrls.wisdomOfSleep15MinRepeatUrl); }
    public static void removeTrack6(Context context) { drop(context, AudioUrls.wisdomOfSleep20MinRepeatUrl); }

    // Own soundtrack: the intense player offers 5, 10 and 20 minutes, the meditative and relaxed ones 5 to 20.
    private static final String[] INTENSE = {fiveMinuteAudioUrl, tenMinuteAudioUrl, twentyMinuteAudioUrl};
    /**
     * CALM adds silence15MinUrl, which INTENSE lacks. So downloadMeditative() queues four
     * downloads and sets "cacheReady" only when all four are settled.
     */
    private static final String[] CALM = {AudioUrls.silence5MinUrl, AudioUrls.silence10MinUrl, AudioUrls.silence15MinUrl, AudioUrls.silence20MinUrl};

    /**
     * downloadRelaxed() and removeRelaxed() are aliases of the meditative pair, so both screens
     * share the same kept tracks, and removing them from either screen deletes them for both.
     */
    public static void downloadIntense(Context context) { keep(context, INTENSE); }
    public static void downloadMeditative(Context context) { keep(context, CALM); }
    public static void downloadRelaxed(Context context) { downloadMeditative(context); }
    public static void removeIntense(Context context) { drop(context, INTENSE); }
    public static void removeMeditative(Context context) { drop(context, CALM); }
    public static void removeRelaxed(Context context) { removeMeditative(context); }
}
