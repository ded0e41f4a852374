/*
 * Maps remote-config numbers onto A/B test variants and exposes two prompt strings from remote
 * config. Each getter reads its key on every access, so results follow whatever config
 * ZalverixRemoteConfig currently has active. Unmapped numbers fall back to the first, baseline
 * constant of each enum. Four of the six variant getters also catch exceptions and return
 * baseline; positionEducationVariant and paywallPlacementVariant let them through.
 */
package app.analytics

import logging.AppLog

class ExperimentsManager(
    private val remoteConfig: ZalverixRemoteConfig,
) {

    companion object

    /**
     * Example: a remote value of 1 gives VARIANTA, while 0, 2 or -1 give BASELINE; any exception
     * while reading also gives BASELINE.
     */
    val aiFeaturesVariant: AiFeaturesVariant
        get() {
            return try {
                val variant = remoteConfig.getLong("android_ai_features_0823")
                AppLog.logger.tag("ExperimentsManager").info("android_ai_features_0823 variant = $variant")
                when (variant) {
                    0L -> AiFeaturesVariant.BASELINE
                    1L -> AiFeaturesVariant.VARIANTA
                    else -> AiFeaturesVariant.BASELINE
                }
            } catch (e: Exception) {
                AppLog.logger.tag("ExperimentsManager").error(e)
                AiFeaturesVariant.BASELINE
            }
        }

    /**
     * Same 0/1 mapping as aiFeaturesVariant but with no logging or try/catch, so an exception from
     * getLong reaches the caller.
     */
    val positionEducationVariant: PositionEducationVariant
        get() {
            val variant = remoteConfig.getLong("android_position_education_0424")
            return when (variant) {
                0L -> PositionEducationVariant.BASELINE
                1L -> PositionEducationVariant.VARIANTA
                else -> PositionEducationVariant.BASELINE
            }
        }

    /**
     * Three-way mapping: 0 to BASELINE, 1 to BASELINE_A, 2 to B, so a value of 3 falls back to
     * BASELINE; the raw value is logged at verbose level, unlike the other getters.
     */
    val expectationVariant: ExpectationVariant
        get() {
            return try {
                val variant = remoteConfig.getLong("expectation_management_android_abc_0423")
                AppLog.logger.tag("ExperimentsManager").verbose("variant = $variant")
                when (variant) {
                    0L -> ExpectationVariant.BASELINE
                    1L -> ExpectationVariant.BASELINE_A
                    2L -> ExpectationVariant.B
                    else -> ExpectationVariant.BASELINE
                }
            } catch (e: java.lang.Exception) {
                AppLog.logger.tag("ExperimentsManager").error(e)
                ExpectationVariant.BASELINE
            }
        }

    /**
     * The raw number is logged before mapping, so the log also shows values that the else branch
     * turned into BASELINE.
     */
    val onboardingInsightsVariant: OnboardingInsightsVariant
        get() {
            return try {
                val variant = remoteConfig.getLong("onboarding_insights_android_ab_0823")
                AppLog.logger.tag("ExperimentsManager").info("onboardingCustomerInsights variant = $variant")
                when (variant) {
                    0L -> OnboardingInsightsVariant.BASELINE
                    1L -> OnboardingInsightsVariant.VARIANTA
                    else -> OnboardingInsightsVariant.BASELINE
                }
            } catch (e: Exception) {
                AppLog.logger.tag("ExperimentsManager").error(e)
                OnboardingInsightsVariant.BASELINE
            }
        }

    /**
     * Remote values 0 to 3 map in the same order as the enum's value field, and anything else
     * gives BASELINE_AFTER_DISCOVER_ZALVERIX. This getter has no try/catch, so exceptions reach
     * the caller.
     */
    val paywallPlacementVariant: PaywallPlacementVariant
        get() {
            val variant = remoteConfig.getLong("paywall_placement_ab_0523")
            return when (variant) {
                0L -> PaywallPlacementVariant.BASELINE_AFTER_DISCOVER_ZALVERIX
                1L -> PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSION_1
                2L -> PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSIONS_1_AND_2
                3L -> PaywallPlacementVariant.AFTER_DISCOVER_ZALVERIX_AND_SESSION_2
                else -> PaywallPlacementVariant.BASELINE_AFTER_DISCOVER_ZALVERIX
            }
        }

    /**
     * Only 1 gives VARIANTA; every other value, or a failed read, gives BASELINE.
     */
    val paywallViewAllPlansVariant: PaywallViewAllPlansVariant
        get() {
            return try {
                val variant = remoteConfig.getLong("paywall_view_all_plans_android_ab_0124")
                AppLog.logger.tag("ExperimentsManager").info("paywall_view_all_plans_android_ab_0124 variant = $variant")
                when (variant) {
                    0L -> PaywallViewAllPlansVariant.BASELINE
                    1L -> PaywallViewAllPlansVariant.VARIANTA
                    else -> PaywallViewAllPlansVariant.BASELINE
                }
            } catch (e: Exception) {
                AppLog.logger.tag("ExperimentsManager").error(e)
                PaywallViewAllPlansVariant.BASELINE
            }
        }

    /**
     * Both prompts return whatever string the active config holds for their keys, read again on
     * each access.
     */
    val chatgptEndToEndPrompt get() = remoteConfig.getString("chatgpt_endtoend_initial_prompt")
    val chatgptInitialPrompt get() = remoteConfig.getString("chatgpt_initial_prompt")

    /**
     * Enums without a value field are picked only by the when branches above, so their declaration
     * order does not affect the mapping.
     */
    enum class AiFeaturesVariant {
        BASELINE,
        VARIANTA
    }

    enum class PositionEducationVariant {
        BASELINE,
        VARIANTA,
    }

    enum class ExpectationVariant {
        BASELINE,
        BASELINE_A,
        B,
    }

    enum class OnboardingInsightsVariant {
        BASELINE,
        VARIANTA,
    }

    /**
     * value matches the remote number that selects each constant in paywallPlacementVariant; for
     * example, AFTER_DISCOVER_ZALVERIX_AND_SESSION_2 has 3.
     */
    enum class PaywallPlacementVariant(val value: Long) {
        BASELINE_AFTER_DISCOVER_ZALVERIX(0),
        AFTER_DISCOVER_ZALVERIX_AND_SESSION_1(1),
        AFTER_DISCOVER_ZALVERIX_AND_SESSIONS_1_AND_2(2),
        AFTER_DISCOVER_ZALVERIX_AND_SESSION_2(3)
    }

    enum class PaywallViewAllPlansVariant {
        BASELINE,
        VARIANTA,
    }
}
