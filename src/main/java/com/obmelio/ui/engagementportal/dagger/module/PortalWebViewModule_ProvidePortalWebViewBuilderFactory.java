/*
 * Turns PortalWebViewModule into a Factory of PortalWebViewBuilder: create() stores the module,
 * and each get() goes through the static providePortalWebViewBuilder, which calls the module and
 * refuses a null return.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.model.builder.PortalWebViewBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PortalWebViewModule_ProvidePortalWebViewBuilderFactory implements Factory<PortalWebViewBuilder> {
  /**
   * This field is final and set once in the constructor, so every get() uses the same module
   * instance.
   */
  private final PortalWebViewModule module;

  public PortalWebViewModule_ProvidePortalWebViewBuilderFactory(PortalWebViewModule module) {
    this.module = module;
  }

  @Override
  public PortalWebViewBuilder get() {
    return providePortalWebViewBuilder(module);
  }

  public static PortalWebViewModule_ProvidePortalWebViewBuilderFactory create(
      PortalWebViewModule module) {
    return new PortalWebViewModule_ProvidePortalWebViewBuilderFactory(module);
  }

  public static PortalWebViewBuilder providePortalWebViewBuilder(PortalWebViewModule instance) {
    // The non-null builder is returned as the module gave it.
    return Preconditions.checkNotNull(instance.providePortalWebViewBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
