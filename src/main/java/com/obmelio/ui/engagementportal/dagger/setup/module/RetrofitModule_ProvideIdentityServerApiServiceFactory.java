/*
 * Supplies an IdentityServerApiService for injection by giving the RetrofitModule a
 * Retrofit.Builder and returning the service it builds. get() first obtains the builder from its
 * provider, then calls the static provideIdentityServerApiService, which also accepts a builder
 * passed in directly. The builder comes from whatever is bound to Retrofit.Builder.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.net.api.IdentityServerApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideIdentityServerApiServiceFactory implements Factory<IdentityServerApiService> {
  private final RetrofitModule module;

  /**
   * Queried on every get(), so each service request receives the builder the provider returns at
   * that moment.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public RetrofitModule_ProvideIdentityServerApiServiceFactory(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IdentityServerApiService get() {
    return provideIdentityServerApiService(module, retrofitBuilderProvider.get());
  }

  public static RetrofitModule_ProvideIdentityServerApiServiceFactory create(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new RetrofitModule_ProvideIdentityServerApiServiceFactory(module, retrofitBuilderProvider);
  }

  /**
   * The module turns the builder into the service. A null result raises NullPointerException with
   * this message instead of returning null.
   */
  public static IdentityServerApiService provideIdentityServerApiService(RetrofitModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(instance.provideIdentityServerApiService(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
