/*
 * Abstract landing screen that manages a session's offline audio. Subclasses supply the title
 * resource, session id, name and audio ids. This class queues or removes each id with the
 * ExoPlayer download service, checks whether every id is stored, and opens the medical questions
 * screen with the session id and title. One listener object is attached to the download manager
 * whenever an add or remove is sent, and detached in onDestroy.
 */
package com.zalverix.zalverix.landing

import app.analytics.AnalyticsManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.audio.AudioDownloadUtil
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.zalverix.zalverix.audio.AudioDownloadService
import com.zalverix.zalverix.guest.GuestMedicalQuestionsAWelcome
import javax.inject.Inject

abstract class AudioLandingActivity : LandingComponentActivity() {

    companion object {
        private const val baseClassName = "BasicLandingActivity"
    }

    /**
     * Rebuilt on every read; a sessionName of "Gratitude" gives "Landing Gratitude".
     */
    private val trackingTitle: String get() = "Landing $sessionName"

    protected abstract val titleRes: Int
    protected abstract val sessionId: String
    protected abstract val sessionName: String
    protected abstract val audioIds: List<String>

    @JvmField
    @Inject
    var landingNavigator: AnalyticsManager? = null

    @Inject
    lateinit var audioDownloadUtil: AudioDownloadUtil


    private val downloadListener = object : DownloadManager.Listener {

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, error: java.lang.Exception?) {
            Log.e("DDD", "download.state=${download.state}")
            // State 4 is the only state this listener turns into a toast; every other change is
            // just logged.
            if (download.state == 4) {
                Log.e("DDD", "Downloading error")
                Toast.makeText(applicationContext, "Error downloading", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun deleteAudio(audioDownloadId: String) {
        DownloadService.sendRemoveDownload(applicationContext, AudioDownloadService::class.java, audioDownloadId, false)

        Log.e(baseClassName, "delete audio - add listener")
        audioDownloadUtil.getDownloadManager(applicationContext).addListener(downloadListener)
    }

    private fun downloadAudio(audioDownloadId: String) {
        // The id string also serves as the download source, so each entry in audioIds must parse
        // as a URI.
        val downloadAudioUri = Uri.parse(audioDownloadId)
        startAudioDownload(audioDownloadId, downloadAudioUri)

        audioDownloadUtil.getDownloadManager(applicationContext)
            .addListener(downloadListener)
    }

    private fun startAudioDownload(audioDownloadId: String, uri: Uri) {
        DownloadService.sendAddDownload(
            applicationContext, AudioDownloadService::class.java, DownloadRequest.Builder(audioDownloadId, uri).build(), false
        )
    }

    fun openMedicalQuestions() {
        val medicalQuestionsIntent = Intent(baseContext, GuestMedicalQuestionsAWelcome::class.java).apply {
            putExtra("SESSION_SELECTED_KEY", sessionId)
            putExtra("SESSION_SELECTED_TITLE_KEY", getString(titleRes))
        }
        startActivity(medicalQuestionsIntent)
    }

    protected fun deleteAllAudio() {
        audioIds.forEach { deleteAudio(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading trackingTitle reads sessionName, so subclasses that take the name from injected
        // data need that data ready by this point; nothing is logged when landingNavigator is
        // null.
        landingNavigator?.logScreenView(trackingTitle)
    }

    override fun onDestroy() {
        // Detached before teardown so the download manager stops calling back into this activity
        // once it is destroyed.
        audioDownloadUtil.getDownloadManager(applicationContext).removeListener(downloadListener)
        super.onDestroy()
    }

    protected fun downloadAllAudio() {
        audioIds.forEach { downloadAudio(it) }
    }

    fun areAllAudioDownloaded(): Boolean {

        // Returns at the first id that is not stored: with three ids where the second is missing,
        // only two lookups run and the result is false; an empty list yields true.
        audioIds.forEach {
            if (!audioDownloadUtil.isDownloaded(applicationContext, it)) {
                return false
            }
        }

        return true
    }
}
