/*
 * Supplies a MepLoginUserController with its login lifecycle listener and SharedPreferences
 * through Dagger's MembersInjector contract. Construction only stores the two providers, and no
 * provider is read until injectMembers runs. That method fetches one value from each provider and
 * writes it through the matching static setter. Because the setters take the values as arguments,
 * a caller holding both objects can set the fields without any provider.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MepLoginUserController_MembersInjector implements MembersInjector<MepLoginUserController> {
  private final Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MepLoginUserController_MembersInjector(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.loginUserBuilderLifecycleListenerProvider = loginUserBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MepLoginUserController> create(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MepLoginUserController_MembersInjector(loginUserBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MepLoginUserController instance) {
    // The listener goes first, then the preferences. Each setter touches one field only, so
    // neither write depends on the other.
    injectLoginUserBuilderLifecycleListener(instance, loginUserBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectLoginUserBuilderLifecycleListener(MepLoginUserController instance,
      LoginUserBuilderLifecycleListener loginUserBuilderLifecycleListener) {
    // There is no null check: whatever value is passed, null included, becomes the field value.
    instance.loginUserBuilderLifecycleListener = loginUserBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(MepLoginUserController instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
