// Stand-in for Cloud Firestore's DocumentReference (real and minified names): reads and writes the in-memory store.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import c5.h_2;

public class DocumentReference {
    final String path;

    DocumentReference(String path) { this.path = path; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirebaseFirestore.path(path, collectionPath, true));
    }

    public CollectionReference c(String collectionPath) { return collection(collectionPath); }

    public h_2<DocumentSnapshot> get() {
        Map<String, Object> data;
        synchronized (FirebaseFirestore.DOCS) {
            Map<String, Object> doc = FirebaseFirestore.DOCS.get(path);
            data = doc == null ? null : FirebaseFirestore.toMap(doc);
        }
        return h_2.done(new DocumentSnapshot(this, data), null);
    }

    public h_2<DocumentSnapshot> f() { return get(); }

    public h_2<Void> set(Object data) { return write(FirebaseFirestore.fields(data), false, false); }

    public h_2<Void> set(Object data, SetOptions options) { return write(FirebaseFirestore.fields(data), options.merge, false); }

    public h_2<Void> p(Object data, SetOptions options) { return set(data, options); }

    /** Field paths may be dotted ("a.b"); the document must exist. */
    public h_2<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(field, value);
        // A trailing field without a value is dropped here, whereas Firestore throws
        // IllegalArgumentException when the arguments have an odd count.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) m.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(m);
    }

    public h_2<Void> update(Map<String, Object> fields) { return write(fields, true, true); }

    public h_2<Void> delete() {
        synchronized (FirebaseFirestore.DOCS) {
            FirebaseFirestore.DOCS.remove(path);
        }
        FirebaseFirestore.changed();
        return h_2.done(null, null);
    }

    public h_2<Void> d() { return delete(); }

    public h_2<Void> g() { return delete(); }

    @SuppressWarnings("unchecked")
    private h_2<Void> write(Map<String, Object> fields, boolean merge, boolean update) {
        synchronized (FirebaseFirestore.DOCS) {
            Map<String, Object> old = FirebaseFirestore.DOCS.get(path);
            if (update && old == null)
                return h_2.done(null, new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            Map<String, Object> doc = old == null || !merge ? new HashMap<>() : FirebaseFirestore.toMap(old);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Map<String, Object> target = doc;
                String[] parts = update ? e.getKey().split("\\.") : new String[]{e.getKey()};
                for (int i = 0; i < parts.length - 1; i++) {
                    if (!(target.get(parts[i]) instanceof Map)) target.put(parts[i], new HashMap<String, Object>());
                    target = (Map<String, Object>) target.get(parts[i]);
                }
                put(target, parts[parts.length - 1], e.getValue(), merge && !update);
            }
            FirebaseFirestore.DOCS.put(path, doc);
        }
        FirebaseFirestore.changed();
        return h_2.done(null, null);
    }

    /** Sets one field; a FieldValue works on the old value, and a merge goes into nested maps. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> target, String key, Object value, boolean deep) {
        Object old = target.get(key);
        if (value instanceof FieldValue) target.put(key, ((FieldValue) value).apply(old));
        else if (deep && value instanceof Map && old instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) put((Map<String, Object>) old, e.getKey(), e.getValue(), true);
        else target.put(key, FirebaseFirestore.encode(value));
    }
}
