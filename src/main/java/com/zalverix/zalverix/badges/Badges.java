/*
 * Lists display data for each badge as triples of id, name and description, with each id taken
 * from BadgeKeys so it matches the stored documents. The triples follow one naming pattern, X,
 * X_NAME and X_DESCRIPTION, which can be used to find the text for any id.
 */
package com.zalverix.zalverix.badges;

/** The badges the badge screen shows: id (as in BadgeKeys), name and description. */
public final class Badges {
    private Badges() {}

    public static final String WELCOME_BADGE = BadgeKeys.WELCOME_BADGE;
    /**
     * Names are display text only; the id, not the name, links a badge to its stored document.
     */
    public static final String WELCOME_BADGE_NAME = "Taking Your First Steps";
    /**
     * Each description is a past-tense form of the matching BadgeKeys toast, so "Complete a sleep
     * session" becomes "You completed a sleep session."
     */
    public static final String WELCOME_BADGE_DESCRIPTION = "You completed the medical screening.";
    public static final String DEMO_BADGE = BadgeKeys.DEMO_BADGE;
    public static final String DEMO_BADGE_NAME = "Discover";
    public static final String DEMO_BADGE_DESCRIPTION = "You completed the Discover session.";
    /**
     * GUIDED_1 to GUIDED_4 hold the education ids through BadgeKeys' instructional aliases, so
     * GUIDED_1_BADGE is "education_setting"; only GUIDED_5 is "guided_session".
     */
    public static final String GUIDED_1_BADGE = BadgeKeys.instructionalSession1;
    public static final String GUIDED_1_BADGE_NAME = "Setting";
    public static final String GUIDED_1_BADGE_DESCRIPTION = "You completed instructional session 1.";
    public static final String GUIDED_2_BADGE = BadgeKeys.instructionalSession2;
    public static final String GUIDED_2_BADGE_NAME = "Intention";
    public static final String GUIDED_2_BADGE_DESCRIPTION = "You completed instructional session 2.";
    public static final String GUIDED_3_BADGE = BadgeKeys.instructionalSession3;
    public static final String GUIDED_3_BADGE_NAME = "Experience";
    public static final String GUIDED_3_BADGE_DESCRIPTION = "You completed instructional session 3.";
    public static final String GUIDED_4_BADGE = BadgeKeys.instructionalSession4;
    public static final String GUIDED_4_BADGE_NAME = "Integration";
    public static final String GUIDED_4_BADGE_DESCRIPTION = "You completed instructional session 4.";
    /**
     * The generic guided badge, the same id that BadgeConstants gives three of its screen names.
     */
    public static final String GUIDED_5_BADGE = BadgeKeys.GUIDED_BADGE;
    public static final String GUIDED_5_BADGE_NAME = "Guided";
    public static final String GUIDED_5_BADGE_DESCRIPTION = "You completed a guided session.";
    public static final String OPEN_EXPLORE_BADGE = BadgeKeys.OPEN_EXPLORE_BADGE;
    public static final String OPEN_EXPLORE_BADGE_NAME = "Open Exploration";
    public static final String OPEN_EXPLORE_BADGE_DESCRIPTION = "You completed an open exploration.";
    public static final String SLEEP_BADGE = BadgeKeys.SLEEP_BADGE;
    public static final String SLEEP_BADGE_NAME = "Sleep";
    public static final String SLEEP_BADGE_DESCRIPTION = "You completed a sleep session.";
    /**
     * The id comes from FIREBASETITLE_5a, "share_friend".
     */
    public static final String SHARE_BADGE = BadgeKeys.FIREBASETITLE_5a;
    public static final String SHARE_BADGE_NAME = "Share";
    public static final String SHARE_BADGE_DESCRIPTION = "You shared the app with a friend.";
    public static final String PERSONAL_JOURNAL_BADGE = BadgeKeys.PERSONAL_JOURNAL_BADGE;
    public static final String PERSONAL_JOURNAL_BADGE_NAME = "Personal Journal";
    public static final String PERSONAL_JOURNAL_BADGE_DESCRIPTION = "You wrote your first journal note.";
    public static final String ONE_HOUR_BADGE = BadgeKeys.ONE_HOUR_BADGE;
    public static final String ONE_HOUR_BADGE_NAME = "One Hour";
    public static final String ONE_HOUR_BADGE_DESCRIPTION = "You spent one hour in sessions.";
    /**
     * The spelling here is FIVE_HOURS and TEN_HOURS, while BadgeKeys uses FIVE_HOUR_BADGE and
     * TEN_HOUR_BADGE; the values are the same ids.
     */
    public static final String FIVE_HOURS_BADGE = BadgeKeys.FIVE_HOUR_BADGE;
    public static final String FIVE_HOURS_BADGE_NAME = "Five Hours";
    public static final String FIVE_HOURS_BADGE_DESCRIPTION = "You spent five hours in sessions.";
    public static final String TEN_HOURS_BADGE = BadgeKeys.TEN_HOUR_BADGE;
    public static final String TEN_HOURS_BADGE_NAME = "Ten Hours";
    public static final String TEN_HOURS_BADGE_DESCRIPTION = "You spent ten hours in sessions.";
    /**
     * The id comes from FIREBASETITLE_7a, "experienced"; its description matches the count in
     * BadgeKeys.EXPERIENCED_TOAST.
     */
    public static final String EXPERIENCED_BADGE = BadgeKeys.FIREBASETITLE_7a;
    public static final String EXPERIENCED_BADGE_NAME = "Experienced";
    public static final String EXPERIENCED_BADGE_DESCRIPTION = "You earned 15 badges.";
}
