// Minified name of dagger.internal.Preconditions (final, so a delegate; b = checkNotNull, a = checkBuilderRequirement).
package el;

import dagger.internal.Preconditions;

public final class b_2 {
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }
}
