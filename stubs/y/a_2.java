// Minified name of androidx.core.content.ContextCompat (f = getDrawable).
package y;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {
    public static Drawable f(Context context, int id) {
        return getDrawable(context, id);
    }
}
