// Stand-in for Firebase Dynamic Links: no link service; a long link in the intent's data gives its deep link (d7.a_2).
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import c5.h_2;

public class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks getInstance() { return d7.a_2.b(); }

    public h_2<PendingDynamicLinkData> getDynamicLink(Intent intent) { return h_2.done(d7.a_2.link(intent), null); }
}
