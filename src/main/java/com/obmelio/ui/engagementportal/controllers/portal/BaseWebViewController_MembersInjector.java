/*
 * Fills the two injectable fields of a BaseWebViewController from a pair of providers.
 * injectMembers pulls one value from each provider on every call and writes it straight into the
 * controller's fields. The static inject methods let a component assign values it obtained by
 * other means, without building this injector.
 */
package com.obmelio.ui.engagementportal.controllers.portal;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.listener.PortalWebViewBuilderLifecycleListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWebViewController_MembersInjector implements MembersInjector<BaseWebViewController> {
  /**
   * Asked again on every injectMembers call, so whether controllers share one listener depends
   * only on how this provider was scoped.
   */
  private final Provider<PortalWebViewBuilderLifecycleListener> portalWebViewBuilderLifecycleListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseWebViewController_MembersInjector(
      Provider<PortalWebViewBuilderLifecycleListener>
          portalWebViewBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.portalWebViewBuilderLifecycleListenerProvider = portalWebViewBuilderLifecycleListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseWebViewController> create(
      Provider<PortalWebViewBuilderLifecycleListener>
          portalWebViewBuilderLifecycleListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseWebViewController_MembersInjector(portalWebViewBuilderLifecycleListenerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseWebViewController instance) {
    // The listener is assigned before the preferences, and each call draws fresh values from both
    // providers.
    injectPortalWebViewBuilderLifecycleListener(instance, portalWebViewBuilderLifecycleListenerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectPortalWebViewBuilderLifecycleListener(
      BaseWebViewController instance,
      PortalWebViewBuilderLifecycleListener portalWebViewBuilderLifecycleListener) {
    // Direct field assignment, so the controller's field must be visible from this package.
    instance.portalWebViewBuilderLifecycleListener = portalWebViewBuilderLifecycleListener;
  }

  public static void injectSharedPreferences(BaseWebViewController instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
