// Minified name of androidx.lifecycle.SavedStateHandle (final, so a holder of the real one).
package androidx.lifecycle;

public final class y0_2 {
    public final SavedStateHandle handle;

    public y0_2(SavedStateHandle handle) {
        this.handle = handle;
    }
}
