// Replaces Firebase's Timestamp (seconds and nanoseconds since the epoch), as app/analytics/FcmTokenManager.kt uses it.
package com.google.firebase;

import java.util.Date;

public final class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    /**
     * No range check here, whereas Firebase's constructor rejects nanoseconds outside 0 to
     * 999,999,999.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public static Timestamp now() {
        long ms = System.currentTimeMillis();
        return new Timestamp(Math.floorDiv(ms, 1000), (int) Math.floorMod(ms, 1000) * 1_000_000);
    }

    public long getSeconds() { return seconds; }

    public Date toDate() { return new Date(seconds * 1000 + nanoseconds / 1_000_000); }

    @Override
    public String toString() { return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")"; }
}
