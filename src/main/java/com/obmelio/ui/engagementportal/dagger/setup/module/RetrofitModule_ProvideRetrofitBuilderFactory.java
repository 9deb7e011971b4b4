/*
 * Supplies the Retrofit.Builder that the API service factories in this package consume. get()
 * gathers an OkHttpClient, a Converter.Factory and a CallAdapter.Factory from three providers and
 * passes them to the static provideRetrofitBuilder. That method asks the RetrofitModule to build
 * the builder from them. Whichever converter is bound to Converter.Factory, Gson or Moshi, is the
 * one used here.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final RetrofitModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * Bound to the single Converter.Factory in the graph, so only one of the converter factories in
   * this package can feed it.
   */
  private final Provider<Converter.Factory> converterProvider;

  private final Provider<CallAdapter.Factory> callAdapterProvider;

  public RetrofitModule_ProvideRetrofitBuilderFactory(RetrofitModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterProvider,
      Provider<CallAdapter.Factory> callAdapterProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.converterProvider = converterProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Arguments are evaluated left to right, so the client is requested first, then the converter,
    // then the call adapter; a failure in an earlier provider stops the later ones from running.
    return provideRetrofitBuilder(module, httpClientProvider.get(), converterProvider.get(), callAdapterProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitBuilderFactory create(RetrofitModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterProvider,
      Provider<CallAdapter.Factory> callAdapterProvider) {
    return new RetrofitModule_ProvideRetrofitBuilderFactory(module, httpClientProvider, converterProvider, callAdapterProvider);
  }

  /**
   * The module assembles the builder from the three parts. A null return raises
   * NullPointerException with this message, which protects every service factory that uses the
   * builder.
   */
  public static Retrofit.Builder provideRetrofitBuilder(RetrofitModule instance, OkHttpClient httpClient,
      Converter.Factory converter, CallAdapter.Factory adapter) {
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(httpClient, converter, adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
