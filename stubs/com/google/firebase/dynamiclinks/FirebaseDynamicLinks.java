// Stand-in for Firebase Dynamic Links: no link service; only a long link in the intent's data is read: its "link"
// parameter is the deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import c5.h_2;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    public h_2<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return h_2.done(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)), null);
    }
}
