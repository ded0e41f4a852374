// Minified name of androidx.appcompat.content.res.AppCompatResources (final, so a delegate; b = getDrawable).
package i;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class a_2 {
    public static Drawable b(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
