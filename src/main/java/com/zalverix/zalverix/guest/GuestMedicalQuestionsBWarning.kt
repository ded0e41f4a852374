/*
 * Shows an epilepsy warning screen in the guest flow and passes the selected session on to the
 * question screen. On confirm, the two session strings from the launching intent are copied onto
 * the next intent. Both the on-screen back icon and system back go through onBackPressed, which
 * hands all incoming extras back to the welcome screen.
 */
package com.zalverix.zalverix.guest

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.zalverix.zalverix.other.EpilepsyPopUp
import com.zalverix.lumenateaa.R

// Activity showing the epilepsy warning screen
class GuestMedicalQuestionsBWarning : GuestBaseActivity() {
    companion object

    private lateinit var mOkayButton: Button
    private lateinit var mMoreInfo: Button
    private lateinit var mBackButton: ImageView

    // Returns the user to the previous screen when back is pressed
    override fun onBackPressed() {
        // Opens the welcome screen with this screen's session extras attached and closes this one.
        // The slide-left animation reverses the forward transition.
        startActivity(Intent(this, GuestMedicalQuestionsAWelcome::class.java).putExtras(intent))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        // Finishing here keeps the warning screen from staying in the back stack under the welcome
        // screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epilepsy_warning_screen)

        mMoreInfo = findViewById(R.id.moreInfoButton)
        mMoreInfo.setOnClickListener { onMoreInfoClicked(it) }

        mOkayButton = findViewById(R.id.confirmationButton)
        mOkayButton.setOnClickListener { onOkayClicked(it) }

        mBackButton = findViewById(R.id.guestBackButton)
        mBackButton.visibility = View.VISIBLE
        mBackButton.setOnClickListener { onBackClicked(it) }
    }

    private fun onMoreInfoClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val i = Intent(this, EpilepsyPopUp::class.java)

        // The pop-up gets the section to open as an Int extra, and this screen always sends 1.
        i.putExtra("targetSection", 1)
        startActivity(i)
    }

    private fun onOkayClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Either extra is null if the launcher did not set it, and that null is passed on
        // unchanged.
        val sessionSelected = intent.getStringExtra("SESSION_SELECTED_KEY")
        val sessionSelectedTitle = intent.getStringExtra("SESSION_SELECTED_TITLE_KEY")

        val i = Intent(this, GuestMedicalQuestionsC::class.java)

        i.putExtra("SESSION_SELECTED_KEY", sessionSelected)
        i.putExtra("SESSION_SELECTED_TITLE_KEY", sessionSelectedTitle)
        // This screen is not finished here, so it stays in the back stack beneath the question
        // screen.
        startActivity(i)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Sending the icon through onBackPressed makes it behave the same as system back.
        onBackPressed()
    }
}
