/*
 * Builds PortalWebViewClient objects for Dagger from a BaseWebViewController and a Resources
 * object, each taken from its own provider. create wraps the two providers in a factory, and get
 * asks both providers and passes their values to newInstance, which calls the client's constructor
 * directly.
 */
package com.obmelio.ui.engagementportal.client;

import android.content.res.Resources;

import com.obmelio.ui.engagementportal.controllers.portal.BaseWebViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortalWebViewClient_Factory implements Factory<PortalWebViewClient> {
  private final Provider<BaseWebViewController> controllerProvider;

  private final Provider<Resources> resourcesProvider;

  public PortalWebViewClient_Factory(Provider<BaseWebViewController> controllerProvider,
      Provider<Resources> resourcesProvider) {
    this.controllerProvider = controllerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PortalWebViewClient get() {
    // Both providers are asked again on each call, so every get returns a newly constructed
    // client.
    return newInstance(controllerProvider.get(), resourcesProvider.get());
  }

  public static PortalWebViewClient_Factory create(
      Provider<BaseWebViewController> controllerProvider, Provider<Resources> resourcesProvider) {
    return new PortalWebViewClient_Factory(controllerProvider, resourcesProvider);
  }

  public static PortalWebViewClient newInstance(BaseWebViewController controller,
      Resources resources) {
    return new PortalWebViewClient(controller, resources);
  }
}
