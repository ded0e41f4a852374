/*
 * Stores an AnalyticsManager into NewNote's repository field by direct assignment, without checks.
 */
package com.zalverix.zalverix.journal;

import app.analytics.AnalyticsManager;

public final class NewNoteMembersInjector {
  public static void injectRepository(NewNote instance, AnalyticsManager repository) {
    instance.repository = repository;
  }
}
