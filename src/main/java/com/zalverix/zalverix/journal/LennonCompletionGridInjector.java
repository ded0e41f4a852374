/*
 * LennonCompletionGridActivityBase casts its generated component to this to inject fields.
 */
package com.zalverix.zalverix.journal;

public interface LennonCompletionGridInjector {
  void injectLennonCompletionGrid(LennonCompletionGrid arg0);
}
