/*
 * Dagger factory for HAAppSettingsManager, built from a Context, a SharedPreferences and a
 * Resources provider. get resolves all three on each call and passes them to newInstance in that
 * order, which must match the constructor's parameter order. No instance is kept, so sharing comes
 * only from the binding's scope.
 */
package com.obmelio.ui.engagementportal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HAAppSettingsManager_Factory implements Factory<HAAppSettingsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Resources> resourcesProvider;

  public HAAppSettingsManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> resourcesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public HAAppSettingsManager get() {
    // Each provider is resolved per call, so each call builds a new manager with whatever
    // instances those providers return at that time.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), resourcesProvider.get());
  }

  public static HAAppSettingsManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> resourcesProvider) {
    return new HAAppSettingsManager_Factory(contextProvider, sharedPreferencesProvider, resourcesProvider);
  }

  /**
   * Argument order here mirrors the constructor: context, then preferences, then resources.
   */
  public static HAAppSettingsManager newInstance(Context context, SharedPreferences sharedPreferences,
      Resources resources) {
    return new HAAppSettingsManager(context, sharedPreferences, resources);
  }
}
