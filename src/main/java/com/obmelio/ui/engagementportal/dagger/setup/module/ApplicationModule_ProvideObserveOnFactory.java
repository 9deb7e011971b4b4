/*
 * Supplies an ObserveOn value for injection by passing each request to the ApplicationModule
 * captured at construction. A component can hold an instance made by create and call get(), or
 * call the static provideObserveOn directly with a module.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.scheduler.ObserveOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideObserveOnFactory implements Factory<ObserveOn> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideObserveOnFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ObserveOn get() {
    return provideObserveOn(module);
  }

  public static ApplicationModule_ProvideObserveOnFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideObserveOnFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null, so get() never
   * hands out null. No instance is cached here, so every call reaches the module again.
   */
  public static ObserveOn provideObserveOn(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideObserveOn(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
