/*
 * Assigns the given AnalyticsManager to PopWindowJournalNotRead's repository field, with no null
 * check.
 */
package com.zalverix.zalverix.journal;

import app.analytics.AnalyticsManager;

public final class PopWindowJournalNotReadMembersInjector {
  public static void injectRepository(PopWindowJournalNotRead instance,
      AnalyticsManager repository) {
    instance.repository = repository;
  }
}
