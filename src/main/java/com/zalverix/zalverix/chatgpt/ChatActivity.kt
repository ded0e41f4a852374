/*
 * Base chat screen for the guide. onCreate binds the shared layout and wires send. Each non-blank
 * message is trimmed, counted, shown as a "You:" line and passed with the subclass's prompt to
 * ChatService.reply. The reply callback appends a "Guide:" line and calls onReply. Subclasses use
 * chatTitle and startSessionButton after super.onCreate, attach their own start action, and call
 * logSessionStarted, which reports how many messages have been sent so far.
 */
package com.zalverix.zalverix.chatgpt

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsManager
import app.launch.SessionCatalog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import openai.ChatService

/**
 * The guide's chat: each message the user sends goes to the chat service and its reply is shown.
 * Subclasses decide when the session can start and which one.
 */
abstract class ChatActivity : AppCompatActivity() {

    @Inject lateinit var sessionCatalog: SessionCatalog
    @Inject lateinit var analytics: AnalyticsManager
    @Inject lateinit var firestore: FirebaseFirestore
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var auth: FirebaseAuth

    protected lateinit var chatTitle: TextView
    protected lateinit var startSessionButton: Button
    private lateinit var messages: LinearLayout
    /**
     * Incremented only in the send handler, and only for text that is non-empty after trimming;
     * subclasses pass it to analytics as the message count.
     */
    protected var userMessagesSent = 0

    /** The instructions for the chat service (remote config). */
    protected abstract val prompt: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        chatTitle = findViewById(R.id.chatTitle)
        startSessionButton = findViewById(R.id.startSessionButton)
        messages = findViewById(R.id.chatMessages)
        val input = findViewById<EditText>(R.id.chatInput)

        findViewById<ImageView>(R.id.backButton).setOnClickListener { finish() }
        findViewById<Button>(R.id.sendButton).setOnClickListener {
            val text = input.text.toString().trim()
            // Whitespace-only input is dropped: no line is shown, nothing is counted and no
            // request is made.
            if (text.isNotEmpty()) {
                // The field is cleared before the reply arrives, so the user can type the next
                // message while waiting.
                input.setText("")
                userMessagesSent++
                addMessage("You: $text")
                // prompt is read again on every send, so a subclass getter backed by remote config
                // is evaluated per message.
                ChatService.reply(prompt, text) { reply ->
                    addMessage("Guide: $reply")
                    // Runs after every reply, not only the first; the default does nothing.
                    onReply()
                }
            }
        }
    }

    private fun addMessage(text: String) {
        // Each message becomes a new TextView appended at the bottom, and nothing is ever removed,
        // so the list grows for the life of the activity.
        messages.addView(TextView(this).apply { this.text = text })
    }

    protected open fun onReply() {}

    /** Home clears "OpenAISessionActive" again each time it is created. */
    protected fun logSessionStarted(conversationType: String, sessionTitle: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flag is visible straight away.
        preferences.edit().putBoolean("OpenAISessionActive", true).apply()
        analytics.logGuideConversation(conversationType, "session_started", userMessagesSent, sessionTitle)
    }
}
