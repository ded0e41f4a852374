// Stand-in for Firebase Dynamic Links: no link service, so every intent carries no dynamic link (result null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import c5.h_2;

public class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks getInstance() { return d7.a_2.b(); }

    public h_2<PendingDynamicLinkData> getDynamicLink(Intent intent) { return h_2.done(null, null); }
}
