/*
 * Supplies a Retrofit Converter.Factory backed by Moshi for injection. get() takes a Moshi
 * instance from its provider and hands it, with the MoshiConverterModule, to the static
 * provideConverter, which returns the module's converter. This file binds the same
 * Converter.Factory type as the Gson-based factory in the same package.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class MoshiConverterModule_ProvideConverterFactory implements Factory<Converter.Factory> {
  private final MoshiConverterModule module;

  /**
   * Read only when get() runs, so no Moshi instance is requested before a converter is needed.
   */
  private final Provider<Moshi> moshiProvider;

  public MoshiConverterModule_ProvideConverterFactory(MoshiConverterModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideConverter(module, moshiProvider.get());
  }

  public static MoshiConverterModule_ProvideConverterFactory create(MoshiConverterModule module,
      Provider<Moshi> moshiProvider) {
    return new MoshiConverterModule_ProvideConverterFactory(module, moshiProvider);
  }

  /**
   * A null converter from the module becomes a NullPointerException with this message.
   */
  public static Converter.Factory provideConverter(MoshiConverterModule instance, Moshi moshi) {
    return Preconditions.checkNotNull(instance.provideConverter(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
