/*
 * Assigns the injected badge manager directly into the lateinit badgeManager property of the
 * DevOptionsActivity passed in.
 */
package com.zalverix.zalverix.other;

import app.analytics.BadgeManager;

public final class DevOptionsActivityFieldInjector {
    public static void injectBadgeManager(DevOptionsActivity instance, BadgeManager badgeManager) {
        instance.badgeManager = badgeManager;
    }
}
