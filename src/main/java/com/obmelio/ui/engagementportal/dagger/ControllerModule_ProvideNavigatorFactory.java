/*
 * Wraps ControllerModule's provideNavigator method as a Factory so a component can request a
 * Navigator on demand. Every get() calls the module method again. A null result becomes a
 * NullPointerException with a fixed message.
 */
package com.obmelio.ui.engagementportal.dagger;

import com.obmelio.ui.engagementportal.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final ControllerModule module;

  public ControllerModule_ProvideNavigatorFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }

  public static ControllerModule_ProvideNavigatorFactory create(ControllerModule module) {
    return new ControllerModule_ProvideNavigatorFactory(module);
  }

  /**
   * The static form lets a component obtain a Navigator from the module without creating a factory
   * object.
   */
  public static Navigator provideNavigator(ControllerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
