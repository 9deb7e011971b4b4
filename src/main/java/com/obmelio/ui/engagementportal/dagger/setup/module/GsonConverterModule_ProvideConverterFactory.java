/*
 * Supplies a Retrofit Converter.Factory backed by Gson for injection. get() pulls a Gson instance
 * from its provider and passes it with the GsonConverterModule to the static provideConverter,
 * which returns the module's converter and refuses null.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class GsonConverterModule_ProvideConverterFactory implements Factory<Converter.Factory> {
  private final GsonConverterModule module;

  /**
   * Asked for a Gson instance only when get() runs.
   */
  private final Provider<Gson> gsonProvider;

  public GsonConverterModule_ProvideConverterFactory(GsonConverterModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideConverter(module, gsonProvider.get());
  }

  public static GsonConverterModule_ProvideConverterFactory create(GsonConverterModule module,
      Provider<Gson> gsonProvider) {
    return new GsonConverterModule_ProvideConverterFactory(module, gsonProvider);
  }

  /**
   * The module builds the converter from the given Gson. A null return raises NullPointerException
   * with this message instead of letting a null converter reach Retrofit setup.
   */
  public static Converter.Factory provideConverter(GsonConverterModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.provideConverter(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
