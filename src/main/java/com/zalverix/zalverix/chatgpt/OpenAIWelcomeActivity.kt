package com.zalverix.zalverix.chatgpt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalverix.zalverix.Zalverix
import com.zalverix.zalverix.subscription.UnlockAllContent
import com.zalverix.lumenateaa.R

/**
 * Welcome to the guide. From a landing page it carries the selected session (id, title and the
 * session screen to start) on to the intention chat; from Home (END_TO_END) the guide chat also
 * chooses the session. The guide is for supporters only: anyone else goes to the paywall.
 */
class OpenAIWelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Zalverix.isPremium) {
            startActivity(Intent(this, UnlockAllContent::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_openai_welcome)

        val endToEnd = intent.getBooleanExtra("END_TO_END", false)
        val title = intent.getStringExtra("SESSION_SELECTED_TITLE_KEY")
        val sessionTitle = findViewById<TextView>(R.id.welcomeSessionTitle)
        if (endToEnd || title == null) sessionTitle.visibility = View.GONE else sessionTitle.text = title

        findViewById<ImageView>(R.id.backButton).setOnClickListener { finish() }
        findViewById<Button>(R.id.learnMoreButton).setOnClickListener {
            startActivity(Intent(this, PopZalverixGuideLearnMore::class.java))
        }
        findViewById<Button>(R.id.startChatButton).setOnClickListener {
            val chat = if (endToEnd) EndToEndIntentionSettingChatActivity::class.java else IntentionSettingChatActivity::class.java
            // The landing's extras travel on unchanged.
            startActivity(Intent(this, chat).putExtras(intent))
            finish()
        }
    }
}
