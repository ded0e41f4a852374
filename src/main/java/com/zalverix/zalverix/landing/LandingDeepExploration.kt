/*
 * Configures the landing screen for Deep Exploration and sets a badge on it according to premium
 * status and a free-extension offer. The flags and dates come from the injected SessionStore under
 * two string keys. onCreate calls updateBadge once, which picks one of three badge states: premium
 * text, free text with a day count, or hidden.
 */
package com.zalverix.zalverix.landing

import android.os.Bundle
import android.view.View
import com.zalverix.zalverix.Zalverix
import com.zalverix.zalverix.sessions.CppDeepExplorationActivity
import com.zalverix.zalverix.sessions.SessionStore
import com.zalverix.lumenateaa.R
import java.util.Calendar
import javax.inject.Inject

class LandingDeepExploration : DeepExplorationInjectionBase() {
    override val titleRes = R.string.landing_title_deep_exploration
    override val defaultSessionActivityClass = CppDeepExplorationActivity::class.java
    override val sessionDescriptionRes = descRes
    override val sessionIconRes = imageRes
    override val isAiIntentionAvailable = enabled
    override val isPredownloaded = completed
    override val sessionType: SessionType = SessionType.SESSION_TYPE_OPEN
    override val audioIds: List<String> = CppDeepExplorationActivity.DEEP_EXPLORATION_IDS
    override val sessionId = key
    override val sessionName = name

    @Inject
    lateinit var sessionsAvailabilityManager: SessionStore

    /**
     * Nullable, and isExtendedAvailable treats a null key as false.
     */
    private var extendedAvailableKey: String? = "deep_exploration_extended_available_free"

    /**
     * Nullable, and getDaysLeftOfFreeExtension treats a null key as 0 days.
     */
    private var freeUntilKey: String? = "deep_exploration_extended_available_for_free_until"

    companion object {
        private const val name = "Deep Exploration"
        private const val key = "deep_exploration"
        private const val descRes = R.string.landing_desc_deep_exploration
        private const val imageRes = R.drawable.full_deepexploration
        private const val enabled = true
        private const val completed = false
    }

    private fun isPremiumExtensionActive(): Boolean {
        // Reads the same key string that freeUntilKey holds, but from a literal rather than from
        // the field.
        val date = sessionsAvailabilityManager.getDate("deep_exploration_extended_available_for_free_until")
        // Active until 25 days after the stored free-until date
        return if (date == null) false else Calendar.getInstance().run {
            // Example: a stored date of March 1 plus 25 days gives March 26, so this returns true
            // only while the current time is before March 26.
            setTime(date)
            add(Calendar.DATE, 25)
            after(Calendar.getInstance())
        }
    }

    private fun isExtendedAvailable(): Boolean {
        return extendedAvailableKey?.let {
            sessionsAvailabilityManager.isFlagEnabled(it)
        } ?: false
    }

    /**
     * Returns 0 when the key is null. Otherwise the count comes from SessionStore.daysUntil,
     * measured against the current time.
     */
    private fun getDaysLeftOfFreeExtension(): Int {
        return freeUntilKey?.let { key ->
            sessionsAvailabilityManager.daysUntil(key, Calendar.getInstance())
        } ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateBadge()
    }

    /**
     * A premium user whose extension has lapsed, and a free user without the flag, both fall
     * through to the final branch and get the badge hidden.
     */
    private fun updateBadge() {
        // Premium user and premium trial is active
        if (Zalverix.isPremium && isPremiumExtensionActive()) {
            binding.landingSessionBadge.textView.visibility = View.VISIBLE
            binding.landingSessionBadge.textView.text = getString(R.string.deep_exploration_landing_badge_premium)
        }

        // Free user and trial is available and still has days left on trial
        else if (!Zalverix.isPremium && isExtendedAvailable()) {
            val daysLeft = getDaysLeftOfFreeExtension()
            // When daysLeft is zero or negative, this branch leaves the badge's visibility
            // unchanged.
            if (daysLeft > 0) {
                binding.landingSessionBadge.textView.visibility = View.VISIBLE
                // The free badge string takes the day count as its format argument, for example 3
                // for three days left.
                binding.landingSessionBadge.textView.text = String.format(
                    getString(R.string.deep_exploration_landing_badge_free),
                    daysLeft
                )
            }
        }

        // Does not satisfy any of the above conditions
        else {
            binding.landingSessionBadge.textView.visibility = View.GONE
        }
    }
}
