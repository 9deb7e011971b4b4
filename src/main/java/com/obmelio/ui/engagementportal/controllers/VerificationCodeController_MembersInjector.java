/*
 * Fills a VerificationCodeController's SharedPreferences and
 * VerificationCodeBuilderLifecycleListener fields. Unlike the other controller injectors in this
 * package, the constructor and create take the preferences provider first and the listener
 * provider second, and injectMembers follows the same order. Each injectMembers call reads each
 * provider once and passes the value to a static setter that assigns the field directly.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerificationCodeController_MembersInjector implements MembersInjector<VerificationCodeController> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<VerificationCodeBuilderLifecycleListener> verificationCodeBuilderLifecycleListenerProvider;

  public VerificationCodeController_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VerificationCodeBuilderLifecycleListener> verificationCodeBuilderLifecycleListenerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.verificationCodeBuilderLifecycleListenerProvider = verificationCodeBuilderLifecycleListenerProvider;
  }

  public static MembersInjector<VerificationCodeController> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VerificationCodeBuilderLifecycleListener> verificationCodeBuilderLifecycleListenerProvider) {
    // Arguments are passed in the constructor's order. The two providers have different type
    // arguments, so passing them swapped fails to compile.
    return new VerificationCodeController_MembersInjector(sharedPreferencesProvider, verificationCodeBuilderLifecycleListenerProvider);
  }

  @Override
  public void injectMembers(VerificationCodeController instance) {
    // Preferences are written before the listener, and neither value is checked for null.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectVerificationCodeBuilderLifecycleListener(instance, verificationCodeBuilderLifecycleListenerProvider.get());
  }

  public static void injectSharedPreferences(VerificationCodeController instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectVerificationCodeBuilderLifecycleListener(
      VerificationCodeController instance,
      VerificationCodeBuilderLifecycleListener verificationCodeBuilderLifecycleListener) {
    instance.verificationCodeBuilderLifecycleListener = verificationCodeBuilderLifecycleListener;
  }
}
