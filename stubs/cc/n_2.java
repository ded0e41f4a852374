// ExoPlayer's DownloadService under its minified name: w = sendAddDownload, x = sendRemoveDownload (intents to the service).
package cc;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

public final class n_2 {
    public static void w(Context context, Class<? extends DownloadService> service, DownloadRequest request, boolean foreground) {
        start(context, new Intent(context, service).setAction(DownloadService.ACTION_ADD)
                .putExtra(DownloadService.KEY_CONTENT_ID, request.id).putExtra(DownloadService.KEY_URI, request.uri.toString()), foreground);
    }

    public static void x(Context context, Class<? extends DownloadService> service, String id, boolean foreground) {
        start(context, new Intent(context, service).setAction(DownloadService.ACTION_REMOVE).putExtra(DownloadService.KEY_CONTENT_ID, id), foreground);
    }

    private static void start(Context context, Intent intent, boolean foreground) {
        if (foreground) ContextCompat.startForegroundService(context, intent);
        else context.startService(intent);
    }
}
