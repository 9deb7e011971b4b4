/*
 * Wraps VerificationCodeModule behind Dagger's Factory of VerificationCodeBuilder: get() passes
 * the stored module to the static provideVerificationCodeBuilder, which invokes the module and
 * turns a null result into a NullPointerException.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.model.builder.VerificationCodeBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerificationCodeModule_ProvideVerificationCodeBuilderFactory implements Factory<VerificationCodeBuilder> {
  private final VerificationCodeModule module;

  public VerificationCodeModule_ProvideVerificationCodeBuilderFactory(
      VerificationCodeModule module) {
    this.module = module;
  }

  @Override
  public VerificationCodeBuilder get() {
    return provideVerificationCodeBuilder(module);
  }

  public static VerificationCodeModule_ProvideVerificationCodeBuilderFactory create(
      VerificationCodeModule module) {
    return new VerificationCodeModule_ProvideVerificationCodeBuilderFactory(module);
  }

  /**
   * This method can be used without constructing the factory. The module is the only input, and
   * the builder it returns is handed back as given once it is known to be non-null.
   */
  public static VerificationCodeBuilder provideVerificationCodeBuilder(
      VerificationCodeModule instance) {
    return Preconditions.checkNotNull(instance.provideVerificationCodeBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
