/*
 * Fills the two injectable fields of a CitiLoginController: a login lifecycle listener and a
 * SharedPreferences instance. The constructor or create only holds the providers. injectMembers
 * asks each provider once and hands the value to the matching static setter, which writes the
 * field directly. The static setters can also be called alone to set one field without a provider.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitiLoginController_MembersInjector implements MembersInjector<CitiLoginController> {
  private final Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CitiLoginController_MembersInjector(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.loginUserBuilderLifecycleListenerProvider = loginUserBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CitiLoginController> create(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CitiLoginController_MembersInjector(loginUserBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitiLoginController instance) {
    // The listener is written before the preferences, and calling injectMembers again replaces
    // both fields with fresh provider values.
    injectLoginUserBuilderLifecycleListener(instance, loginUserBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectLoginUserBuilderLifecycleListener(CitiLoginController instance,
      LoginUserBuilderLifecycleListener loginUserBuilderLifecycleListener) {
    // The field is assigned directly, so it must stay visible from this package and cannot be made
    // private.
    instance.loginUserBuilderLifecycleListener = loginUserBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(CitiLoginController instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
