/*
 * Stores the given AnalyticsManager in JournalFragment's repository field, which onCreateView
 * uses.
 */
package com.zalverix.zalverix.journal;

import app.analytics.AnalyticsManager;

public final class JournalFragmentMembersInjector {
  public static void injectRepository(JournalFragment instance, AnalyticsManager repository) {
    instance.repository = repository;
  }
}
