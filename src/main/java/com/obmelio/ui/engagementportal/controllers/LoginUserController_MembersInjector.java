/*
 * Injects a LoginUserController with a login lifecycle listener and a SharedPreferences instance.
 * The two providers given to the constructor or to create are kept unchanged. injectMembers pulls
 * one value from each and routes it through one public static setter per field. Each setter only
 * assigns its field, so it can be used on its own when the value is already at hand.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginUserController_MembersInjector implements MembersInjector<LoginUserController> {
  private final Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginUserController_MembersInjector(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.loginUserBuilderLifecycleListenerProvider = loginUserBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LoginUserController> create(
      Provider<LoginUserBuilderLifecycleListener> loginUserBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginUserController_MembersInjector(loginUserBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginUserController instance) {
    // Each call asks the providers anew, so injecting the same controller twice overwrites the
    // earlier listener and preferences.
    injectLoginUserBuilderLifecycleListener(instance, loginUserBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectLoginUserBuilderLifecycleListener(LoginUserController instance,
      LoginUserBuilderLifecycleListener loginUserBuilderLifecycleListener) {
    instance.loginUserBuilderLifecycleListener = loginUserBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(LoginUserController instance,
      SharedPreferences sharedPreferences) {
    // The controller's field is assigned directly and must therefore remain reachable from this
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
