/*
 * Holds the badge ids stored as document ids, aliases that map the four instructional sessions
 * onto education badges, and a toast text for each badge stating how to earn it. The other classes
 * shown here refer to these constants instead of repeating the strings, so changing a value
 * changes the id for each of them.
 */
package com.zalverix.zalverix.badges;

/** Badge document ids under Users/{uid}/Badges (the "badgeName" preference holds the same ids), and the toast telling how each is earned. */
public final class BadgeKeys {
    private BadgeKeys() {}

    public static final String WELCOME_BADGE = "taking_your_first_steps";
    public static final String DEMO_BADGE = "demo_experience";
    public static final String LOG_BADGE = "session_logging";
    public static final String SETTING_BADGE = "education_setting";
    public static final String INTENTION_BADGE = "education_intention";
    public static final String EXPERIENCE_BADGE = "education_experience";
    public static final String INTEGRATION_BADGE = "education_integration";
    public static final String GUIDED_BADGE = "guided_session";
    public static final String OPEN_EXPLORE_BADGE = "open_session";
    public static final String SLEEP_BADGE = "sleep_session";
    /**
     * The sharing badge's id; Badges exposes it as SHARE_BADGE.
     */
    public static final String FIREBASETITLE_5a = "share_friend";
    public static final String PERSONAL_JOURNAL_BADGE = "personal_journal";
    public static final String ONE_HOUR_BADGE = "one_hour_sessions";
    public static final String FIVE_HOUR_BADGE = "five_hour_sessions";
    public static final String TEN_HOUR_BADGE = "ten_hour_sessions";
    /**
     * The badge whose toast asks for 15 badges; Badges exposes it as EXPERIENCED_BADGE.
     */
    public static final String FIREBASETITLE_7a = "experienced";

    // The four instructional sessions earn the four education badges.
    public static final String instructionalSession1 = SETTING_BADGE;
    /**
     * These are aliases, not new ids: instructionalSession2 equals "education_intention", so it
     * names the same document as INTENTION_BADGE.
     */
    public static final String instructionalSession2 = INTENTION_BADGE;
    public static final String instructionalSession3 = EXPERIENCE_BADGE;
    public static final String instructionalSession4 = INTEGRATION_BADGE;

    /**
     * Each toast pairs with the badge of the same prefix, for example SETTING_TOAST with
     * SETTING_BADGE. SHARE_TOAST goes with FIREBASETITLE_5a and EXPERIENCED_TOAST with
     * FIREBASETITLE_7a.
     */
    public static final String WELCOME_TOAST = "Complete the medical screening";
    public static final String DEMO_TOAST = "Complete the Discover session";
    public static final String LOG_TOAST = "Log a session";
    public static final String SETTING_TOAST = "Complete instructional session 1";
    public static final String INTENTION_TOAST = "Complete instructional session 2";
    public static final String EXPERIENCE_TOAST = "Complete instructional session 3";
    public static final String INTEGRATION_TOAST = "Complete instructional session 4";
    public static final String GUIDED_TOAST = "Complete a guided session";
    public static final String OPEN_EXPLORE_TOAST = "Complete an open exploration";
    public static final String SLEEP_TOAST = "Complete a sleep session";
    public static final String SHARE_TOAST = "Share the app with a friend";
    public static final String PERSONAL_JOURNAL_TOAST = "Write your first journal note";
    public static final String ONE_HOUR_TOAST = "Spend one hour in sessions";
    public static final String FIVE_HOUR_TOAST = "Spend five hours in sessions";
    public static final String TEN_HOUR_TOAST = "Spend ten hours in sessions";
    /**
     * The count appears only in this text; no constant here computes it.
     */
    public static final String EXPERIENCED_TOAST = "Earn 15 badges";
}
