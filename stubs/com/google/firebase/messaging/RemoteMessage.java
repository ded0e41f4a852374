// Stand-in for Firebase Cloud Messaging's RemoteMessage (no member is called).
package com.google.firebase.messaging;

public class RemoteMessage {
}
