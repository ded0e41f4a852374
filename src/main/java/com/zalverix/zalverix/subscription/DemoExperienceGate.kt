/*
 * Works out, from the completed-session count that ProfileManager reports and the paywall
 * placement variant from ExperimentsManager, which experience stage a session start counts as and
 * whether a feature is opened without payment. Both methods read the session count again on every
 * call, and the demo experience name only matters when that count is 1.
 */
package com.zalverix.zalverix.subscription

import app.analytics.ExperimentsManager
import app.analytics.ExperimentsManager.PaywallPlacementVariant
import app.analytics.ProfileManager
import com.zalverix.zalverix.Zalverix

class DemoExperienceGate(
    private val experimentsManager: ExperimentsManager,
    private val profileManager: ProfileManager,
) {

    /**
     * This getter reads the profile on every access and caches nothing, so a session finishing
     * between two calls changes the answer.
     */
    private val sessionCount: Long
        get() = profileManager.sessionsCompleted

    /**
     * Only counts 1 to 3 map to a stage. At 1 the name must be the demo experience; at 2 and 3 any
     * name, null included, matches. For example, count 1 with "other" gives null, and count 3 with
     * null gives STARTED_AFTER_SESSION_2.
     */
    fun resolveExperienceStage(experienceName: String?): UnlockAllContent.ExperienceStage? {
        return when {
            experienceName == DEMO_EXPERIENCE && sessionCount == 1L ->
                UnlockAllContent.ExperienceStage.STARTED_AFTER_DISCOVER_ZALVERIX
            sessionCount == 2L -> UnlockAllContent.ExperienceStage.STARTED_AFTER_SESSION_1
            sessionCount == 3L -> UnlockAllContent.ExperienceStage.STARTED_AFTER_SESSION_2
            else -> null
        }
    }

    /**
     * Decides whether the given feature is unlocked for free under the current paywall placement variant.
     */
    fun isFeatureUnlocked(featureName: String?): Boolean {
        // Debug builds never unlock anything for free, whatever the variant.
        if (Zalverix.isDebug) return false
        val isDemoExperience = featureName == DEMO_EXPERIENCE
        // Each variant frees different slots. For example, AFTER_DISCOVER_ZALVERIX_AND_SESSION_2
        // frees the demo at count 1 and anything at count 3, but not count 2.
        return when (experimentsManager.paywallPlacementVariant) {
            PaywallPlacementVariant.BASELINE_AFTER_DISCOVER_ZALVERIX ->
                isDemoExperience && sessionCount == 1L
            PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSION_1 ->
                (isDemoExperience && sessionCount == 1L) || sessionCount == 2L
            PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSIONS_1_AND_2 ->
                (isDemoExperience && sessionCount == 1L) || sessionCount == 2L || sessionCount == 3L
            PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSION_2 ->
                (isDemoExperience && sessionCount == 1L) || sessionCount == 3L
            else -> false
        }
    }

    companion object {
        private const val DEMO_EXPERIENCE = "demo_experience"
    }
}
