/*
 * Static setters, one per dependency, that copy analytics, Firestore, Firebase Auth, a profile
 * manager, remote config and shared preferences into NewNoteExperience's package-visible fields.
 * Each is a plain assignment with no null check, and calling one again replaces the earlier value.
 */
package com.zalverix.zalverix.journal;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;
import app.analytics.ZalverixRemoteConfig;
import app.analytics.ProfileManager;

public final class NewNoteExperienceMembersInjector {
  public static void injectRepository(NewNoteExperience instance, AnalyticsManager repository) {
    instance.repository = repository;
  }

  public static void injectFirestore(NewNoteExperience instance, FirebaseFirestore firestore) {
    instance.firestore = firestore;
  }

  public static void injectAuth(NewNoteExperience instance, FirebaseAuth auth) {
    instance.auth = auth;
  }

  /**
   * The config parameter is a ProfileManager and is stored in profileManager.
   */
  public static void injectConfig(NewNoteExperience instance, ProfileManager config) {
    instance.profileManager = config;
  }

  /**
   * The helper parameter is stored in remoteConfig.
   */
  public static void injectHelper(NewNoteExperience instance, ZalverixRemoteConfig helper) {
    instance.remoteConfig = helper;
  }

  public static void injectPreferences(NewNoteExperience instance, SharedPreferences preferences) {
    instance.sharedPreferences = preferences;
  }
}
