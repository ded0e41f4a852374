// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. A message arrives as the RECEIVE intent (its extras
// are the message); one with a notification part is shown as a notification that opens the app's launcher activity with
// the message's data, as the SDK does for an app in the background; any other message goes to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String CHANNEL = "fcm_fallback_notification_channel";

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle message = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            if (message.getString("gcm.notification.title") != null || message.getString("gcm.notification.body") != null) show(message);
            else onMessageReceived(new RemoteMessage(message));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void show(Bundle message) {
        Bundle data = new Bundle(message);
        for (String key : message.keySet()) if (key.startsWith("gcm.")) data.remove(key);
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtras(data).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = (int) System.currentTimeMillis();
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        manager.notify(id, new Notification.Builder(this, CHANNEL).setSmallIcon(icon).setAutoCancel(true)
                .setContentTitle(message.getString("gcm.notification.title")).setContentText(message.getString("gcm.notification.body"))
                .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)).build());
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }
}
