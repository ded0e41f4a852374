// Minified twin of Firebase Dynamic Links' PendingDynamicLinkData (a = getLink).
package d7;

import android.net.Uri;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class b_2 extends PendingDynamicLinkData {
    b_2(Uri link) { super(link); }

    public Uri a() { return getLink(); }
}
