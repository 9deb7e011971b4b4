/*
 * Supplies an OkHttpClient for injection by combining a timeout value and an
 * HttpLoggingInterceptor from two providers and handing both to the ClientModule. get() reads the
 * timeout first, then the logger, and passes them to the static provideClient, which asks the
 * module to build the client and rejects a null result.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final ClientModule module;

  /**
   * Boxed timeout source; its value is unboxed to a primitive long when passed to provideClient.
   */
  private final Provider<Long> networkTimeoutSecondProvider;

  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public ClientModule_ProvideClientFactory(ClientModule module,
      Provider<Long> networkTimeoutSecondProvider, Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.networkTimeoutSecondProvider = networkTimeoutSecondProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the timeout provider runs before the logger
    // provider. A null Long from the timeout provider would throw NullPointerException during
    // unboxing, before the module is called.
    return provideClient(module, networkTimeoutSecondProvider.get(), loggerProvider.get());
  }

  public static ClientModule_ProvideClientFactory create(ClientModule module,
      Provider<Long> networkTimeoutSecondProvider, Provider<HttpLoggingInterceptor> loggerProvider) {
    return new ClientModule_ProvideClientFactory(module, networkTimeoutSecondProvider, loggerProvider);
  }

  /**
   * The module receives the timeout as a primitive, so a value such as 30 arrives as 30L. A null
   * client from the module raises NullPointerException with this message.
   */
  public static OkHttpClient provideClient(ClientModule instance, long networkTimeoutSecond,
      HttpLoggingInterceptor logger) {
    return Preconditions.checkNotNull(instance.provideClient(networkTimeoutSecond, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
