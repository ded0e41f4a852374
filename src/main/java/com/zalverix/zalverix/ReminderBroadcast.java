/*
 * Posts a reminder notification when the broadcast arrives, but only if a user is signed in. It
 * builds a tap target that reopens the main activity, then reads the user's Users document from
 * Firestore. The notification is posted from inside that read's callback: with the stored name in
 * the title when the read succeeds, and with a generic title when it fails. Both branches use the
 * same notification id, so each reminder replaces one that is still showing.
 */
package com.zalverix.zalverix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.splash.MainActivity;

public class ReminderBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Intent goToMainActivity = new Intent(context, MainActivity.class);
        // If the main activity is already in the task, the activities above it are closed instead
        // of a second copy being stacked on top.
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle extras = new Bundle();
        // These extras mark the launch as coming from this reminder, so the main activity can tell
        // it apart from other launches.
        extras.putString("notification_name", "reminder");
        extras.putString("google.message_id", "reminder");
        goToMainActivity.putExtras(extras);
        // Request code 200 with FLAG_UPDATE_CURRENT makes every reminder reuse one pending intent,
        // with its extras replaced in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, goToMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Without a signed-in user there is no Users document to read, so no notification is
        // posted.
        if (firebaseAuth.getCurrentUser() == null) {
            return;
        }
        String userId = firebaseAuth.getCurrentUser().getUid();

        // A one-element array lets the anonymous callback below store the name, because the
        // callback cannot assign a local variable.
        final String[] nameHolder = new String[1];

        /*The reminder is personalised with the user's name when it can be loaded*/
        db.collection("Users").document(userId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    nameHolder[0] = task.getResult().getString("name");

                    // On Android 8 and later the "notifyZalverix" channel must already exist, or
                    // the notification is not shown.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyZalverix");
                    // getString returns null when the document has no "name" field. A stored name
                    // X gives "X, here's a gentle reminder"; null gives the plain title.
                    builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_experience_icon).setContentTitle(nameHolder[0] != null ? nameHolder[0] + ", here's a gentle reminder \u2728" : "Here's a gentle reminder \u2728");

                    builder.setContentText("Why not make time for a Glowmind session later?").setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
                    final Notification notification = builder.build();
                    // Id 200 is the same as in the failure branch, so a new reminder replaces an
                    // older one rather than adding another.
                    NotificationManagerCompat.from(context).notify(200, notification);
                }
                else {
                    // A failed read still posts the reminder, only without the name in the title.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyZalverix");
                    builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_experience_icon).setContentTitle("Here's a gentle reminder \u2728");
                    builder.setContentText("Why not make time for a Glowmind session later?").setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
                    final Notification notification = builder.build();
                    NotificationManagerCompat.from(context).notify(200, notification);
                }
            }
        });


    }
}
