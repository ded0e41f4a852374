/*
 * NewNoteActivityBase casts its generated component to this to inject fields.
 */
package com.zalverix.zalverix.journal;

public interface NewNoteInjector {
  void injectNewNote(NewNote arg0);
}
