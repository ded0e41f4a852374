// Minified twin of Google Play services' OnFailureListener.
package c5;

import com.google.android.gms.tasks.OnFailureListener;

public interface d_2 extends OnFailureListener {
}
