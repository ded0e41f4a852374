/*
 * Static setters that store a BadgeManager, a SessionModel and SharedPreferences into
 * LennonCompletionGrid's badgeManager, sessionRepository and sharedPreferences fields. Each one
 * assigns directly, with no checks.
 */
package com.zalverix.zalverix.journal;

import android.content.SharedPreferences;

import app.analytics.BadgeManager;
import app.launch.SessionModel;

public final class LennonCompletionGridMembersInjector {
  public static void injectService(LennonCompletionGrid instance, BadgeManager service) {
    instance.badgeManager = service;
  }

  public static void injectRepository(LennonCompletionGrid instance, SessionModel repository) {
    instance.sessionRepository = repository;
  }

  public static void injectPreferences(LennonCompletionGrid instance,
      SharedPreferences preferences) {
    instance.sharedPreferences = preferences;
  }
}
