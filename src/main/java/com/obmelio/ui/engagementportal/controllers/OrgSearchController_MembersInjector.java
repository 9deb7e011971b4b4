/*
 * Gives an OrgSearchController its OrgSearchBuilderLifecycleListener and SharedPreferences fields.
 * The injector keeps the two providers from construction and reads them only inside injectMembers,
 * once per provider per call. It then delegates each value to a static setter that assigns the
 * field. Those setters can also be called directly with values that never came from a provider.
 */
package com.obmelio.ui.engagementportal.controllers;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.OrgSearchBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrgSearchController_MembersInjector implements MembersInjector<OrgSearchController> {
  private final Provider<OrgSearchBuilderLifecycleListener> orgSearchBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public OrgSearchController_MembersInjector(
      Provider<OrgSearchBuilderLifecycleListener> orgSearchBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.orgSearchBuilderLifecycleListenerProvider = orgSearchBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<OrgSearchController> create(
      Provider<OrgSearchBuilderLifecycleListener> orgSearchBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new OrgSearchController_MembersInjector(orgSearchBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(OrgSearchController instance) {
    // Fields are filled in a fixed order, listener then preferences, and repeated calls replace
    // both with new provider values.
    injectOrgSearchBuilderLifecycleListener(instance, orgSearchBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectOrgSearchBuilderLifecycleListener(OrgSearchController instance,
      OrgSearchBuilderLifecycleListener orgSearchBuilderLifecycleListener) {
    instance.orgSearchBuilderLifecycleListener = orgSearchBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(OrgSearchController instance,
      SharedPreferences sharedPreferences) {
    // This class writes the field directly, so renaming it or making it private in the controller
    // breaks this assignment.
    instance.sharedPreferences = sharedPreferences;
  }
}
