/*
 * Dagger factory for CredentialManager. Its only input is a SharedPreferences provider. get
 * fetches the preferences anew on each call and forwards them to newInstance, which constructs the
 * manager.
 */
package com.obmelio.ui.engagementportal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialManager_Factory implements Factory<CredentialManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CredentialManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CredentialManager get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static CredentialManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CredentialManager_Factory(sharedPreferencesProvider);
  }

  /**
   * Static so the manager can also be built from preferences obtained outside the provider.
   */
  public static CredentialManager newInstance(SharedPreferences sharedPreferences) {
    return new CredentialManager(sharedPreferences);
  }
}
