// Stand-in for Cloud Firestore's CollectionReference (real and minified names) over the in-memory store.
package com.google.firebase.firestore;

import java.security.SecureRandom;
import java.util.Collections;

import c5.h_2;

public class CollectionReference extends Query {
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(String path) { super(path, Collections.emptyList(), Collections.emptyList()); }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(FirebaseFirestore.path(path, documentPath, false));
    }

    public DocumentReference v(String documentPath) { return document(documentPath); }

    /** The data goes under a new generated id. */
    public h_2<DocumentReference> add(Object data) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        DocumentReference ref = document(id.toString());
        ref.set(data);
        return h_2.done(ref, null);
    }

}
