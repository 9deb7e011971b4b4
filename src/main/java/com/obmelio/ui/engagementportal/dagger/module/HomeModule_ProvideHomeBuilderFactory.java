/*
 * Wraps a HomeModule as a Factory of HomeBuilder values: get() forwards the stored module to the
 * static provideHomeBuilder, which calls the module and rejects a null result.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.model.builder.HomeBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeModule_ProvideHomeBuilderFactory implements Factory<HomeBuilder> {
  private final HomeModule module;

  public HomeModule_ProvideHomeBuilderFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public HomeBuilder get() {
    return provideHomeBuilder(module);
  }

  public static HomeModule_ProvideHomeBuilderFactory create(HomeModule module) {
    return new HomeModule_ProvideHomeBuilderFactory(module);
  }

  /**
   * This method is static, so callers that already hold a module can get a checked builder without
   * creating a factory.
   */
  public static HomeBuilder provideHomeBuilder(HomeModule instance) {
    return Preconditions.checkNotNull(instance.provideHomeBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
