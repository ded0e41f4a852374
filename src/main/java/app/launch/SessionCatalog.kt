/*
 * Builds a fixed, in-memory catalog of meditation session entries from Android string and drawable
 * resources. Each entry carries display text, image IDs, flags, audio URL lists and two launch
 * callbacks. A SessionCatalog resolves every title, type pill and some length strings once, at
 * construction, through the Context it is given, and derives each favourite key from the resolved
 * title. Callers then read the sessions list directly, or look an entry up by resolved title or
 * title resource ID; both lookups run through the same linear search. Entries are shared
 * instances, so changes to their mutable fields are seen by everyone holding the list.
 */
package app.launch

import android.content.Context

import com.zalverix.zalverix.sessions.CppANewDayActivity
import com.zalverix.zalverix.sessions.CppATranquilMomentActivity
import com.zalverix.zalverix.sessions.CppAchievingGoalsActivity
import com.zalverix.zalverix.sessions.CppAdmirableTraitsActivity
import com.zalverix.zalverix.sessions.CppAudioInstructional1Activity
import com.zalverix.zalverix.sessions.CppBefriendingSleepActivity
import com.zalverix.zalverix.sessions.CppBlissfulCalmActivity
import com.zalverix.zalverix.sessions.CppBreathingIntoSleepActivity
import com.zalverix.zalverix.sessions.CppClassicalExplorationActivity
import com.zalverix.zalverix.sessions.CppDeepExplorationActivity
import com.zalverix.zalverix.sessions.CppDemoExperienceActivity
import com.zalverix.zalverix.sessions.CppDriftOffActivity
import com.zalverix.zalverix.sessions.CppEmotionalExplorationBittersweetActivity
import com.zalverix.zalverix.sessions.CppEmotionalExplorationStillnessActivity
import com.zalverix.zalverix.sessions.CppEmotionalExplorationTensionActivity
import com.zalverix.zalverix.sessions.CppEmotionalExplorationVitalityActivity
import com.zalverix.zalverix.sessions.CppEuphoricReleaseActivity
import com.zalverix.zalverix.sessions.CppGratitudeActivity
import com.zalverix.zalverix.sessions.CppLovingKindnessActivity
import com.zalverix.zalverix.sessions.CppNegativeThoughtsActivity
import com.zalverix.zalverix.sessions.CppOpenIntenseActivity
import com.zalverix.zalverix.sessions.CppOpenMeditativeActivity
import com.zalverix.zalverix.sessions.CppOpenRelaxedActivity
import com.zalverix.zalverix.sessions.CppOwnSoundtrackRelaxedActivity
import com.zalverix.zalverix.sessions.CppPoetryWithZalverixActivity
import com.zalverix.zalverix.sessions.CppRelaxedBreatheActivity
import com.zalverix.zalverix.sessions.CppReleasingCreativityActivity
import com.zalverix.zalverix.sessions.CppSleepBodyScanActivity
import com.zalverix.zalverix.sessions.CppSleepReflectionActivity
import com.zalverix.zalverix.sessions.CppTimeAllocationActivity
import com.zalverix.zalverix.sessions.CppTrueContentmentActivity
import com.zalverix.zalverix.sessions.CppWorkLifeSeparationActivity
import com.zalverix.lumenateaa.R

import java.util.Locale

/**
 * Holds the catalog for one Context and does all resource resolution up front, in the sessions
 * initializer. Titles and pill texts are stored as plain strings, so the list reflects the
 * configuration in effect at construction. A different language or configuration is only picked up
 * by building a new catalog. Two catalogs built from the same Context produce separate Session
 * instances, so favourite or weighting state set on one catalog's entries is not visible through
 * the other.
 */
class SessionCatalog(context: Context) {

    /**
     * Members here are shared by every catalog instance and can be used without constructing a
     * catalog or resolving any resources.
     */
    companion object {
        /**
         * This is a function reference to UnlockAllContentLauncher.launch, typed as (Context) ->
         * Unit, the same shape as a Session's navigate callbacks. It can therefore be stored or
         * passed wherever those callbacks are accepted. It belongs to no Session entry, and
         * invoking it only forwards the given Context to that launch function.
         */
        val landingNavigator: (Context) -> Unit = UnlockAllContentLauncher::launch
    }

    /**
     * This keeps the constructor's Context for use after construction. It is read only by
     * findSessionByTitleRes, which resolves a title resource against it. Whatever Context is
     * passed in stays referenced for as long as the catalog lives. Its configuration decides what
     * text a later resource lookup produces.
     */
    private val appContext: Context = context

    /**
     * This read-only list is built eagerly and in declaration order. That order matters because
     * lookups return the first match. titleResId and the resolved title come from the same
     * resource, and favouriteKey is that title run through toSlug. A resolved title "A New  Day "
     * would give the key "a_new_day". sessionLengths is display text, sometimes a literal and
     * sometimes a resolved resource, and some values are not a minute range, so do not parse it.
     * Checked entry by entry, only three entries set isPremium to false, and only two set
     * isStoredInApp to true.
     */
    val sessions: List<Session> = listOf(
        Session(
            title = context.getString(R.string.session_sensory_awareness_title),
            titleResId = R.string.session_sensory_awareness_title,
            landingDescResId = R.string.session_sensory_awareness_desc,
            analyticsTitle = "sensory_awareness",
            favouriteKey = context.getString(R.string.session_sensory_awareness_title).toSlug(),
            firestoreSessionMetaDataKey = "sensory_awareness",
            sessionLengths = context.getString(R.string.session_duration_15min),
            imageResId = R.drawable.full_sensoryawareness,
            tileImageResId = R.drawable.new_sensoryawareness,
            suggestionImageResId = R.drawable.header_sensoryawareness,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppAudioInstructional1Activity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingSensoryAwareness.launch(ctx) },
            navigateAction = { ctx -> SensoryAwarenessLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_tranquil_title),
            titleResId = R.string.session_tranquil_title,
            landingDescResId = R.string.landing_desc_tranquil_moment,
            analyticsTitle = "A Tranquil Moment",
            favouriteKey = context.getString(R.string.session_tranquil_title).toSlug(),
            firestoreSessionMetaDataKey = "a_tranquil_moment",
            sessionLengths = "10-20 mins",
            imageResId = R.drawable.full_atranquilmoment,
            tileImageResId = R.drawable.new_atranquilmoment,
            suggestionImageResId = R.drawable.header_atranquilmoment,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppATranquilMomentActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingATranquilMomentLauncher.launch(ctx) },
            navigateAction = { ctx -> LaunchCppATranquilMomentActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_classical_title),
            titleResId = R.string.session_classical_title,
            landingDescResId = R.string.landing_desc_classical_exploration,
            analyticsTitle = "Classical Exploration",
            favouriteKey = context.getString(R.string.session_classical_title).toSlug(),
            firestoreSessionMetaDataKey = "classical_exploration",
            sessionLengths = "10-20 mins",
            imageResId = R.drawable.full_classicalexploration,
            tileImageResId = R.drawable.new_classicalexploration,
            suggestionImageResId = R.drawable.header_classicalexploration,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppClassicalExplorationActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingClassicalExplorationLauncher.launch(ctx) },
            navigateAction = { ctx -> LaunchCppClassicalExplorationActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_emotional_exploration_bittersweet_title),
            titleResId = R.string.session_emotional_exploration_bittersweet_title,
            landingDescResId = R.string.landing_desc_emotional_exploration_bittersweet,
            analyticsTitle = "Emotional Exploration - Bittersweet",
            favouriteKey = context.getString(R.string.session_emotional_exploration_bittersweet_title).toSlug(),
            firestoreSessionMetaDataKey = "emotional_exploration_bittersweet",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_bittersweet,
            tileImageResId = R.drawable.new_bittersweet,
            suggestionImageResId = R.drawable.header_bittersweet,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppEmotionalExplorationBittersweetActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingEmotionalExplorationBittersweet.launch(ctx) },
            navigateAction = { ctx -> LaunchCppEmotionalExplorationBittersweetActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_emotional_exploration_stillness_title),
            titleResId = R.string.session_emotional_exploration_stillness_title,
            landingDescResId = R.string.landing_desc_emotional_exploration_stillness,
            analyticsTitle = "Emotional Exploration - Stillness",
            favouriteKey = context.getString(R.string.session_emotional_exploration_stillness_title).toSlug(),
            firestoreSessionMetaDataKey = "emotional_exploration_stillness",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_stillness,
            tileImageResId = R.drawable.new_stillness,
            suggestionImageResId = R.drawable.header_stillness,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppEmotionalExplorationStillnessActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingEmotionalExplorationStillness.launch(ctx) },
            navigateAction = { ctx -> CppEmotionalExplorationStillnessLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_emotional_exploration_tension_title),
            titleResId = R.string.session_emotional_exploration_tension_title,
            landingDescResId = R.string.landing_desc_emotional_exploration_tension,
            analyticsTitle = "Emotional Exploration - Tension",
            favouriteKey = context.getString(R.string.session_emotional_exploration_tension_title).toSlug(),
            firestoreSessionMetaDataKey = "emotional_exploration_tension",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_tension,
            tileImageResId = R.drawable.new_tension,
            suggestionImageResId = R.drawable.header_tension,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppEmotionalExplorationTensionActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingEmotionalExplorationTensionLauncher.launch(ctx) },
            navigateAction = { ctx -> CppEmotionalExplorationTensionLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_emotional_exploration_vitality_title),
            titleResId = R.string.session_emotional_exploration_vitality_title,
            landingDescResId = R.string.landing_desc_emotional_exploration_vitality,
            analyticsTitle = "Emotional Exploration - Vitality",
            favouriteKey = context.getString(R.string.session_emotional_exploration_vitality_title).toSlug(),
            firestoreSessionMetaDataKey = "emotional_exploration_vitality",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_vitality,
            tileImageResId = R.drawable.new_vitality,
            suggestionImageResId = R.drawable.header_vitality,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppEmotionalExplorationVitalityActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingEmotionalExplorationVitalityLauncher.launch(ctx) },
            navigateAction = { ctx -> CppEmotionalExplorationVitalityLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_releasingcreativity_title),
            titleResId = R.string.session_releasingcreativity_title,
            landingDescResId = R.string.landing_desc_releasing_creativity,
            analyticsTitle = "Releasing Creativity",
            favouriteKey = context.getString(R.string.session_releasingcreativity_title).toSlug(),
            firestoreSessionMetaDataKey = "releasing_creativity",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_releasingcreativity,
            tileImageResId = R.drawable.new_releasingcreativity,
            suggestionImageResId = R.drawable.header_releasingcreativity,
            isPremium = false,
            isStoredInApp = true,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppReleasingCreativityActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingReleasingCreativityLauncher.launch(ctx) },
            navigateAction = { ctx -> CppReleasingCreativityLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_work_life_separation_title),
            titleResId = R.string.session_work_life_separation_title,
            landingDescResId = R.string.session_work_life_separation_desc,
            analyticsTitle = "work-Work-Life Separation",
            favouriteKey = context.getString(R.string.session_work_life_separation_title).toSlug(),
            firestoreSessionMetaDataKey = "work-life_separation",
            sessionLengths = "15-20 mins",
            imageResId = R.drawable.full_worklifeseparation,
            tileImageResId = R.drawable.new_worklifeseparation,
            suggestionImageResId = R.drawable.header_worklifeseparation,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppWorkLifeSeparationActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingWorkLifeSeparationLauncher.launch(ctx) },
            navigateAction = { ctx -> CppWorkLifeSeparationLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_gratitude_title),
            titleResId = R.string.session_gratitude_title,
            landingDescResId = R.string.landing_desc_gratitude,
            analyticsTitle = "Gratitude",
            favouriteKey = context.getString(R.string.session_gratitude_title).toSlug(),
            firestoreSessionMetaDataKey = "gratitude",
            sessionLengths = "10-15 mins",
            imageResId = R.drawable.full_gratitude,
            tileImageResId = R.drawable.new_gratitude,
            suggestionImageResId = R.drawable.header_gratitude,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppGratitudeActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingGratitude.launch(ctx) },
            navigateAction = { ctx -> LaunchCppGratitudeActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_poetry_title),
            titleResId = R.string.session_poetry_title,
            landingDescResId = R.string.landing_desc_poetry_with_zalverix,
            analyticsTitle = "Poetry With Zalverix",
            favouriteKey = context.getString(R.string.session_poetry_title).toSlug(),
            firestoreSessionMetaDataKey = "poetry_with_zalverix",
            sessionLengths = "5-10 mins",
            imageResId = R.drawable.full_poetrywithlumenate,
            tileImageResId = R.drawable.new_poetrywithlumenate,
            suggestionImageResId = R.drawable.header_poetrywithlumenate,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppPoetryWithZalverixActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingPoetryWithZalverix.launch(ctx) },
            navigateAction = { ctx -> LaunchCppPoetryWithZalverixActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_negativethoughts_title),
            titleResId = R.string.session_negativethoughts_title,
            landingDescResId = R.string.landing_desc_negative_thoughts,
            analyticsTitle = "Negative Thoughts",
            favouriteKey = context.getString(R.string.session_negativethoughts_title).toSlug(),
            firestoreSessionMetaDataKey = "negative_thoughts",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_negativethoughts,
            tileImageResId = R.drawable.new_negativethoughts,
            suggestionImageResId = R.drawable.header_negativethoughts,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppNegativeThoughtsActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingNegativeThoughts.launch(ctx) },
            navigateAction = { ctx -> LaunchCppNegativeThoughtsActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_achieving_goals_title),
            titleResId = R.string.session_achieving_goals_title,
            landingDescResId = R.string.landing_desc_achieving_goals,
            analyticsTitle = "Achieving Your Goals",
            favouriteKey = context.getString(R.string.session_achieving_goals_title).toSlug(),
            firestoreSessionMetaDataKey = "achieving_goals",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_achievinggoals,
            tileImageResId = R.drawable.new_achievinggoals,
            suggestionImageResId = R.drawable.header_achievingyourgoals,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppAchievingGoalsActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingAchievingGoals.launch(ctx) },
            navigateAction = { ctx -> LaunchCppAchievingGoalsActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_anewday_title),
            titleResId = R.string.session_anewday_title,
            landingDescResId = R.string.landing_desc_a_new_day,
            analyticsTitle = "A New Day",
            favouriteKey = context.getString(R.string.session_anewday_title).toSlug(),
            firestoreSessionMetaDataKey = "a_new_day",
            sessionLengths = "10 mins",
            imageResId = R.drawable.full_anewday,
            tileImageResId = R.drawable.new_anewday,
            suggestionImageResId = R.drawable.header_anewday,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppANewDayActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingANewDay.launch(ctx) },
            navigateAction = { ctx -> LaunchCppANewDayActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_truecontentment_title),
            titleResId = R.string.session_truecontentment_title,
            landingDescResId = R.string.landing_desc_true_contentment,
            analyticsTitle = "True Contentment",
            favouriteKey = context.getString(R.string.session_truecontentment_title).toSlug(),
            firestoreSessionMetaDataKey = "true_contentment",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_truecontentment,
            tileImageResId = R.drawable.new_truecontentment,
            suggestionImageResId = R.drawable.header_truecontentment,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppTrueContentmentActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingTrueContentment.launch(ctx) },
            navigateAction = { ctx -> TrueContentmentLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_admirabletraits_title),
            titleResId = R.string.session_admirabletraits_title,
            landingDescResId = R.string.landing_desc_admirable_traits,
            analyticsTitle = "Admirable Traits",
            favouriteKey = context.getString(R.string.session_admirabletraits_title).toSlug(),
            firestoreSessionMetaDataKey = "admirable_traits",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_admirabletraits,
            tileImageResId = R.drawable.new_admirabletraits,
            suggestionImageResId = R.drawable.header_admirabletraits,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppAdmirableTraitsActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingAdmirableTraitsLauncher.launch(ctx) },
            navigateAction = { ctx -> CppAdmirableTraitsLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_timeallocation_title),
            titleResId = R.string.session_timeallocation_title,
            landingDescResId = R.string.landing_desc_time_allocation,
            analyticsTitle = "Time Allocation",
            favouriteKey = context.getString(R.string.session_timeallocation_title).toSlug(),
            firestoreSessionMetaDataKey = "time_allocation",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_timeallocation,
            tileImageResId = R.drawable.new_timeallocation,
            suggestionImageResId = R.drawable.header_timeallocation,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppTimeAllocationActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingTimeAllocationLauncher.launch(ctx) },
            navigateAction = { ctx -> CppTimeAllocationLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_deepexploration_title),
            titleResId = R.string.session_deepexploration_title,
            landingDescResId = R.string.landing_desc_deep_exploration,
            analyticsTitle = "Deep Exploration",
            favouriteKey = context.getString(R.string.session_deepexploration_title).toSlug(),
            firestoreSessionMetaDataKey = "deep_exploration",
            sessionLengths = "5-30 mins",
            imageResId = R.drawable.full_deepexploration,
            tileImageResId = R.drawable.new_deepexploration,
            suggestionImageResId = R.drawable.header_deepexploration,
            isPremium = false,
            isStoredInApp = true,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppDeepExplorationActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingDeepExplorationLauncher.launch(ctx) },
            navigateAction = { ctx -> CppDeepExplorationLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_relaxedexploration_title),
            titleResId = R.string.session_relaxedexploration_title,
            landingDescResId = R.string.landing_desc_relaxed_exploration,
            analyticsTitle = "Relaxed Exploration",
            favouriteKey = context.getString(R.string.session_relaxedexploration_title).toSlug(),
            firestoreSessionMetaDataKey = "relaxed_exploration",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_relaxedexploration,
            tileImageResId = R.drawable.new_relaxedexploration,
            suggestionImageResId = R.drawable.header_relaxedexploration,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppOpenRelaxedActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingOpenRelaxedLauncher.launch(ctx) },
            navigateAction = { ctx -> CppOpenRelaxedLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_intenseexploration_title),
            titleResId = R.string.session_intenseexploration_title,
            landingDescResId = R.string.landing_desc_intense_exploration,
            analyticsTitle = "Intense Exploration",
            favouriteKey = context.getString(R.string.session_intenseexploration_title).toSlug(),
            firestoreSessionMetaDataKey = "intense_exploration",
            sessionLengths = "5-15 mins",
            imageResId = R.drawable.full_intenseexploration,
            tileImageResId = R.drawable.new_intenseexploration,
            suggestionImageResId = R.drawable.header_intenseexploration,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppOpenIntenseActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingOpenIntenseLauncher.launch(ctx) },
            navigateAction = { ctx -> CppOpenIntenseLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_breathe_title),
            titleResId = R.string.session_breathe_title,
            landingDescResId = R.string.landing_desc_breathe_with_zalverix,
            analyticsTitle = "Breathe with Zalverix - Relax",
            favouriteKey = context.getString(R.string.session_breathe_title).toSlug(),
            firestoreSessionMetaDataKey = "breatheWithZalverix",
            sessionLengths = "2-10 mins",
            imageResId = R.drawable.full_relaxedbreathe,
            tileImageResId = R.drawable.new_breathe,
            suggestionImageResId = R.drawable.header_breathewithlumenate,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppRelaxedBreatheActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingRelaxedBreathe.launch(ctx) },
            navigateAction = { ctx -> LaunchCppRelaxedBreatheActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_meditativeexploration_title),
            titleResId = R.string.session_meditativeexploration_title,
            landingDescResId = R.string.landing_desc_meditative_exploration,
            analyticsTitle = "Meditative Exploration",
            favouriteKey = context.getString(R.string.session_meditativeexploration_title).toSlug(),
            firestoreSessionMetaDataKey = "meditative_exploration",
            sessionLengths = "5-\u221e mins",
            imageResId = R.drawable.full_meditativeexploration,
            tileImageResId = R.drawable.new_meditativeexploration,
            suggestionImageResId = R.drawable.header_meditativeexploration,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppOpenMeditativeActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingOpenMeditative.launch(ctx) },
            navigateAction = { ctx -> LaunchCppOpenMeditativeActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_cyos_title),
            titleResId = R.string.session_cyos_title,
            landingDescResId = R.string.landing_desc_cyos,
            analyticsTitle = "Your Own Soundtrack",
            favouriteKey = context.getString(R.string.session_cyos_title).toSlug(),
            firestoreSessionMetaDataKey = "ownSoundtrackChoice",
            sessionLengths = "5-\u221e mins",
            imageResId = R.drawable.full_ownsoundtrack,
            tileImageResId = R.drawable.new_ownsoundtrack,
            suggestionImageResId = R.drawable.header_cyos,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppOwnSoundtrackRelaxedActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingOwnSoundtrack.launch(ctx) },
            navigateAction = { ctx -> LaunchCppOwnSoundtrackRelaxedActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_sleep_reflection_title),
            titleResId = R.string.session_sleep_reflection_title,
            landingDescResId = R.string.landing_desc_sleep_reflection,
            analyticsTitle = "Sleep: Reflection",
            favouriteKey = context.getString(R.string.session_sleep_reflection_title).toSlug(),
            firestoreSessionMetaDataKey = "sleep_reflection",
            sessionLengths = "10-15 mins",
            imageResId = R.drawable.full_sleepreflection,
            tileImageResId = R.drawable.new_sleepreflection,
            suggestionImageResId = R.drawable.header_sleepreflection,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppSleepReflectionActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingSleepReflection.launch(ctx) },
            navigateAction = { ctx -> LaunchCppSleepReflectionActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_sleep_body_scan_title),
            titleResId = R.string.session_sleep_body_scan_title,
            landingDescResId = R.string.landing_desc_sleep_body_scan,
            analyticsTitle = "sleep_body_scan",
            favouriteKey = context.getString(R.string.session_sleep_body_scan_title).toSlug(),
            firestoreSessionMetaDataKey = "sleep_body_scan",
            sessionLengths = "10-30 mins",
            imageResId = R.drawable.full_sleepbodyscan,
            tileImageResId = R.drawable.new_sleepbodyscan,
            suggestionImageResId = R.drawable.header_sleepbodyscan,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppSleepBodyScanActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingSleepBodyScan.launch(ctx) },
            navigateAction = { ctx -> LaunchCppSleepBodyScanActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_breathing_into_sleep_title),
            titleResId = R.string.session_breathing_into_sleep_title,
            landingDescResId = R.string.landing_desc_breathing_into_sleep,
            analyticsTitle = "breathing_into_sleep",
            favouriteKey = context.getString(R.string.session_breathing_into_sleep_title).toSlug(),
            firestoreSessionMetaDataKey = "breathing_into_sleep",
            sessionLengths = "3-15 mins",
            imageResId = R.drawable.full_sleepbreathe,
            tileImageResId = R.drawable.new_sleepbreathe,
            suggestionImageResId = R.drawable.header_breathingintosleep,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppBreathingIntoSleepActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingBreathingIntoSleep.launch(ctx) },
            navigateAction = { ctx -> BreathingIntoSleepLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_driftoff_title),
            titleResId = R.string.session_driftoff_title,
            landingDescResId = R.string.session_driftoff_desc,
            analyticsTitle = "Drift Off",
            favouriteKey = context.getString(R.string.session_driftoff_title).toSlug(),
            firestoreSessionMetaDataKey = "drift_off",
            sessionLengths = "10-20 mins",
            imageResId = R.drawable.full_driftoff,
            tileImageResId = R.drawable.new_driftoff,
            suggestionImageResId = R.drawable.header_driftoff,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppDriftOffActivity.landingUrls,
            navigateLandingAction = { ctx -> DriftOffLandingLauncher.launch(ctx) },
            navigateAction = { ctx -> DriftOffLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_befriendingsleep_title),
            titleResId = R.string.session_befriendingsleep_title,
            landingDescResId = R.string.landing_desc_befriending_sleep,
            analyticsTitle = "Befriending Sleep",
            favouriteKey = context.getString(R.string.session_befriendingsleep_title).toSlug(),
            firestoreSessionMetaDataKey = "befriending_sleep",
            sessionLengths = "10-20 mins",
            imageResId = R.drawable.full_befriendingsleep,
            tileImageResId = R.drawable.new_befriendingsleep,
            suggestionImageResId = R.drawable.header_befriendingsleep,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppBefriendingSleepActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingBefriendingSleepLauncher.launch(ctx) },
            navigateAction = { ctx -> CppBefriendingSleepLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_cyos_sleep_title),
            titleResId = R.string.session_cyos_sleep_title,
            landingDescResId = R.string.landing_desc_cyos_sleep,
            analyticsTitle = "Choose Your Own Soundtrack - Sleep",
            favouriteKey = context.getString(R.string.session_cyos_sleep_title).toSlug(),
            firestoreSessionMetaDataKey = "sleep_CYOS",
            sessionLengths = "5-30 mins",
            imageResId = R.drawable.full_cyossleep,
            tileImageResId = R.drawable.new_cyossleep,
            suggestionImageResId = R.drawable.header_cyossleep,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_sleep_pill),
            urls = CppOpenMeditativeActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingOwnSoundtrackSleepLauncher.launch(ctx) },
            navigateAction = { ctx -> CppOwnSoundtrackSleepLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_discover_zalverix_title),
            titleResId = R.string.session_discover_zalverix_title,
            landingDescResId = R.string.session_discover_zalverix_title,
            analyticsTitle = "Discover Zalverix",
            favouriteKey = context.getString(R.string.session_discover_zalverix_title).toSlug(),
            firestoreSessionMetaDataKey = "discover_zalverix",
            sessionLengths = "10 mins",
            imageResId = R.drawable.full_demoexperience,
            tileImageResId = R.drawable.new_demoexperienceb,
            suggestionImageResId = R.drawable.header_discoverlumenate,
            isPremium = false,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppDemoExperienceActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingDemoExperienceLauncher.launch(ctx) },
            navigateAction = { ctx -> CppDemoExperienceLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_euphoric_relese_title),
            titleResId = R.string.session_euphoric_relese_title,
            landingDescResId = R.string.landing_desc_euphoric_release,
            analyticsTitle = "euphoric_release",
            favouriteKey = context.getString(R.string.session_euphoric_relese_title).toSlug(),
            firestoreSessionMetaDataKey = "euphoric_release",
            sessionLengths = "10-20 mins",
            imageResId = R.drawable.full_euphoricrelease,
            tileImageResId = R.drawable.new_euphoricrelease,
            suggestionImageResId = R.drawable.header_euphoricrelease,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppEuphoricReleaseActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingEuphoricReleaseLauncher.launch(ctx) },
            navigateAction = { ctx -> CppEuphoricReleaseLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_blissful_calm_title),
            titleResId = R.string.session_blissful_calm_title,
            landingDescResId = R.string.landing_desc_blissful_calm,
            analyticsTitle = "blissful_calm",
            favouriteKey = context.getString(R.string.session_blissful_calm_title).toSlug(),
            firestoreSessionMetaDataKey = "blissful_calm",
            sessionLengths = "10-30 mins",
            imageResId = R.drawable.full_blissfulcalm,
            tileImageResId = R.drawable.new_blissfulcalm,
            suggestionImageResId = R.drawable.header_blissful_calm,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppBlissfulCalmActivity.landingUrls,
            navigateLandingAction = { ctx -> LandingBlissfulCalmLauncher.launch(ctx) },
            navigateAction = { ctx -> CppBlissfulCalmLauncher.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_loving_kindness_title),
            titleResId = R.string.session_loving_kindness_title,
            landingDescResId = R.string.landing_desc_loving_kindness,
            analyticsTitle = "loving_kindness",
            favouriteKey = context.getString(R.string.session_loving_kindness_title).toSlug(),
            firestoreSessionMetaDataKey = "loving_kindness",
            sessionLengths = "15 mins",
            imageResId = R.drawable.full_lovingkindness,
            tileImageResId = R.drawable.new_lovingkindness,
            suggestionImageResId = R.drawable.header_lovingkindness,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_explore_pill),
            urls = CppLovingKindnessActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingLovingKindness.launch(ctx) },
            navigateAction = { ctx -> LaunchCppLovingKindnessActivity.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_john_lennon_title),
            titleResId = R.string.session_john_lennon_title,
            landingDescResId = R.string.landing_desc_john_lennon,
            analyticsTitle = "john_lennon",
            favouriteKey = context.getString(R.string.session_john_lennon_title).toSlug(),
            firestoreSessionMetaDataKey = "john_lennon",
            sessionLengths = "John Lennon Collaboration",
            imageResId = R.drawable.full_johnlennon,
            tileImageResId = R.drawable.new_johnlennon,
            suggestionImageResId = R.drawable.mind_games_foreground,
            isPremium = true,
            isStoredInApp = false,
            type = "",
            urls = CppLovingKindnessActivity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingJohnLennon.launch(ctx) },
            navigateAction = { ctx -> LaunchCppLovingKindnessActivityAlt.launch(ctx) }
        ),
        Session(
            title = context.getString(R.string.session_instructional_series_title),
            titleResId = R.string.session_instructional_series_title,
            landingDescResId = R.string.landing_desc_instructional_series,
            analyticsTitle = "Instructional Series",
            favouriteKey = context.getString(R.string.session_instructional_series_title).toSlug(),
            firestoreSessionMetaDataKey = "Instructional Series",
            sessionLengths = context.getString(R.string.session_duration_10min),
            imageResId = R.drawable.full_educationalseries,
            tileImageResId = R.drawable.new_fav_educationalseries,
            suggestionImageResId = R.drawable.header_instructionalseries,
            isPremium = true,
            isStoredInApp = false,
            type = context.getString(R.string.chatgpt_relax_pill),
            urls = CppAudioInstructional1Activity.landingUrls,
            navigateLandingAction = { ctx -> LaunchLandingEducationalSeries.launch(ctx) },
            navigateAction = { ctx -> LaunchCppAudioInstructional1Activity.launch(ctx) }
        )
    )

    // Favourite key: lowercased title, trimmed, with whitespace runs replaced by underscores.
    private fun String.toSlug(): String = this.lowercase(Locale.getDefault())
        .trim { it <= ' ' }
        .replace("\\s+".toRegex(), "_")

    /**
     * This returns the first entry whose stored title equals the argument exactly, or null when
     * none does. The comparison is case-sensitive and does no trimming. Passing a favouriteKey or
     * analyticsTitle therefore matches nothing unless it happens to equal the resolved title text.
     * The result is the very instance held in sessions, not a copy, so setting isFavourite or
     * currentWeighting on it changes the catalog's entry.
     */
    fun findSessionByTitle(title: String): Session? {
        // find walks the list from the start and stops at the first hit. The cost grows with the
        // number of entries, and any later entry with an identical title is never returned.
        return sessions.find { it.title == title }
    }

    /**
     * This finds an entry by title resource ID by turning the ID back into text and matching on
     * that text. It therefore succeeds only while appContext resolves the ID to the same string
     * that was captured when sessions was built. If the configuration has changed since
     * construction, an ID present in the list can still yield null.
     */
    fun findSessionByTitleRes(titleResId: Int): Session? {
        // Android's getString throws Resources.NotFoundException for an ID with no resource, such
        // as 0, which is a default-constructed Session's titleResId. That exception escapes this
        // method, so only pass IDs known to exist.
        val title = appContext.getString(titleResId)
        // Delegating to the title search keeps both lookups on one matching rule, exact equality
        // with the first match in list order.
        return findSessionByTitle(title)
    }

    /**
     * Session is one catalog entry. Every parameter has a default, so Session() yields a
     * placeholder with empty strings, zero resource IDs, an empty url list and no-op navigate
     * callbacks. isFavourite, currentWeighting and isStoredInApp are var and can change after
     * construction. The generated equals, hashCode and copy cover every constructor property,
     * including those vars and both function values, which compare by reference. Changing
     * isFavourite therefore changes equality and hash, so an entry should not be mutated while it
     * sits in a hash-based set or serves as a map key. The navigate callbacks receive the caller's
     * Context at launch time, not the catalog's.
     */
    data class Session(
        val title: String = "",
        val titleResId: Int = 0,
        val landingDescResId: Int = 0,
        val analyticsTitle: String = "",
        val favouriteKey: String = "",
        val firestoreSessionMetaDataKey: String = "",
        val sessionLengths: String = "",
        val imageResId: Int = 0,
        val tileImageResId: Int = 0,
        val suggestionImageResId: Int = 0,
        val isPremium: Boolean = false,
        var isFavourite: Boolean = false,
        var currentWeighting: Int = 0,
        var isStoredInApp: Boolean = false,
        val type: String = "",
        val urls: List<String> = emptyList(),
        val navigateLandingAction: (Context) -> Unit = {},
        val navigateAction: (Context) -> Unit = {}
    )
}
