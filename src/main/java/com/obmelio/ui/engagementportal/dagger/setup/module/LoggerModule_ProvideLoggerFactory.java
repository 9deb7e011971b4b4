/*
 * Supplies an HttpLoggingInterceptor for injection by forwarding each get() to the LoggerModule
 * through the static provideLogger method.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggerModule_ProvideLoggerFactory implements Factory<HttpLoggingInterceptor> {
  private final LoggerModule module;

  public LoggerModule_ProvideLoggerFactory(LoggerModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLogger(module);
  }

  public static LoggerModule_ProvideLoggerFactory create(LoggerModule module) {
    return new LoggerModule_ProvideLoggerFactory(module);
  }

  /**
   * The module takes no arguments here, so any logging level is decided inside it. A null
   * interceptor raises NullPointerException with this message, and nothing is cached between
   * calls.
   */
  public static HttpLoggingInterceptor provideLogger(LoggerModule instance) {
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
