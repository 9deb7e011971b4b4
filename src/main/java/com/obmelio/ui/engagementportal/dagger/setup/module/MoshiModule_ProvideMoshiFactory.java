/*
 * Supplies a Moshi instance for injection by delegating each get() to the MoshiModule through the
 * static provideMoshi.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final MoshiModule module;

  public MoshiModule_ProvideMoshiFactory(MoshiModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi(module);
  }

  public static MoshiModule_ProvideMoshiFactory create(MoshiModule module) {
    return new MoshiModule_ProvideMoshiFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null; each call runs the
   * module method again.
   */
  public static Moshi provideMoshi(MoshiModule instance) {
    return Preconditions.checkNotNull(instance.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
