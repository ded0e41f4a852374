// Minified name of dagger.hilt.internal.UnsafeCasts (final, so a delegate; a = unsafeCast).
package dl;

import dagger.hilt.internal.UnsafeCasts;

public final class e_2 {
    public static <T> T a(Object delegate) {
        return UnsafeCasts.unsafeCast(delegate);
    }
}
