/*
 * The injection entry point a component implements for JournalFragment.
 */
package com.zalverix.zalverix.journal;

public interface JournalFragmentInjector {
  void injectJournalFragment(JournalFragment arg0);
}
