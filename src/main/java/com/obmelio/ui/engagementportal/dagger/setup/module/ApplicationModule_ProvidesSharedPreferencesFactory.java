/*
 * Supplies SharedPreferences for injection by asking the ApplicationModule captured at
 * construction; get() and the static providesSharedPreferences share the same delegation path.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static ApplicationModule_ProvidesSharedPreferencesFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesSharedPreferencesFactory(module);
  }

  /**
   * No argument is passed to the module, so it must reach its own storage source. A null return
   * raises NullPointerException with this message, and no instance is kept between calls.
   */
  public static SharedPreferences providesSharedPreferences(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providesSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
