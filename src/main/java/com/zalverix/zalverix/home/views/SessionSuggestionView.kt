/*
 * Suggestion card driven by SessionSuggestionViewModel. bind observes suggestedSession, shows or
 * hides the Lennon cloud layers according to the stored preference, and then requests a
 * suggestion. Each emitted session redraws the card, and a null one hides it. One click handler is
 * shared by the action button and the icon: it opens the paywall for locked sessions and the
 * session's landing page for the others.
 */
package com.zalverix.zalverix.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SessionSuggestionHeaderBinding
import app.home.adapters.RepeatingImageAdapter
import app.launch.SessionCatalog
import com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel
import com.zalverix.zalverix.subscription.UnlockAllContent
import com.zalverix.lumenateaa.R

/** The suggestion card on Home: the suggested session's header, title and description, and a start button. */
class SessionSuggestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = SessionSuggestionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The card stays hidden until the first non-null suggestion arrives, so an empty or failed
        // pick shows nothing.
        visibility = View.GONE
    }

    fun bind(viewModel: SessionSuggestionViewModel, lifecycleOwner: LifecycleOwner) {
        // Removing this owner's observers first means a second bind does not stack observers and
        // redraw the card twice per emission.
        viewModel.suggestedSession.removeObservers(lifecycleOwner)
        viewModel.suggestedSession.observe(lifecycleOwner) { session -> show(session, viewModel) }
        showClouds(viewModel.showLennonClouds)
        // Each bind asks for a fresh suggestion, so rebinding can replace the session shown.
        viewModel.loadSuggestion()
    }

    private fun show(session: SessionCatalog.Session?, viewModel: SessionSuggestionViewModel) {
        if (session == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding.imageViewSession.setImageResource(session.suggestionImageResId)
        binding.textViewSessionTitle.text = session.title
        binding.textViewSessionDescription.setText(session.landingDescResId)
        binding.textViewSuggestionText2.text = session.sessionLengths
        // The lock state is computed once per emission and captured by the click handler. For
        // example, a premium session seen by a non-subscriber, with no free flag, gets the lock
        // icon and opens UnlockAllContent, and it keeps that behaviour until the next emission
        // even if the subscription changes.
        val locked = viewModel.isLocked(session)
        binding.iconButtonImageView.setImageResource(if (locked) android.R.drawable.ic_lock_lock else android.R.drawable.ic_media_play)
        val open = OnClickListener {
            if (locked) context.startActivity(Intent(context, UnlockAllContent::class.java))
            else session.navigateLandingAction(context)
        }
        binding.buttonSessionAction.setOnClickListener(open)
        binding.iconButtonImageView.setOnClickListener(open)
    }

    private fun showClouds(show: Boolean) {
        binding.lennonClouds.visibility = if (show) View.VISIBLE else View.GONE
        // When the clouds are hidden, the scroll layers get no adapters at all.
        if (!show) return
        listOf(binding.lennonScrollLayer1, binding.lennonScrollLayer2, binding.lennonScrollLayer3).forEach {
            // Each layer gets its own LinearLayoutManager because a RecyclerView cannot share a
            // layout manager with another.
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = RepeatingImageAdapter(context, R.drawable.mind_games_foreground)
        }
    }
}
