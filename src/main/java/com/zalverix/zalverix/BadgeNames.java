package com.zalverix.zalverix;

import com.zalverix.zalverix.badges.BadgeKeys;

/** Badge id earned by the open meditative session. */
public final class BadgeNames {
    private BadgeNames() {}

    public static final String EVENT_LOGNAME = BadgeKeys.OPEN_EXPLORE_BADGE;
}
