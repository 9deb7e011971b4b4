/*
 * Yields VerificationCodeBuilderLifecycleListener values by pairing VerificationCodeModule with a
 * VerificationCodeBuilder drawn from vcbProvider. Both collaborators are captured once, through
 * create() or the constructor, and reused by every get(). get() resolves the builder and delegates
 * to the static provideVerificationCodeBuilderLifecycleListener for the module call and null
 * check. Nothing is cached, so each get() asks the module again.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.VerificationCodeBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory implements Factory<VerificationCodeBuilderLifecycleListener> {
  private final VerificationCodeModule module;

  /**
   * This field is kept as a Provider, so a builder is resolved on each call rather than once at
   * construction.
   */
  private final Provider<VerificationCodeBuilder> vcbProvider;

  public VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory(
      VerificationCodeModule module, Provider<VerificationCodeBuilder> vcbProvider) {
    this.module = module;
    this.vcbProvider = vcbProvider;
  }

  /**
   * Pulls a builder from vcbProvider on each call, before the module method runs; an exception
   * from that provider propagates and the module is never invoked.
   */
  @Override
  public VerificationCodeBuilderLifecycleListener get() {
    return provideVerificationCodeBuilderLifecycleListener(module, vcbProvider.get());
  }

  public static VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory create(
      VerificationCodeModule module, Provider<VerificationCodeBuilder> vcbProvider) {
    return new VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory(module, vcbProvider);
  }

  public static VerificationCodeBuilderLifecycleListener provideVerificationCodeBuilderLifecycleListener(
      VerificationCodeModule instance, VerificationCodeBuilder vcb) {
    // Only the listener returned by the module is checked, and the vcb argument goes to the module
    // as given.
    return Preconditions.checkNotNull(instance.provideVerificationCodeBuilderLifecycleListener(vcb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
