// Stand-in for Firebase Cloud Functions' HttpsCallableReference: the call fails, no server being reachable.
package com.google.firebase.functions;

import c5.h_2;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) { this.name = name; }

    public h_2<HttpsCallableResult> call(Object data) {
        return h_2.done(null, new Exception("UNAVAILABLE: function " + name + " cannot be reached"));
    }
}
