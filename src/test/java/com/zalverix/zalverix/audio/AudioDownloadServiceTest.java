/*
 * Drives the download toggle on the gratitude landing screen for a signed-in supporter and runs
 * the download service that the toggle starts. It checks that the session's tracks land in the
 * audio cache and that a second click removes them. Robolectric records started services rather
 * than running them, so runService replays each recorded intent. The files are written away from
 * the main looper, so Steps.until polls for the result.
 */
package com.zalverix.zalverix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.audio.AudioDownloadUtil;

import com.varunest.sparkbutton.SparkButton;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.AudioCache;
import com.zalverix.zalverix.Steps;
import com.zalverix.zalverix.landing.LandingGratitude;
import com.zalverix.zalverix.sessions.CppGratitudeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadServiceTest {
    @After
    public void reset() {
        Steps.reset();
    }

    /** Starts the download service with each intent the app sent it, as the system would. */
    static void runService(Application app) {
        // Drains the queue of recorded service starts. Each intent gets a fresh service run
        // through onCreate and onStartCommand with start id 1, and the loop ends when
        // getNextStartedService returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(AudioDownloadService.class, i).create().startCommand(0, 1);
    }

    static SparkButton downloadToggle() {
        // A new landing screen is built on every call, so the toggle shows the state the screen
        // reads when it starts, not a state left on an older instance.
        return Robolectric.buildActivity(LandingGratitude.class).setup().get().findViewById(R.id.download_session);
    }

    @Test
    public void aLandingDownloadsTheSessionAudioIntoTheCacheAndRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> tracks = CppGratitudeActivity.urls;
        AudioDownloadUtil downloads = new AudioDownloadUtil();
        Steps.signIn("download");
        // Makes the store account paid and runs the splash check before the landing is built, so
        // the screen starts with premium already set.
        Steps.supporter();
        SparkButton toggle = downloadToggle();
        assertFalse(toggle.isChecked());
        toggle.performClick();
        runService(app);
        // Waits up to ten seconds for every track of the session to count as downloaded.
        Steps.until(() -> downloads.isDownloaded(app, tracks));
        assertTrue(AudioCache.getCache(app).getFile(tracks.get(0)).length() > 0);
        // cacheReady is stored as the string "true", not as a boolean.
        assertEquals("true", app.getSharedPreferences("sharedPrefs", 0).getString("cacheReady", null));

        toggle = downloadToggle();
        assertTrue(toggle.isChecked());
        toggle.performClick();
        runService(app);
        // Removal is checked only for the first two tracks, by their URLs.
        Steps.until(() -> !downloads.isDownloaded(app, tracks.get(0)) && !downloads.isDownloaded(app, tracks.get(1)));
        assertFalse(AudioCache.getCache(app).getFile(tracks.get(0)).exists());
        assertFalse(downloadToggle().isChecked());
    }
}
