// Minified name of Guava's ImmutableSet (Guava is not on the class path; y = of(), z = of(e)).
package jf;

import java.util.Set;

public final class v_2 {
    public static <E> Set<E> y() {
        return Set.of();
    }

    public static <E> Set<E> z(E element) {
        return Set.of(element);
    }
}
