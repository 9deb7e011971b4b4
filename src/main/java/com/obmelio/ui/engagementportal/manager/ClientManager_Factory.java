/*
 * Dagger factory that builds a ClientManager from a SharedPreferences provider. Each get asks the
 * provider again and passes the result to newInstance, so no manager is cached here.
 */
package com.obmelio.ui.engagementportal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientManager_Factory implements Factory<ClientManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ClientManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ClientManager get() {
    // A fresh ClientManager on every call unless a scope wraps this factory.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static ClientManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ClientManager_Factory(sharedPreferencesProvider);
  }

  public static ClientManager newInstance(SharedPreferences sharedPreferences) {
    return new ClientManager(sharedPreferences);
  }
}
