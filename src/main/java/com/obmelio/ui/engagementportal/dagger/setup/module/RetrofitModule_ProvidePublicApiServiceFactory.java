/*
 * Supplies a PublicApiService for injection by passing a Retrofit.Builder from its provider to the
 * RetrofitModule. get() and the static providePublicApiService follow the same delegation, and the
 * second can be called with a builder already in hand.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.net.api.PublicApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvidePublicApiServiceFactory implements Factory<PublicApiService> {
  private final RetrofitModule module;

  /**
   * Consulted only inside get(), so the builder is obtained lazily, once for each service request.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public RetrofitModule_ProvidePublicApiServiceFactory(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public PublicApiService get() {
    return providePublicApiService(module, retrofitBuilderProvider.get());
  }

  public static RetrofitModule_ProvidePublicApiServiceFactory create(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new RetrofitModule_ProvidePublicApiServiceFactory(module, retrofitBuilderProvider);
  }

  /**
   * A null service from the module raises NullPointerException with this message rather than
   * passing null to the injection site.
   */
  public static PublicApiService providePublicApiService(RetrofitModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(instance.providePublicApiService(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
