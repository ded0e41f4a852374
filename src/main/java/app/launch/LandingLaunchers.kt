/*
 * Maps each catalog session to the screen that opens when it is chosen. Every object here is a
 * stateless singleton ScreenLauncher holding one Activity class, and Kotlin creates it on first
 * access. A caller can call launch(context) or pass the object wherever a (Context) -> Unit is
 * expected. Nothing is put into the Intent, so the target screen gets no extras from here, and the
 * objects differ only in their target class.
 */
package app.launch

import com.zalverix.zalverix.LandingANewDay
import com.zalverix.zalverix.LandingAchievingGoals
import com.zalverix.zalverix.LandingAdmirableTraits
import com.zalverix.zalverix.LandingBefriendingSleep
import com.zalverix.zalverix.LandingNegativeThoughts
import com.zalverix.zalverix.LandingOpenRelaxed
import com.zalverix.zalverix.LandingOwnSoundtrack
import com.zalverix.zalverix.landing.LandingATranquilMoment
import com.zalverix.zalverix.landing.LandingBlissfulCalm
import com.zalverix.zalverix.landing.LandingDeepExploration
import com.zalverix.zalverix.landing.LandingDemoExperience
import com.zalverix.zalverix.landing.LandingEducationalSeries
import com.zalverix.zalverix.landing.LandingEmotionalExplorationBittersweet
import com.zalverix.zalverix.landing.LandingEmotionalExplorationStillness
import com.zalverix.zalverix.landing.LandingEmotionalExplorationTension
import com.zalverix.zalverix.landing.LandingEmotionalExplorationVitality
import com.zalverix.zalverix.landing.LandingGratitude
import com.zalverix.zalverix.landing.LandingJohnLennon
import com.zalverix.zalverix.landing.LandingLovingKindness
import com.zalverix.zalverix.landing.LandingOpenIntense
import com.zalverix.zalverix.landing.LandingOpenMeditative
import com.zalverix.zalverix.landing.LandingOwnSoundtrackSleep
import com.zalverix.zalverix.landing.LandingPoetryWithZalverix
import com.zalverix.zalverix.landing.LandingRelaxedBreathe
import com.zalverix.zalverix.landing.LandingReleasingCreativity
import com.zalverix.zalverix.landing.LandingSensoryAwareness
import com.zalverix.zalverix.landing.LandingSleepBodyScan
import com.zalverix.zalverix.landing.LandingSleepReflection
import com.zalverix.zalverix.landing.LandingTimeAllocation
import com.zalverix.zalverix.landing.LandingTrueContentment
import com.zalverix.zalverix.landing.LandingWorkLifeSeparationActivity
import com.zalverix.zalverix.sessions.CppBreathingIntoSleepActivity
import com.zalverix.zalverix.sessions.CppClassicalExplorationActivity
import com.zalverix.zalverix.sessions.CppEuphoricReleaseActivity

// Landing pages of the catalog sessions.
internal object LaunchLandingSensoryAwareness : ScreenLauncher(LandingSensoryAwareness::class.java)
/**
 * The names are not uniform: some objects take a Launch prefix and others a Launcher suffix, so
 * search for both forms when looking for a session's launcher.
 */
internal object LandingATranquilMomentLauncher : ScreenLauncher(LandingATranquilMoment::class.java)
/**
 * ActivityComponent also has an inject overload and a BittersweetInjector bridge for this target,
 * so renaming or moving the target class means changing that component too.
 */
internal object LaunchLandingEmotionalExplorationBittersweet : ScreenLauncher(LandingEmotionalExplorationBittersweet::class.java)
internal object LaunchLandingEmotionalExplorationStillness : ScreenLauncher(LandingEmotionalExplorationStillness::class.java)
/**
 * Like the Bittersweet, Stillness and Vitality pages, this target is injected through its own
 * one-word Injector bridge in ActivityComponent.
 */
internal object LandingEmotionalExplorationTensionLauncher : ScreenLauncher(LandingEmotionalExplorationTension::class.java)
internal object LandingEmotionalExplorationVitalityLauncher : ScreenLauncher(LandingEmotionalExplorationVitality::class.java)
internal object LandingReleasingCreativityLauncher : ScreenLauncher(LandingReleasingCreativity::class.java)
/**
 * The target class keeps an Activity suffix that the object's name drops, and ActivityComponent
 * reaches it through WorkLifeSeparationInjector.
 */
internal object LandingWorkLifeSeparationLauncher : ScreenLauncher(LandingWorkLifeSeparationActivity::class.java)
internal object LaunchLandingGratitude : ScreenLauncher(LandingGratitude::class.java)
internal object LaunchLandingPoetryWithZalverix : ScreenLauncher(LandingPoetryWithZalverix::class.java)
/**
 * This target is imported from the app's root package, not its landing package, as are those of
 * the AchievingGoals, ANewDay, AdmirableTraits, OpenRelaxed, OwnSoundtrack and BefriendingSleep
 * objects.
 */
internal object LaunchLandingNegativeThoughts : ScreenLauncher(LandingNegativeThoughts::class.java)
internal object LaunchLandingAchievingGoals : ScreenLauncher(LandingAchievingGoals::class.java)
/**
 * AudioCache.cacheSession checks whether its context is an instance of this target. For this
 * screen it keeps the A New Day track, and for any other caller it keeps the admirable traits
 * track.
 */
internal object LaunchLandingANewDay : ScreenLauncher(LandingANewDay::class.java)
internal object LaunchLandingTrueContentment : ScreenLauncher(LandingTrueContentment::class.java)
internal object LandingAdmirableTraitsLauncher : ScreenLauncher(LandingAdmirableTraits::class.java)
internal object LandingTimeAllocationLauncher : ScreenLauncher(LandingTimeAllocation::class.java)
internal object LandingDeepExplorationLauncher : ScreenLauncher(LandingDeepExploration::class.java)
internal object LandingOpenRelaxedLauncher : ScreenLauncher(LandingOpenRelaxed::class.java)
internal object LandingOpenIntenseLauncher : ScreenLauncher(LandingOpenIntense::class.java)
internal object LaunchLandingRelaxedBreathe : ScreenLauncher(LandingRelaxedBreathe::class.java)
internal object LaunchLandingOpenMeditative : ScreenLauncher(LandingOpenMeditative::class.java)
/**
 * LandingOwnSoundtrackSleepLauncher below opens a different class, LandingOwnSoundtrackSleep,
 * which comes from the landing package.
 */
internal object LaunchLandingOwnSoundtrack : ScreenLauncher(LandingOwnSoundtrack::class.java)
internal object LaunchLandingSleepReflection : ScreenLauncher(LandingSleepReflection::class.java)
internal object LaunchLandingSleepBodyScan : ScreenLauncher(LandingSleepBodyScan::class.java)
internal object LandingBefriendingSleepLauncher : ScreenLauncher(LandingBefriendingSleep::class.java)
internal object LandingOwnSoundtrackSleepLauncher : ScreenLauncher(LandingOwnSoundtrackSleep::class.java)
internal object LandingDemoExperienceLauncher : ScreenLauncher(LandingDemoExperience::class.java)
internal object LandingBlissfulCalmLauncher : ScreenLauncher(LandingBlissfulCalm::class.java)
internal object LaunchLandingLovingKindness : ScreenLauncher(LandingLovingKindness::class.java)
internal object LaunchLandingJohnLennon : ScreenLauncher(LandingJohnLennon::class.java)
internal object LaunchLandingEducationalSeries : ScreenLauncher(LandingEducationalSeries::class.java)

// No landing page exists for these three sessions; their catalog entries (urls, navigateAction)
// point at the session player, so that is what opens.
internal object LandingClassicalExplorationLauncher : ScreenLauncher(CppClassicalExplorationActivity::class.java)
/**
 * Unlike every object above, this target is a session player, so choosing the session opens the
 * player screen directly, still with an Intent that carries no extras.
 */
internal object LandingEuphoricReleaseLauncher : ScreenLauncher(CppEuphoricReleaseActivity::class.java)
internal object LaunchLandingBreathingIntoSleep : ScreenLauncher(CppBreathingIntoSleepActivity::class.java)
