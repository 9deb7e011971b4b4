/*
 * Supplies Gson from GsonModule. Each get() goes through the static provideGson, which throws a
 * NullPointerException if the module returns null.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonModule_ProvideGsonFactory implements Factory<Gson> {
  private final GsonModule module;

  public GsonModule_ProvideGsonFactory(GsonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static GsonModule_ProvideGsonFactory create(GsonModule module) {
    return new GsonModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(GsonModule instance) {
    // The module method is called again on each get().
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
