/*
 * Shows an introduction whose text and next screen depend on the stored lennon_link_opened flag.
 * When the flag is unset, the default text shows, the curious button opens LennonPopLearnMore, and
 * continue leads to LennonInterestCapture. When the flag is set, the curious button is hidden, the
 * alternate text shows, and continue goes straight to InstructionsA1. The flag is read only in
 * onCreate, so a change made while this screen is open has no effect until it is recreated.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import javax.inject.Inject

import com.zalverix.zalverix.welcomeJourney.InstructionsA1
import com.zalverix.lumenateaa.R

class LennonIntroduction : LennonIntroductionInjectionActivity() {

    private lateinit var continueButton: Button
    private lateinit var bodyText: TextView
    private lateinit var curiousButton: Button
    private lateinit var nextIntent: Intent
    private var linkOpened: Boolean = false

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lennon_intro)

        continueButton = findViewById(R.id.continueButton)
        bodyText = findViewById(R.id.bodyText)
        curiousButton = findViewById(R.id.curiousButton)
        // updateCuriousState overwrites this right away, so this value matters only until that
        // call.
        nextIntent = Intent(this, LennonInterestCapture::class.java)

        // Reads false when the key has never been written.
        linkOpened = sharedPreferences.getBoolean("lennon_link_opened", false)

        updateCuriousState(linkOpened)

        continueButton.setOnClickListener {
            openNextScreen()
        }

        curiousButton.setOnClickListener {
            startActivity(Intent(this, LennonPopLearnMore::class.java))
        }
    }

    private fun openNextScreen() {
        startActivity(nextIntent)

        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        finish()
    }

    private fun updateCuriousState(opened: Boolean) {
        if (opened) {
            curiousButton.visibility = View.INVISIBLE
            bodyText.text = getString(R.string.intro_john_lennon_body_link_tapped)
            nextIntent = Intent(this, InstructionsA1::class.java)
        } else {
            curiousButton.visibility = View.VISIBLE
            bodyText.text = getString(R.string.intro_john_lennon_body)
            nextIntent = Intent(this, LennonInterestCapture::class.java)
        }
    }
}
