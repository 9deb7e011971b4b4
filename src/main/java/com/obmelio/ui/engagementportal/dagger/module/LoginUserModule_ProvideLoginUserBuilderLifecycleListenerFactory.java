/*
 * Builds LoginUserBuilderLifecycleListener instances from LoginUserModule, feeding each call a
 * LoginUserBuilder taken from lubProvider. On the instance path, get() resolves the builder and
 * then calls the static provideLoginUserBuilderLifecycleListener, which runs the module method and
 * rejects a null listener.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.LoginUserBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory implements Factory<LoginUserBuilderLifecycleListener> {
  private final LoginUserModule module;

  private final Provider<LoginUserBuilder> lubProvider;

  public LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory(LoginUserModule module,
      Provider<LoginUserBuilder> lubProvider) {
    this.module = module;
    this.lubProvider = lubProvider;
  }

  @Override
  public LoginUserBuilderLifecycleListener get() {
    // The builder is obtained before the module is called, so an exception from lubProvider
    // propagates and no listener is made.
    return provideLoginUserBuilderLifecycleListener(module, lubProvider.get());
  }

  public static LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory create(
      LoginUserModule module, Provider<LoginUserBuilder> lubProvider) {
    return new LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory(module, lubProvider);
  }

  public static LoginUserBuilderLifecycleListener provideLoginUserBuilderLifecycleListener(
      LoginUserModule instance, LoginUserBuilder lub) {
    // The lub argument is passed through without a check, and only the returned listener is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideLoginUserBuilderLifecycleListener(lub), "Cannot return null from a non-@Nullable @Provides method");
  }
}
