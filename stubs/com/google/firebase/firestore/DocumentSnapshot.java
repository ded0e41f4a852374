// Stand-in for Cloud Firestore's DocumentSnapshot (real and minified getters): a copy of one document's fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() { return data != null; }

    public boolean b() { return exists(); }

    public String getId() { return reference.getId(); }

    public DocumentReference getReference() { return reference; }

    public Map<String, Object> getData() { return data == null ? null : FirebaseFirestore.toMap(data); }

    /** The value at a field path; dots reach into nested maps. */
    public Object get(String field) { return data == null ? null : FirebaseFirestore.field(data, field); }

    public Object f(String field) { return get(field); }

    public String getString(String field) { return typed(field, String.class); }

    public String p(String field) { return getString(field); }

    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }


    public Boolean getBoolean(String field) { return typed(field, Boolean.class); }

    public Boolean h(String field) { return getBoolean(field); }

    public <T> T toObject(Class<T> type) { return data == null ? null : FirebaseFirestore.toBean(data, type); }

    private <T> T typed(String field, Class<T> type) {
        Object v = get(field);
        if (v != null && !type.isInstance(v))
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        return type.cast(v);
    }
}
