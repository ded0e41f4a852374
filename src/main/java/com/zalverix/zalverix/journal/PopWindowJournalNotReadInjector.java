/*
 * PopWindowJournalNotReadActivityBase casts its generated component to this to inject fields.
 */
package com.zalverix.zalverix.journal;

public interface PopWindowJournalNotReadInjector {
  void injectPopWindowJournalNotRead(PopWindowJournalNotRead arg0);
}
