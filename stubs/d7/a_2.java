// Minified twin of Firebase Dynamic Links' FirebaseDynamicLinks (b = getInstance, a = getDynamicLink).
// With no link service, only a long link in the intent's data is read: its "link" parameter is the deep link.
package d7;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import c5.h_2;

public class a_2 extends FirebaseDynamicLinks {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() { return INSTANCE; }

    public h_2<b_2> a(Intent intent) { return h_2.done(link(intent), null); }

    public static b_2 link(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return link == null ? null : new b_2(Uri.parse(link));
    }
}
