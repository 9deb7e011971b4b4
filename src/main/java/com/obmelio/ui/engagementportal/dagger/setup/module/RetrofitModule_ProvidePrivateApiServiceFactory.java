/*
 * Supplies a PrivateApiService for injection by handing a Retrofit.Builder to the RetrofitModule
 * and returning the service it creates. get() asks the builder provider first, then calls the
 * static providePrivateApiService, which callers holding a builder can also use directly.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.net.api.PrivateApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvidePrivateApiServiceFactory implements Factory<PrivateApiService> {
  private final RetrofitModule module;

  /**
   * Asked for a builder each time get() runs; nothing is stored between calls.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public RetrofitModule_ProvidePrivateApiServiceFactory(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public PrivateApiService get() {
    return providePrivateApiService(module, retrofitBuilderProvider.get());
  }

  public static RetrofitModule_ProvidePrivateApiServiceFactory create(RetrofitModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new RetrofitModule_ProvidePrivateApiServiceFactory(module, retrofitBuilderProvider);
  }

  /**
   * The module builds the service from the builder. A null result becomes a NullPointerException
   * with this message, so callers never receive a null service.
   */
  public static PrivateApiService providePrivateApiService(RetrofitModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(instance.providePrivateApiService(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
