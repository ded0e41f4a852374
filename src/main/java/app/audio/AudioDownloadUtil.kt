package app.audio

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadManager
import com.zalverix.zalverix.AudioCache

/** Download state of session audio, on the app's one download manager. A track's id is its URL. */
class AudioDownloadUtil {

    fun getDownloadManager(context: Context): DownloadManager = AudioCache.buildConfig(context)

    fun isDownloaded(context: Context, id: String): Boolean =
        getDownloadManager(context).getTaskState(id)?.state == DownloadManager.TaskState.STATE_COMPLETED

    /** True when every track of the list is downloaded. */
    fun isDownloaded(context: Context, ids: List<String>): Boolean = ids.all { isDownloaded(context, it) }
}
