// Minified twin of Google Play services' OnSuccessListener.
package c5;

import com.google.android.gms.tasks.OnSuccessListener;

public interface e_2<T> extends OnSuccessListener<T> {
}
