/*
 * NutopiaPointsIntroductionActivityBase casts its generated component to this to inject fields.
 */
package com.zalverix.zalverix.journal;

public interface NutopiaPointsIntroductionInjector {
  void injectNutopiaPointsIntroduction(NutopiaPointsIntroduction arg0);
}
