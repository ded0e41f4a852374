package com.zalverix.zalverix.chatgpt

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsManager
import app.analytics.ExperimentsManager
import com.zalverix.lumenateaa.R
import javax.inject.Inject

/**
 * Intention setting with the guide for the session chosen on a landing page; once the guide has
 * answered, the session screen handed over by the landing starts with the session id and title.
 */
class IntentionSettingChatActivity : ChatActivity() {

    @Inject lateinit var experimentsManager: ExperimentsManager
    @Inject lateinit var analyticsManager: AnalyticsManager


    override val prompt: String get() = experimentsManager.chatgptInitialPrompt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("SESSION_SELECTED_TITLE_KEY") ?: ""
        chatTitle.text = "Set your intention for $title"
        findViewById<View>(R.id.chatPills).visibility = View.GONE

        startSessionButton.setOnClickListener {
            logSessionStarted("intention_setting", title)
            val session = Intent(this, intent.getSerializableExtra("SESSION_ACTIVITY_TO_START_KEY") as Class<*>)
            session.putExtra("SESSION_SELECTED_KEY", intent.getStringExtra("SESSION_SELECTED_KEY"))
            session.putExtra("SESSION_SELECTED_TITLE_KEY", title)
            startActivity(session)
            finish()
        }
    }

    override fun onReply() {
        startSessionButton.visibility = View.VISIBLE
    }
}
