// Stand-in for ExoPlayer's DownloadManager (not served; the 2.8 TaskState API as called, and the 2.12 listener's
// onDownloadChanged): downloads each track for real, one at a time on a background thread, from the audio storage
// replacement into a SimpleCache directory.
package com.google.android.exoplayer2.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.AudioStorage;

public class DownloadManager {
    private final SimpleCache cache;
    private final Map<String, TaskState> tasks = new LinkedHashMap<>();
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "downloads");
        t.setDaemon(true);
        return t;
    });

    public DownloadManager(Context context, SimpleCache cache) {
        this.cache = cache;
    }

    /** Queues the download of uri under id; nothing happens if it is already queued, running or downloaded. */
    public synchronized void addDownload(String id, Uri uri) {
        TaskState s = getTaskState(id);
        if (s != null && s.state <= TaskState.STATE_COMPLETED) return;
        update(id, TaskState.STATE_QUEUED, null);
        worker.execute(() -> download(id, uri));
    }

    /** Deletes the downloaded file (after any download of it still queued); the task then reads canceled. */
    public void removeDownload(String id) {
        worker.execute(() -> {
            cache.getFile(id).delete();
            update(id, TaskState.STATE_CANCELED, null);
        });
    }

    /** The task for id, or null if none was made; a file downloaded earlier reads completed. */
    public synchronized TaskState getTaskState(String id) {
        TaskState s = tasks.get(id);
        if (s == null && cache.getFile(id).exists()) s = new TaskState(id, TaskState.STATE_COMPLETED, null);
        return s;
    }

    public synchronized TaskState[] getAllTaskStates() {
        return tasks.values().toArray(new TaskState[0]);
    }

    /** True when no download is queued or running. */
    public synchronized boolean isIdle() {
        for (TaskState s : tasks.values()) if (s.state < TaskState.STATE_COMPLETED) return false;
        return true;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void download(String id, Uri uri) {
        update(id, TaskState.STATE_STARTED, null);
        File target = cache.getFile(id), part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(AudioStorage.resolve(uri.toString())).openConnection();
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            if (!part.renameTo(target)) throw new IOException("cannot store " + target);
            update(id, TaskState.STATE_COMPLETED, null);
        } catch (IOException | RuntimeException e) {
            part.delete();
            update(id, TaskState.STATE_FAILED, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Records the new state at once and tells the listeners on the main thread. */
    private void update(String id, int state, Exception error) {
        TaskState s = new TaskState(id, state, error);
        synchronized (this) {
            tasks.put(id, s);
        }
        main.post(() -> {
            for (Listener l : listeners) l.onTaskStateChanged(this, s);
        });
    }

    /** Listeners hear of each task state change, as a TaskState (2.8) or, unless overridden, as a Download (2.12). */
    public interface Listener {
        default void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState) {
            onDownloadChanged(downloadManager, new Download(taskState), taskState.error);
        }

        default void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        }
    }

    /** A snapshot of one download. */
    public static class TaskState {
        public static final int STATE_QUEUED = 0, STATE_STARTED = 1, STATE_COMPLETED = 2, STATE_CANCELED = 3, STATE_FAILED = 4;
        public final String id;
        public final int state;
        public final Exception error;
        /** Only a removal ends canceled. */
        public final DownloadAction action;

        TaskState(String id, int state, Exception error) {
            this.id = id;
            this.state = state;
            this.error = error;
            this.action = new DownloadAction(state == STATE_CANCELED);
        }
    }
}
