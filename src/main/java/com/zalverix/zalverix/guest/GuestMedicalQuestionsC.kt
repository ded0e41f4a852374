package com.zalverix.zalverix.guest

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.zalverix.zalverix.other.EpilepsyPopUp
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions
import com.zalverix.zalverix.welcomeJourney.animateLayoutAlpha
import com.zalverix.lumenateaa.R

// Activity walking the user through the medical questions one by one
class GuestMedicalQuestionsC : AppCompatActivity() {
    companion object

    private val demoCompletedKey = "isDemoCompleted"

    private lateinit var confirmationButton: Button
    private lateinit var moreInfoButton: Button
    private lateinit var questionMoreInfos: Array<Button>
    private lateinit var questionConfirms : Array<Button>
    private lateinit var questionLayouts: Array<LinearLayout>
    private lateinit var questionProgress: ProgressBar
    private lateinit var scrollView: ScrollView
    private lateinit var mBackButton: ImageView
    private lateinit var questionCompleted: BooleanArray
    private lateinit var questionChecks: Array<ImageView>
    private lateinit var questionButtonLayouts: Array<LinearLayout>

    // Returns the user to the previous screen when back is pressed
    override fun onBackPressed() {
        // Opens the warning screen with this screen's session extras attached.
        startActivity(Intent(this, GuestMedicalQuestionsBWarning::class.java).putExtras(intent))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epilepsy_screen)

        confirmationButton = findViewById(R.id.confirmationButton)
        moreInfoButton = findViewById(R.id.moreInfoMainButton)
        scrollView = findViewById(R.id.questionScrollView)
        questionProgress = findViewById(R.id.questionProgressBar)
        // All per-question arrays hold 10 entries at indexes 0..9. Question numbers are 1-based,
        // so question n uses index n - 1.
        questionCompleted = BooleanArray(10) { false }

        // Initialize the array of question layouts
        questionLayouts = Array(10) { i ->
            findViewById(getResourceId("question${i + 1}Layout", "id"))
        }

        // Initialize the array of question button layouts
        questionButtonLayouts = Array(10) { i ->
            findViewById(getResourceId("question${i + 1}ButtonLayout", "id"))
        }

        // Initialize the array of question checkmarks
        questionChecks = Array(10) { i ->
            findViewById(getResourceId("question${i + 1}Check", "id"))
        }

        // Initialize the array of question confirm buttons
        questionConfirms = Array(10) { i ->
            findViewById(getResourceId("question${i + 1}Confirm", "id"))
        }

        // Initialize the array of question more info buttons
        questionMoreInfos = Array(10) { i ->
            findViewById(getResourceId("question${i + 1}MoreInfo", "id"))
        }

        // Assign click listeners to each confirm button
        questionConfirms.forEachIndexed { index, button ->
            button.setOnClickListener { onQuestionConfirmClicked(index, it) }
        }

        // Assign click listener to main more info button
        moreInfoButton.setOnClickListener { onMoreInfoMainClicked(it) }

        // Assign click listeners to each more info button
        questionMoreInfos.forEachIndexed { index, button ->
            button.setOnClickListener { onQuestionMoreInfoClicked(index, it) }
        }

        // Assign click listener to confirm button
        confirmationButton.setOnClickListener { onConfirmationClicked(it) }

        // Assign click listeners to question layouts
        questionLayouts.forEachIndexed { index, layout ->
            layout.isClickable = true
            // Lets a tap anywhere on a completed question show or hide its button row.
            layout.setOnClickListener { onQuestionLayoutClicked(index, it) }
        }

        mBackButton = findViewById(R.id.guestBackButton)
        mBackButton.visibility = View.VISIBLE
        mBackButton.setOnClickListener { onBackClicked(it) }
    }

// Fully shows the given question and enables its buttons.
// The following question is made visible but dimmed and not clickable.
    private fun showQuestion(questionNumber: Int) {
        if (questionNumber in 1..10) {
            // Fades in from 0.1, the dimmed alpha this question was given when the one before it
            // was shown.
            questionLayouts[questionNumber - 1].animateLayoutAlpha(0.1f, 1.0f, 500)
            questionLayouts[questionNumber - 1].alpha = 1.0f
            questionMoreInfos[questionNumber - 1].isClickable = true
            questionConfirms[questionNumber - 1].isClickable = true
            if (questionNumber < 10) {
                // Here index questionNumber is the next question. For example, showQuestion(3)
                // brightens index 2 and dims index 3 at alpha 0.1 with its buttons disabled.
                questionLayouts[questionNumber].visibility = View.VISIBLE
                questionLayouts[questionNumber].alpha = 0.1f
                questionMoreInfos[questionNumber].isClickable = false
                questionConfirms[questionNumber].isClickable = false
            }
            scrollTo(questionLayouts[questionNumber - 1])
        } else {
            showConfirmationScreen()
        }
    }

    // Reads the selected session from sharedPreferences
    // and sends the user to the demo instructions or the guest experience slider
    private fun navigateAfterConfirmation() {
        val preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE)

        // With no stored session the default is "Demo Experience", so the user goes to the demo
        // instructions.
        val isDemoCompleted = preferences.getString("session", "Demo Experience")

        if (isDemoCompleted == "Demo Experience") {
            startActivity(Intent(this, DemoExperienceInstructions::class.java))
            // Finishes so that back does not return to the completed questions.
            finish()
        } else {
            val sessionSelected = intent.getStringExtra("SESSION_SELECTED_KEY")
            val sessionSelectedTitle = intent.getStringExtra("SESSION_SELECTED_TITLE_KEY")

            val i = Intent(this, GuestExperienceSlider::class.java)

            i.putExtra("SESSION_SELECTED_KEY", sessionSelected)
            i.putExtra("SESSION_SELECTED_TITLE_KEY", sessionSelectedTitle)

            startActivity(i)

            finish()
        }
    }

    // Toggles the button row of an already completed question
    private fun toggleQuestionButtons(questionNumber: Int) {
        // Takes a 0-based index, unlike showQuestion and onQuestionConfirmed. Only completed
        // questions toggle. Reopening shows more-info but keeps confirm hidden, so a question is
        // never confirmed twice.
        if (questionCompleted[questionNumber]) {
            if (questionButtonLayouts[questionNumber].visibility == View.VISIBLE) {
                questionButtonLayouts[questionNumber].visibility = View.GONE
            } else {
                questionButtonLayouts[questionNumber].visibility = View.VISIBLE
                questionMoreInfos[questionNumber].visibility = View.VISIBLE
                questionConfirms[questionNumber].visibility = View.GONE
            }
        }
    }

    private fun scrollTo(view: View) {
        // Posting defers the scroll until layout has run, so view.top holds its laid-out position.
        scrollView.post {
            scrollToView(view)
        }
    }

    private fun scrollToView(view: View) {
        val scrollY = view.top + scrollView.paddingTop
        scrollView.smoothScrollTo(0, scrollY)
    }

    // Map each question number to its corresponding target section
    private fun openEpilepsyInfo(questionNumber: Int) {
        // Several questions share section 1. Any number not listed, such as 10 or the 0 from the
        // main button, maps to null.
        val targetSection = when (questionNumber) {
            1, 2, 3, 9 -> 1
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 6
            8 -> 9
            else -> null
        }
        val i = Intent(this, EpilepsyPopUp::class.java)

        i.putExtra("targetSection", targetSection)

        startActivity(i)
    }

    // Updates the progress bar based on the number of completed questions
    private fun updateProgress(currentQuestion: Int) {
        // Multiplies before dividing so the integer result is exact. For example, question 3 gives
        // 30 and question 10 gives 100.
        val progress = (currentQuestion * 100) / 10
        questionProgress.progress = progress

    }

    private fun onQuestionConfirmed(questionNumber: Int) {
        if (questionNumber in 1..10) {
            questionChecks[questionNumber - 1].visibility = View.VISIBLE
            questionButtonLayouts[questionNumber - 1].visibility = View.GONE
            // Must be set before the next question is shown so that tapping this layout later can
            // toggle its buttons.
            questionCompleted[questionNumber - 1] = true
            if (questionNumber < 10) {
                showQuestion(questionNumber + 1)
            } else {
                showConfirmationScreen()
            }
            updateProgress(questionNumber)
        }
    }

    private fun showConfirmationScreen() {
        confirmationButton.visibility = View.VISIBLE
        moreInfoButton.visibility = View.VISIBLE
        // Hides the progress bar once the last question is confirmed.
        questionProgress.visibility = View.GONE
        scrollTo(confirmationButton)
    }

    // Retrieves the resource ID for a given resource name and type.
    private fun getResourceId(name: String, type: String): Int {
        return resources.getIdentifier(name, type, packageName)
    }

    private fun onQuestionConfirmClicked(index: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        // Turns the 0-based array index into the 1-based question number.
        onQuestionConfirmed(index + 1)
    }

    private fun onMoreInfoMainClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        openEpilepsyInfo(0)
    }

    private fun onQuestionMoreInfoClicked(index: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        openEpilepsyInfo(index + 1)
    }

    private fun onConfirmationClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        navigateAfterConfirmation()
    }

    private fun onQuestionLayoutClicked(index: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        // Passes the 0-based index, which is the form toggleQuestionButtons expects.
        toggleQuestionButtons(index)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

}
