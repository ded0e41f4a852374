// Minified twin of Firebase Dynamic Links' FirebaseDynamicLinks (b = getInstance, a = getDynamicLink).
package d7;

import android.content.Intent;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import c5.h_2;

public class a_2 extends FirebaseDynamicLinks {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() { return INSTANCE; }

    public h_2<b_2> a(Intent intent) { return h_2.done(null, null); }
}
