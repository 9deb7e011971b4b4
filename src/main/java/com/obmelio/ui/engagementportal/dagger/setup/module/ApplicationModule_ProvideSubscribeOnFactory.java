/*
 * Supplies a SubscribeOn value for injection by delegating each get() to the ApplicationModule
 * held since construction, through the static provideSubscribeOn method.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSubscribeOnFactory implements Factory<SubscribeOn> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSubscribeOnFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SubscribeOn get() {
    return provideSubscribeOn(module);
  }

  public static ApplicationModule_ProvideSubscribeOnFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSubscribeOnFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null. The result is not
   * stored, so every call runs the module method once more.
   */
  public static SubscribeOn provideSubscribeOn(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideSubscribeOn(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
