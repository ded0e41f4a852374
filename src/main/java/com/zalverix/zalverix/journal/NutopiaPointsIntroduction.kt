/*
 * Shows an introduction screen for Nutopia Points with two ways out: a redeem button that opens a
 * confirmation dialog, and a not-now button that goes straight to Home. On creation the injected
 * SessionModel is asked for a uuid through a callback, which stores it in a field that the redeem
 * flow later reads when it builds the browser URL. Both the dialog's positive button and the
 * not-now button go through openHome, which starts Home and finishes this activity.
 */
package com.zalverix.zalverix.journal

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.zalverix.zalverix.home.Home
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import logging.AppLog
import app.launch.SessionModel

class NutopiaPointsIntroduction : NutopiaPointsIntroductionActivityBase() {
    @Inject
    lateinit var sessionRepository: SessionModel

    private lateinit var nutopiaPointsButton: Button
    private lateinit var notNowButton: Button
    /**
     * Keeps the literal text "null" until the loadNutopiaUuid callback overwrites it, so a URL
     * built before that callback runs carries that text.
     */
    private var uuid = "null"
    private var redeemUrl = "null"
    private var exploredMixIds = "null"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lennon_nutopia_intro)

        nutopiaPointsButton = findViewById(R.id.redeemButton)
        notNowButton = findViewById(R.id.notNowButton)

        setupButtons()
        notNowButton.setOnClickListener(::onNotNowClicked)
    }

    private fun setupButtons() {
        // The lambda parameter shadows the field, so the assignment uses the qualified this to
        // reach the activity's uuid.
        sessionRepository.loadNutopiaUuid { uuid ->
            val logger = AppLog.instance.tag("JohnLennonGridView")
            logger.log(uuid)
            this@NutopiaPointsIntroduction.uuid = uuid
        }

        nutopiaPointsButton.setOnClickListener(::showRedeemDialog)
    }

    private fun showRedeemDialog(view: View) {
        // The URL is rebuilt on every tap, so it picks up whatever uuid the callback has stored by
        // then.
        buildRedeemUrl()

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Nutopia Points")
        builder.setMessage("You've earned Nutopia Points for exploring new Mind Games mixes. Redeeming will open the browser.")
        builder.setPositiveButton("Redeem Points in Browser") { dialog, which ->
            redeemInBrowser(dialog, which)
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            cancelDialog(dialog, which)
        }
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    private fun redeemInBrowser(dialog: DialogInterface, which: Int) {
        // Home is started and this activity finished before the browser intent fires, so leaving
        // the browser returns to Home rather than to this screen.
        openHome()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redeemUrl))
        startActivity(intent)
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        // Cancelling only closes the dialog, and the user stays on this screen.
        dialog.cancel()
    }

    private fun onNotNowClicked(view: View) {
        openHome()
    }

    private fun openHome() {
        val intent = Intent(this, Home::class.java)
        startActivity(intent)
        finish()
    }

    private fun buildRedeemUrl() {
        // Both values are inserted without URL encoding, as they stand in the fields.
        redeemUrl = "https://citizenofnutopia.com/?exploredMixIds=${exploredMixIds}&id=${uuid}"
        AppLog.instance.tag("JohnLennonGridView").log(redeemUrl)
    }
}
