// Minified name of dagger.internal.DoubleCheck (final, so a delegate; a = provider).
package el;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class a_2 {
    public static <T> dn.a_2<T> a(dn.a_2<T> delegate) {
        final Provider<T> provider = DoubleCheck.provider((Provider<T>) delegate::get);
        return provider::get;
    }
}
