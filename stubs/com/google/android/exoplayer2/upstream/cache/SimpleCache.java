// Stand-in for ExoPlayer's SimpleCache (not served): a directory holding one file per content key (its URL).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleCache {
    private final File dir;

    /** dir is meant to lie in the app's cache, e.g. new File(context.getCacheDir(), "audio"). */
    public SimpleCache(File dir) {
        this.dir = dir;
    }

    /** Where the content with this key is kept once downloaded. */
    public File getFile(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
