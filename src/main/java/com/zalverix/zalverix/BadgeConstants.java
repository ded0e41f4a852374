/*
 * Aliases that the v1 screens use for badge ids. Most are read straight from BadgeKeys, so a
 * screen that awards one of these names uses the same Users/{uid}/Badges document id as the rest
 * of the app.
 */
package com.zalverix.zalverix;

import com.zalverix.zalverix.badges.BadgeKeys;

/** Badge ids of the v1 screens; each is the BadgeKeys id of the badge the screen earns. */
public final class BadgeConstants {
    private BadgeConstants() {}

    public static final String BADGE_NAME = BadgeKeys.WELCOME_BADGE;
    /**
     * A literal id rather than a BadgeKeys constant.
     */
    public static final String BADGE_GUEST_EXPERIENCE = "guest_experience";
    /**
     * These three names all hold GUIDED_BADGE, so earning through any one of these screens marks
     * the same single badge.
     */
    public static final String ADMIRABLE_TRAITS = BadgeKeys.GUIDED_BADGE;
    public static final String NEGATIVE_THOUGHTS_BADGE = BadgeKeys.GUIDED_BADGE;
    public static final String TRUE_CONTENTMENT = BadgeKeys.GUIDED_BADGE;
    public static final String OWN_SOUNDTRACK_INTENSE_BADGE = BadgeKeys.OPEN_EXPLORE_BADGE;
    public static final String OPEN_RELAXED_BADGE = BadgeKeys.OPEN_EXPLORE_BADGE;
    public static final String INSTRUCTIONAL_2 = BadgeKeys.instructionalSession2;
    public static final String instructional3Badge = BadgeKeys.instructionalSession3;
    public static final String BADGE_60_MINUTES = BadgeKeys.ONE_HOUR_BADGE;
    public static final String BADGE_120_MINUTES = BadgeKeys.FIVE_HOUR_BADGE;
    public static final String BADGE_240_MINUTES = BadgeKeys.TEN_HOUR_BADGE;
}
