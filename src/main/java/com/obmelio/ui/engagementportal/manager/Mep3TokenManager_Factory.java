/*
 * Dagger factory that makes a Mep3TokenManager from a SharedPreferences provider. get asks the
 * provider for preferences each time and builds a new manager via newInstance.
 */
package com.obmelio.ui.engagementportal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Mep3TokenManager_Factory implements Factory<Mep3TokenManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public Mep3TokenManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Mep3TokenManager get() {
    // Nothing is cached, so repeated calls produce separate managers unless scoped elsewhere.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static Mep3TokenManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new Mep3TokenManager_Factory(sharedPreferencesProvider);
  }

  public static Mep3TokenManager newInstance(SharedPreferences sharedPreferences) {
    return new Mep3TokenManager(sharedPreferences);
  }
}
