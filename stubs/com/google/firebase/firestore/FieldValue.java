// Stand-in for Cloud Firestore's FieldValue: arrayUnion, arrayRemove and increment, applied to the stored value on write.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class FieldValue {
    private final boolean union;
    private final List<?> elements;
    private final Long increment;

    private FieldValue(boolean union, Object[] elements) {
        this.union = union;
        this.elements = (List<?>) FirebaseFirestore.encode(Arrays.asList(elements));
        this.increment = null;
    }

    private FieldValue(long increment) {
        this.union = false;
        this.elements = null;
        this.increment = increment;
    }

    public static FieldValue arrayUnion(Object... elements) { return new FieldValue(true, elements); }

    public static FieldValue arrayRemove(Object... elements) { return new FieldValue(false, elements); }

    public static FieldValue increment(long l) { return new FieldValue(l); }

    /** The new field value, given the old one (a non-array counts as empty, a non-number as 0). */
    Object apply(Object old) {
        if (increment != null) return (old instanceof Long ? (Long) old : 0L) + increment;
        List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object e : elements) {
            if (!union) list.removeIf(o -> Objects.equals(o, e));
            else if (!list.contains(e)) list.add(e);
        }
        return list;
    }
}
