package braze

/** Custom user attributes the app writes to Braze, by key. */
enum class BrazeUserAttribute(val key: String) {
    sessionsCompletedCount("sessions_completed_count"),
    totalTime("total_time"),
    firstName("first_name"),
    email("email"),
    freeTrialEligibility("free_trial_eligibility")
}
