/*
 * Supplies a Mep3ApiService for injection by passing a Retrofit.Builder to the RetrofitModule.
 * get() fetches the builder from its provider and calls the static provideMep3ApiService. That
 * path matches the other service factories in this package that take a Retrofit.Builder.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.net.api.Mep3ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideMep3ApiServiceFactory implements Factory<Mep3ApiService> {
  private final RetrofitModule module;

  /**
   * Read at call time, not at construction, so the builder is not requested until the service is
   * needed.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public RetrofitModule_ProvideMep3ApiServiceFactory(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Mep3ApiService get() {
    return provideMep3ApiService(module, retrofitBuilderProvider.get());
  }

  public static RetrofitModule_ProvideMep3ApiServiceFactory create(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new RetrofitModule_ProvideMep3ApiServiceFactory(module, retrofitBuilderProvider);
  }

  /**
   * The module creates the service from the builder. A null service raises NullPointerException
   * with this message.
   */
  public static Mep3ApiService provideMep3ApiService(RetrofitModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(instance.provideMep3ApiService(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
