/*
 * Supplies HomeBuilderLifecycleListener values by first drawing a HomeBuilder from hbProvider and
 * then passing it to HomeModule's listener method. get() does the draw, and the static
 * provideHomeBuilderLifecycleListener makes the module call and the null check, so code that
 * already holds a builder can skip the provider.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.HomeBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.HomeBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_ProvideHomeBuilderLifecycleListenerFactory implements Factory<HomeBuilderLifecycleListener> {
  private final HomeModule module;

  /**
   * The provider is asked once per get(), so whether listeners share a builder depends on how it
   * is bound.
   */
  private final Provider<HomeBuilder> hbProvider;

  public HomeModule_ProvideHomeBuilderLifecycleListenerFactory(HomeModule module,
      Provider<HomeBuilder> hbProvider) {
    this.module = module;
    this.hbProvider = hbProvider;
  }

  @Override
  public HomeBuilderLifecycleListener get() {
    return provideHomeBuilderLifecycleListener(module, hbProvider.get());
  }

  public static HomeModule_ProvideHomeBuilderLifecycleListenerFactory create(HomeModule module,
      Provider<HomeBuilder> hbProvider) {
    return new HomeModule_ProvideHomeBuilderLifecycleListenerFactory(module, hbProvider);
  }

  public static HomeBuilderLifecycleListener provideHomeBuilderLifecycleListener(
      HomeModule instance, HomeBuilder hb) {
    // Only the returned listener is null-checked.
    return Preconditions.checkNotNull(instance.provideHomeBuilderLifecycleListener(hb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
