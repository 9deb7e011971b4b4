/*
 * Sets the two injectable fields of a HomeController, a home lifecycle listener and a
 * SharedPreferences instance, from providers held since construction. injectMembers reads each
 * provider once and passes the value to a static setter that assigns the field. Callers that
 * already hold the objects can use those setters directly.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.HomeBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeController_MembersInjector implements MembersInjector<HomeController> {
  private final Provider<HomeBuilderLifecycleListener> homeBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public HomeController_MembersInjector(
      Provider<HomeBuilderLifecycleListener> homeBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.homeBuilderLifecycleListenerProvider = homeBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<HomeController> create(
      Provider<HomeBuilderLifecycleListener> homeBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new HomeController_MembersInjector(homeBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HomeController instance) {
    // The listener is set first, then the preferences. Nothing here checks for null, so a null
    // value from a provider leaves that field null.
    injectHomeBuilderLifecycleListener(instance, homeBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectHomeBuilderLifecycleListener(HomeController instance,
      HomeBuilderLifecycleListener homeBuilderLifecycleListener) {
    instance.homeBuilderLifecycleListener = homeBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(HomeController instance,
      SharedPreferences sharedPreferences) {
    // This is a plain field assignment, so the field must stay non-private for this same-package
    // class to reach it.
    instance.sharedPreferences = sharedPreferences;
  }
}
