/*
 * Supplies the Retrofit CallAdapter.Factory for injection by asking the RxJavaCallAdapterModule,
 * through the static provideCallAdapter, each time get() is called.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class RxJavaCallAdapterModule_ProvideCallAdapterFactory implements Factory<CallAdapter.Factory> {
  private final RxJavaCallAdapterModule module;

  public RxJavaCallAdapterModule_ProvideCallAdapterFactory(RxJavaCallAdapterModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideCallAdapter(module);
  }

  public static RxJavaCallAdapterModule_ProvideCallAdapterFactory create(
      RxJavaCallAdapterModule module) {
    return new RxJavaCallAdapterModule_ProvideCallAdapterFactory(module);
  }

  /**
   * The module needs no inputs here. A null adapter raises NullPointerException with this message
   * before it can reach the Retrofit builder.
   */
  public static CallAdapter.Factory provideCallAdapter(RxJavaCallAdapterModule instance) {
    return Preconditions.checkNotNull(instance.provideCallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
