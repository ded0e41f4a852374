/*
 * Binds Session objects to home-screen tiles, each made of an image, a lock icon and two
 * SparkButtons for favourite and download. The subscribed flag and the session list can be swapped
 * later through setSubscriptionStatus and updateSessions, and each call redraws every row. While
 * binding, the session whose title matches the localized loving-kindness title asks SessionStore
 * whether it is free and how many free uses remain. Those answers pick the tile image and decide
 * whether the tile is locked. A tap goes to the session's landing action, the unlock screen or
 * PopDoDemo. Toggling the favourite button writes or deletes a document under
 * Users/{uid}/Favourites in Firestore and logs the change to analytics.
 */
package app.home.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.audio.AudioDownloadUtil
import app.launch.SessionCatalog.Session
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.zalverix.zalverix.home.dialogs.PopDoDemo
import com.zalverix.zalverix.sessions.SessionStore
import com.zalverix.zalverix.subscription.UnlockAllContent
import com.zalverix.lumenateaa.R
import com.varunest.sparkbutton.SparkButton
import java.util.Calendar
import listeners.ToggleEventListener
import logging.AppLog

class HomeSessionAdapter(
    private val mAuth: FirebaseAuth,
    private val db: FirebaseFirestore,
    private var sessions: List<Session>,
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val audioDownloadUtil: AudioDownloadUtil,
    private var subscribed: Boolean,
    private val trialActive: Boolean,
    private val sessionsAvailabiltyManager: SessionStore

) : RecyclerView.Adapter<HomeSessionAdapter.SessionViewHolder>() {


    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val session = sessions[position]
        AppLog.logger.tagged("HOMESessionAdapter").log("Binding session at position $position: ${session.title}")
        holder.bind(session)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_session, parent, false)
        return SessionViewHolder(view)
    }

    /**
     * Every row's lock icon, alpha and button state depend on subscribed, so every row is redrawn.
     */
    fun setSubscriptionStatus(status: Boolean) {
        subscribed = status
        notifyDataSetChanged()
    }

    /**
     * The list reference is stored as given rather than copied, and the whole list is rebound.
     */
    fun updateSessions(newSessions: List<Session>) {
        AppLog.logger.tagged("HOMESessionAdapter").log("New sessions for update: $newSessions")
        sessions = newSessions
        notifyDataSetChanged()
        AppLog.logger.tagged("HOMESessionAdapter").log("Adapter sessions after update: $sessions")
    }


    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sessionImage: ImageView = itemView.findViewById(R.id.sessionHomeImage)
        private val lockedIcon: ImageView = itemView.findViewById(R.id.sessionHomeLockedIcon)
        private val favouriteButton: SparkButton = itemView.findViewById(R.id.favouriteButton)
        private val downloadButton: SparkButton = itemView.findViewById(R.id.downloadButton)


        fun bind(session: Session) {
            // These defaults apply to every session except loving-kindness, so those sessions are
            // never free-available and keep their own tile image.
            var isSessionAvailable: Boolean = false
            var isLovingKindness: Boolean = false
            var availabilityCount: Int = 0
            val lovingKindnessTitle = context.getString(R.string.session_loving_kindness_title)


            // The match is by display string, so it only works when the session title equals this
            // string in the current locale.
            if (session.title == lovingKindnessTitle) {
                isSessionAvailable =
                    sessionsAvailabiltyManager.isAvailableForFree("loving_kindness_available_for_free")
                val calendar = Calendar.getInstance()
                // The count is read against the current time under the "…_until" key, while
                // availability uses a separate key.
                availabilityCount = sessionsAvailabiltyManager.getAvailabilityCount(
                    "loving_kindness_available_for_free_until",
                    calendar
                )

                isLovingKindness = true
            }

            sessionImage.setImageResource(session.tileImageResId)
            if (isLovingKindness) {
                if (subscribed) {
                    val combinedImageResource = R.drawable.new_lovingkindness
                    sessionImage.setImageResource(combinedImageResource)
                } else {
                    // For example, a count of 3 picks new_lovingkindness_3, and 0 or anything
                    // above 5 falls back to the plain image.
                    val combinedImageResource = when (availabilityCount) {
                        1 -> R.drawable.new_lovingkindness_1
                        2 -> R.drawable.new_lovingkindness_2
                        3 -> R.drawable.new_lovingkindness_3
                        4 -> R.drawable.new_lovingkindness_4
                        5 -> R.drawable.new_lovingkindness_5
                        else -> R.drawable.new_lovingkindness
                    }

                    sessionImage.setImageResource(combinedImageResource)
                }
            } // else sessionImage src remains as session.tileImageResId

            // The checks run in order: the discover tile always opens its landing action, a locked
            // premium tile opens UnlockAllContent, trialActive opens the landing action, and every
            // other tap opens PopDoDemo.
            sessionImage.setOnClickListener { view ->
                if (session.title == context.getString(R.string.session_discover_zalverix_title)) {
                    session.navigateLandingAction(context)
                } else if (!subscribed && session.isPremium && !isSessionAvailable) {
                    val intent = Intent(context, UnlockAllContent::class.java)
                    context.startActivity(intent)
                } else if (trialActive) {
                    session.navigateLandingAction(context)
                } else {
                    val intent = Intent(context, PopDoDemo::class.java)
                    context.startActivity(intent)
                }
            }

            // The value comes from the session first, and the unsubscribed branch below then
            // unchecks the button visually without changing session.isFavourite.
            favouriteButton.isChecked = session.isFavourite
            // The download button is never enabled here; it only shows downloaded state through
            // isChecked.
            downloadButton.isEnabled = false
            if (subscribed) {
                lockedIcon.visibility = View.GONE
                sessionImage.alpha = 1.0f

                downloadButton.isChecked = checkAudioDownloaded(session.urls)
                favouriteButton.isEnabled = true
                favouriteButton.alpha = 1.0f
                downloadButton.alpha = 1.0f


            } else {
                // Show locked icon and dim the background
                if (session.isPremium && !isSessionAvailable) {
                    lockedIcon.visibility = View.VISIBLE
                    sessionImage.alpha = 0.3f
                } else {
                    lockedIcon.visibility = View.GONE
                    sessionImage.alpha = 1.0f
                }

                favouriteButton.isEnabled = false
                favouriteButton.isChecked = false
                favouriteButton.alpha = 0.2f
                downloadButton.isChecked = false
                downloadButton.alpha = 0.2f
            }


            // The listener captures this bind's session and favourite key.
            favouriteButton.setEventListener(object : ToggleEventListener {
                private val title = session.favouriteKey
                // The collection is resolved once, when the row is bound, through
                // FirebaseFirestore.getInstance() rather than db. It is null when no user is
                // signed in, and then toggles write nothing.
                private val favouriteDoc = mAuth.currentUser?.uid?.let {
                    FirebaseFirestore.getInstance().collection("Users")
                        .document(it)
                        .collection("Favourites")
                }

                override fun onToggleStarted(button: ImageView, isChecked: Boolean) {
                }

                override fun onToggled(button: ImageView, isLiked: Boolean) {
                    favouriteDoc?.let { collection ->
                        val data = hashMapOf("title" to title)
                        if (isLiked) {
                            // The favourite key is used both as the document ID and as the stored
                            // title. Merge keeps any other fields already on the document.
                            collection.document(title).set(data, SetOptions.merge())
                            analyticsManager.logFavouriteSession(title, "home_screen")
                            // Updating the in-memory session means a later rebind shows the new
                            // checked state.
                            session.isFavourite = true
                        } else {
                            collection.document(title).delete()
                            analyticsManager.logUnfavouriteSession(title)
                            session.isFavourite = false
                        }
                    }
                }

                override fun onToggleFinished(button: ImageView, isChecked: Boolean) {
                }
            })
        }
    }

    /**
     * Downloaded state for a session is answered entirely by AudioDownloadUtil from its URL list.
     */
    private fun checkAudioDownloaded(urls: List<String>): Boolean {
        return audioDownloadUtil.isDownloaded(context, urls)
    }


    override fun getItemCount(): Int = sessions.size
}
