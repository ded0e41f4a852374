/*
 * Checks that a SessionStore built through the remote-config providers reads a free flag and
 * free-until day counts from values the test sets with Steps.remoteConfig, and that Steps.reset
 * after each test clears all three keys so none carries into later tests.
 */
package com.zalverix.zalverix.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalverix.zalverix.Steps;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {
    /**
     * UNTIL is FREE with "_until" appended, so the flag and its date share a prefix; BAD is given
     * a value that is not a yyyy-MM-dd date.
     */
    private static final String FREE = "loving_kindness_available_for_free", UNTIL = FREE + "_until", BAD = "deep_exploration_extended_available_for_free_until";

    @After
    public void clearConfig() {
        Steps.reset(FREE, UNTIL, BAD);
    }

    /**
     * Returns today moved by the given number of days as yyyy-MM-dd in the US locale, e.g.
     * inDays(3) on the 10th gives the 13th, and a negative count gives a past date.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The free flag and the days left until a free-until date follow activated remote config; a missing or bad date counts 0. */
    @Test
    public void availabilityAndDayCountsFollowRemoteConfig() {
        SessionStore store = di.SessionStoreProvider.provide(di.ZalverixRemoteConfigProvider.provide(di.FirebaseRemoteConfigProvider.provide()));
        assertFalse(store.isAvailableForFree(FREE));
        assertEquals(0, store.getAvailabilityCount(UNTIL, Calendar.getInstance()));
        Steps.remoteConfig(FREE, "true");
        Steps.remoteConfig(UNTIL, inDays(3));
        Steps.remoteConfig(BAD, "3 days");
        assertTrue(store.isAvailableForFree(FREE));
        assertEquals(3, store.getAvailabilityCount(UNTIL, Calendar.getInstance()));
        // A date two days back gives -2, so daysUntil reports past dates as negative counts.
        Steps.remoteConfig(UNTIL, inDays(-2));
        assertEquals(-2, store.daysUntil(UNTIL, Calendar.getInstance()));
        // "3 days" does not parse as a date, so getDate returns null and daysUntil falls back to
        // 0.
        assertNull(store.getDate(BAD));
        assertEquals(0, store.daysUntil(BAD, Calendar.getInstance()));
    }
}
