/*
 * Exposes LoginUserModule's builder method through Dagger's Factory interface: get() forwards the
 * stored module to the static provideLoginUserBuilder, which fails fast on null.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.model.builder.LoginUserBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginUserModule_ProvideLoginUserBuilderFactory implements Factory<LoginUserBuilder> {
  private final LoginUserModule module;

  public LoginUserModule_ProvideLoginUserBuilderFactory(LoginUserModule module) {
    this.module = module;
  }

  @Override
  public LoginUserBuilder get() {
    return provideLoginUserBuilder(module);
  }

  public static LoginUserModule_ProvideLoginUserBuilderFactory create(LoginUserModule module) {
    return new LoginUserModule_ProvideLoginUserBuilderFactory(module);
  }

  public static LoginUserBuilder provideLoginUserBuilder(LoginUserModule instance) {
    // A null from the module throws NullPointerException with this message, so anything that calls
    // get() never receives a null LoginUserBuilder.
    return Preconditions.checkNotNull(instance.provideLoginUserBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
