/*
 * Credits pop-up: it logs a screen view on every onCreate, including after recreation, and the
 * close icon finishes it.
 */
package com.zalverix.zalverix.landing.dialogs

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsManager
import com.zalverix.lumenateaa.R
import javax.inject.Inject

/** Credits of the Mind Games mixes, opened from the mix grid. */
class LennonPopCredits : AppCompatActivity() {

    /**
     * Set through LennonPopCreditsFieldInjector; it must be set before onCreate, or reading it
     * throws.
     */
    @Inject lateinit var analytics: AnalyticsManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popwindow_lennon_credits)
        analytics.logScreenView("lennon_pop_credits")
        findViewById<ImageView>(R.id.closeButton).setOnClickListener { finish() }
    }
}
