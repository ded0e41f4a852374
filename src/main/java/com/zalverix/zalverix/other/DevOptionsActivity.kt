/*
 * Builds a developer screen from view binding and wires three buttons to one-off actions. The only
 * shared state is badgeManager, which must be assigned before any button is tapped. The push token
 * is fetched asynchronously and shown in a dialog that can copy it to the clipboard.
 */
package com.zalverix.zalverix.other

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.analytics.BadgeManager
import app.databinding.DeveloperOptionsActivityBinding
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject

/** Developer options: clear all badges, show and copy the push token, mark the demo completed. */
class DevOptionsActivity : AppCompatActivity() {

    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     * DevOptionsActivityFieldInjector.injectBadgeManager is the setter that fills it.
     */
    @Inject lateinit var badgeManager: BadgeManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DeveloperOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.clearAllBadges.setOnClickListener {
            badgeManager.resetBadges(this)
            Toast.makeText(this, "All badges cleared", Toast.LENGTH_SHORT).show()
        }
        binding.fcmTokenButton.setOnClickListener {
            // Only success is handled on the token task, so if it fails no dialog and no message
            // appear.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> showToken(token) }
        }
        binding.setDemoCompleted.setOnClickListener {
            // Home reads the demo state from this badge and mirrors it into "isDemoCompleted".
            badgeManager.markBadgeComplete("demo_experience")
            // apply() writes asynchronously, so the toast can show before the preference reaches
            // disk.
            getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit().putBoolean("isDemoCompleted", true).apply()
            Toast.makeText(this, "Demo set as completed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showToken(token: String) {
        AlertDialog.Builder(this)
            .setTitle("Push token")
            .setMessage(token)
            .setPositiveButton("Copy") { _, _ ->
                getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("Push token", token))
                Toast.makeText(this, "Push token copied", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Close", null)
            .show()
    }
}
