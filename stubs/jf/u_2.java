// Minified name of Guava's ImmutableMap (Guava is not on the class path; l = of(k, v), same immutable, null-hostile map).
package jf;

import java.util.Map;

public final class u_2 {
    public static <K, V> Map<K, V> l(K key, V value) {
        return Map.of(key, value);
    }
}
