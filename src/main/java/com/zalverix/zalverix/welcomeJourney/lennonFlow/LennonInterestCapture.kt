/*
 * Asks a yes-or-no question through two ToggleButtons that act as a mutually exclusive pair, then
 * moves on to InstructionsA1. onCreate binds the views and wires the listeners. Each toggle tap
 * goes through onToggleChanged, which clears the other toggle, shows or hides the extra yes text
 * and refreshes the continue button. Only a yes answer writes lennon_preference to
 * SharedPreferences before leaving.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import javax.inject.Inject

import com.zalverix.zalverix.welcomeJourney.InstructionsA1
import com.zalverix.lumenateaa.R

class LennonInterestCapture : LennonInterestCaptureInjectionActivity() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var continueButton: Button
    private lateinit var toggleYes: ToggleButton
    private lateinit var toggleNo: ToggleButton
    private lateinit var yesMoreInfo: TextView
    private lateinit var curiousButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lennon_interest_capture)

        continueButton = findViewById(R.id.continueButton4)
        toggleYes = findViewById(R.id.option1ToggleButton)
        toggleNo = findViewById(R.id.option2ToggleButton)
        yesMoreInfo = findViewById(R.id.yesMoreInfoText)
        curiousButton = findViewById(R.id.curiousButton2)

        setupListeners()

        curiousButton.setOnClickListener {
            startActivity(Intent(this, LennonPopLearnMore::class.java))
        }
    }

    private fun setupListeners() {
        // Only the look is set here, not isClickable. Attaching a click listener makes the button
        // clickable anyway.
        continueButton.alpha = 0.3f  // starts inactive

        toggleYes.setOnClickListener { onToggleChanged(toggleYes, true) }
        toggleNo.setOnClickListener { onToggleChanged(toggleNo, false) }

        // With neither toggle checked, a tap falls through both branches and the screen stays put.
        continueButton.setOnClickListener {
            if (toggleYes.isChecked) {
                sharedPreferences.edit()
                    .putBoolean("lennon_preference", true)
                    .apply()
                openInstructions()
            } else if (toggleNo.isChecked) {
                openInstructions()
            }
        }
    }

    private fun onToggleChanged(selected: ToggleButton, isYes: Boolean) {
        if (isYes) {
            // Unchecking yes hides the extra text, and checking it shows the text.
            yesMoreInfo.visibility = if (selected.isChecked) View.VISIBLE else View.INVISIBLE
            if (selected.isChecked) toggleNo.isChecked = false
        } else {
            // Unchecking no touches nothing else. With both toggles off, updateContinueState dims
            // the button again.
            if (selected.isChecked) {
                toggleYes.isChecked = false
                yesMoreInfo.visibility = View.INVISIBLE
            }
        }

        updateContinueState()
    }

    private fun updateContinueState() {
        val hasSelection = toggleYes.isChecked || toggleNo.isChecked
        continueButton.isClickable = hasSelection
        continueButton.alpha = if (hasSelection) 1.0f else 0.3f
    }

    private fun openInstructions() {
        startActivity(Intent(this, InstructionsA1::class.java))
        // The fade animations replace the default transition. finish removes this screen so Back
        // does not return to it.
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
