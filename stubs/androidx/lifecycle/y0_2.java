// Minified name of androidx.lifecycle.SavedStateHandle (final, so a type of its own; the component never reads the handle).
package androidx.lifecycle;

public final class y0_2 {
}
