/*
 * Supplies a Picasso instance for injection by passing each get() call through the static
 * providePicasso to the ApplicationModule it was built with.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePicassoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Picasso get() {
    return providePicasso(module);
  }

  public static ApplicationModule_ProvidePicassoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidePicassoFactory(module);
  }

  /**
   * A null result from the module becomes a NullPointerException with this message instead of a
   * null Picasso. Nothing is cached, so repeated calls ask the module each time.
   */
  public static Picasso providePicasso(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providePicasso(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
