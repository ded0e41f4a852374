/*
 * Makes a new AudioDownloadUtil on every call; nothing is cached.
 */
package di;

import app.audio.AudioDownloadUtil;

public final class AudioLandingProvider {
    public static AudioDownloadUtil provide() {
        return new AudioDownloadUtil();
    }
}
