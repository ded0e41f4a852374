package com.zalverix.zalverix.guest

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zalverix.lumenateaa.R

// First screen of the guest medical flow: explains the questions ahead, then the epilepsy warning
class GuestMedicalQuestionsAWelcome : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_medical_questions_a_welcome)

        findViewById<ImageView>(R.id.guestBackButton).setOnClickListener { finish() }
        findViewById<Button>(R.id.continueButton).setOnClickListener {
            // Passes the session extras on to the warning, which hands them to the questions.
            val i = Intent(this, GuestMedicalQuestionsBWarning::class.java)
            i.putExtra("SESSION_SELECTED_KEY", intent.getStringExtra("SESSION_SELECTED_KEY"))
            i.putExtra("SESSION_SELECTED_TITLE_KEY", intent.getStringExtra("SESSION_SELECTED_TITLE_KEY"))
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
