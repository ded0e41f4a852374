/*
 * NewNoteExperienceActivityBase casts its generated component to this to inject fields.
 */
package com.zalverix.zalverix.journal;

public interface NewNoteExperienceInjector {
  void injectNewNoteExperience(NewNoteExperience arg0);
}
