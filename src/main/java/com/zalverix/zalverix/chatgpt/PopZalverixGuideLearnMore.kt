package com.zalverix.zalverix.chatgpt

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsManager
import com.zalverix.lumenateaa.R
import javax.inject.Inject

/** What the guide is, opened from the landing page's AI switch and the guide's welcome. */
class PopZalverixGuideLearnMore : AppCompatActivity() {

    @Inject lateinit var analytics: AnalyticsManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popwindow_zalverix_guide_learn_more)
        analytics.logScreenView("zalverix_guide_learn_more")
        findViewById<ImageView>(R.id.closeButton).setOnClickListener { finish() }
    }
}
