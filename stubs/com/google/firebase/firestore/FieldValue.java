// Stand-in for Cloud Firestore's FieldValue: arrayUnion and arrayRemove, applied to the stored array on write.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class FieldValue {
    private final boolean union;
    private final List<?> elements;

    private FieldValue(boolean union, Object[] elements) {
        this.union = union;
        this.elements = (List<?>) FirebaseFirestore.encode(Arrays.asList(elements));
    }

    public static FieldValue arrayUnion(Object... elements) { return new FieldValue(true, elements); }

    public static FieldValue arrayRemove(Object... elements) { return new FieldValue(false, elements); }

    /** The new field value, given the old one (a non-array counts as empty). */
    Object apply(Object old) {
        List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object e : elements) {
            if (!union) list.removeIf(o -> Objects.equals(o, e));
            else if (!list.contains(e)) list.add(e);
        }
        return list;
    }
}
