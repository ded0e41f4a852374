// Stand-in for Cloud Firestore's SetOptions (merge() and its minified twin c()).
package com.google.firebase.firestore;

public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) { this.merge = merge; }

    public static SetOptions merge() { return new SetOptions(true); }

    public static SetOptions c() { return merge(); }
}
