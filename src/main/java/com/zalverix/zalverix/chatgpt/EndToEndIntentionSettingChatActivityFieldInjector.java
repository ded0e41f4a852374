/*
 * Static setter storing the ExperimentsManager whose chatgptEndToEndPrompt becomes the end-to-end
 * chat's prompt on each send.
 */
package com.zalverix.zalverix.chatgpt;

import app.analytics.ExperimentsManager;

public final class EndToEndIntentionSettingChatActivityFieldInjector {
    public static void injectExperimentsManager(EndToEndIntentionSettingChatActivity instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }
}
