/*
 * Supplies PortalWebViewBuilderLifecycleListener instances: get() draws a PortalWebViewBuilder
 * from pwvbProvider, then the static providePortalWebViewBuilderLifecycleListener asks
 * PortalWebViewModule for a listener built around it and checks that the listener is not null. The
 * module and provider are fixed at construction and shared by all calls.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.PortalWebViewBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.PortalWebViewBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory implements Factory<PortalWebViewBuilderLifecycleListener> {
  private final PortalWebViewModule module;

  private final Provider<PortalWebViewBuilder> pwvbProvider;

  public PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory(
      PortalWebViewModule module, Provider<PortalWebViewBuilder> pwvbProvider) {
    this.module = module;
    this.pwvbProvider = pwvbProvider;
  }

  @Override
  public PortalWebViewBuilderLifecycleListener get() {
    // pwvbProvider.get() runs first, so a failing provider stops the call before the module is
    // touched.
    return providePortalWebViewBuilderLifecycleListener(module, pwvbProvider.get());
  }

  public static PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory create(
      PortalWebViewModule module, Provider<PortalWebViewBuilder> pwvbProvider) {
    return new PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory(module, pwvbProvider);
  }

  public static PortalWebViewBuilderLifecycleListener providePortalWebViewBuilderLifecycleListener(
      PortalWebViewModule instance, PortalWebViewBuilder pwvb) {
    // Nothing is cached: every call reaches the module's method once and returns whatever non-null
    // listener it gives.
    return Preconditions.checkNotNull(instance.providePortalWebViewBuilderLifecycleListener(pwvb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
