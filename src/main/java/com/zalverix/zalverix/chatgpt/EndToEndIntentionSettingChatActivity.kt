package com.zalverix.zalverix.chatgpt

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.ExperimentsManager
import app.launch.SessionCatalog
import com.zalverix.lumenateaa.R
import javax.inject.Inject

/**
 * The guide from Home: the user picks what the session is for (the catalog's Explore, Relax and
 * Sleep types), gets a session of that type suggested, talks the intention through with the guide
 * and starts the suggested session.
 */
class EndToEndIntentionSettingChatActivity : ChatActivity() {

    @Inject lateinit var experimentsManager: ExperimentsManager

    private var suggested: SessionCatalog.Session? = null


    override val prompt: String get() = experimentsManager.chatgptEndToEndPrompt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatTitle.text = "What would you like from today's session?"
        findViewById<Button>(R.id.explorePill).setOnClickListener { suggest(getString(R.string.chatgpt_explore_pill)) }
        findViewById<Button>(R.id.relaxPill).setOnClickListener { suggest(getString(R.string.chatgpt_relax_pill)) }
        findViewById<Button>(R.id.sleepPill).setOnClickListener { suggest(getString(R.string.chatgpt_sleep_pill)) }

        startSessionButton.setOnClickListener {
            val session = suggested ?: return@setOnClickListener
            logSessionStarted("end_to_end", session.title)
            session.navigateAction(this)
            finish()
        }
    }

    private fun suggest(type: String) {
        val session = sessionCatalog.sessions.filter { it.type == type }.randomOrNull() ?: return
        suggested = session
        findViewById<TextView>(R.id.suggestionText).apply {
            text = "Suggested session: ${session.title} (${session.sessionLengths})"
            visibility = View.VISIBLE
        }
        startSessionButton.visibility = View.VISIBLE
        analytics.logSuggestionShown(session.title, "guide_chat", type, userMessagesSent)
    }
}
