/*
 * Assigns the given SessionModel directly to NutopiaPointsIntroduction's sessionRepository field,
 * without any null check.
 */
package com.zalverix.zalverix.journal;

import app.launch.SessionModel;

public final class NutopiaPointsIntroductionMembersInjector {
  public static void injectRepository(NutopiaPointsIntroduction instance,
      SessionModel sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
