// Minified name of kotlin.collections.CollectionsKt (a delegate; n = emptyList).
package fn;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class s_2 {
    public static <T> List<T> n() {
        return CollectionsKt.emptyList();
    }
}
