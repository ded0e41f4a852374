/*
 * A popup screen that logs a screen view named lennon_pop_learn_more each time it is created. It
 * closes through the normal back handling when its close image is tapped.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow

import android.os.Bundle
import android.widget.ImageView
import javax.inject.Inject

import app.analytics.AnalyticsManager
import com.zalverix.lumenateaa.R

class LennonPopLearnMore : LennonPopLearnMoreInjectionActivity() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popwindow_lennon_learn_more)

        analyticsManager.logScreenView("lennon_pop_learn_more")

        findViewById<android.widget.ImageView>(R.id.closeButton).setOnClickListener {
            // Default back handling finishes this activity and returns to whichever screen opened
            // it.
            onBackPressed()
        }
    }
}
