/*
 * Subclasses the Firebase messaging service; both overridden callbacks, for a received message and
 * for deleted pending messages, have empty bodies.
 */
package com.zalverix.zalverix;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onDeletedMessages() {
    }
}
