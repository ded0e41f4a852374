package com.zalverix.zalverix.home.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.launch.SessionCatalog
import app.launch.SessionModel
import com.zalverix.zalverix.Zalverix
import com.zalverix.zalverix.sessions.SessionStore
import javax.inject.Inject

/** The session suggested on Home: SessionModel's pick for this time of day, and whether it is locked. */
class SessionSuggestionViewModel @Inject constructor(
    private val sessionModel: SessionModel,
    private val preferences: SharedPreferences,
    private val sessionStore: SessionStore,
) : ViewModel() {

    private val suggestion = MutableLiveData<SessionCatalog.Session?>()
    val suggestedSession: LiveData<SessionCatalog.Session?> get() = suggestion

    /** Users who chose the Mind Games path see the Lennon clouds on the card. */
    val showLennonClouds: Boolean get() = preferences.getBoolean("lennon_preference", false)

    fun loadSuggestion() {
        sessionModel.suggestSession { suggestion.postValue(it) }
    }

    /** Premium sessions are locked for non-subscribers unless remote config makes them free. */
    fun isLocked(session: SessionCatalog.Session): Boolean =
        session.isPremium && !Zalverix.isPremium &&
            !sessionStore.isAvailableForFree(session.firestoreSessionMetaDataKey + "_available_for_free")
}
