package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.VerificationCodeBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory implements Factory<VerificationCodeBuilderLifecycleListener> {
  private final VerificationCodeModule module;

  private final Provider<VerificationCodeBuilder> lcbProvider;

  public VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory(
      VerificationCodeModule module, Provider<VerificationCodeBuilder> lcbProvider) {
    this.module = module;
    this.lcbProvider = lcbProvider;
  }

  /**
   * Pulls a builder from lcbProvider on each call, before the module method runs; an exception
   * from that provider propagates and the module is never invoked.
   */
  @Override
  public VerificationCodeBuilderLifecycleListener get() {
    return provideVerificationCodeBuilderLifecycleListener(module, lcbProvider.get());
  }

  public static VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory create(
      VerificationCodeModule module, Provider<VerificationCodeBuilder> lcbProvider) {
    return new VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory(module, lcbProvider);
  }

  /**
   * Static, so a caller already holding a builder can skip the Provider; a null listener from the
   * module surfaces as NullPointerException.
   */
  public static VerificationCodeBuilderLifecycleListener provideVerificationCodeBuilderLifecycleListener(
      VerificationCodeModule instance, VerificationCodeBuilder lcb) {
    return Preconditions.checkNotNull(instance.provideVerificationCodeBuilderLifecycleListener(lcb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
