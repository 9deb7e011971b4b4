/*
 * Dagger factory for SessionTokenManager, whose only dependency is a SharedPreferences provider.
 * Every get resolves the preferences and passes them to newInstance, which calls the constructor.
 */
package com.obmelio.ui.engagementportal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionTokenManager_Factory implements Factory<SessionTokenManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionTokenManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SessionTokenManager get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SessionTokenManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SessionTokenManager_Factory(sharedPreferencesProvider);
  }

  /**
   * Static so code already holding SharedPreferences can construct the manager without a provider.
   */
  public static SessionTokenManager newInstance(SharedPreferences sharedPreferences) {
    return new SessionTokenManager(sharedPreferences);
  }
}
