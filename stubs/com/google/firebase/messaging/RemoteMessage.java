// Stand-in for Firebase Cloud Messaging's RemoteMessage: the received message's extras (no member is called by the app).
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    final Bundle bundle;

    RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
