/*
 * Builds LoginUserPresenterImpl objects, which depend on six use cases: login, the token use case,
 * saving, fetching and deleting credentials, and home. Each dependency is stored as a provider
 * when the factory is made, and get() resolves all six before passing them through newInstance to
 * the presenter's constructor. Because the providers are only read inside get(), the factory can
 * be created before any of those use cases exist. create and the public constructor do the same
 * job, and newInstance is for callers that already hold the six objects.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl;

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsFetchUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsSaveUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginUserPresenterImpl_Factory implements Factory<LoginUserPresenterImpl> {
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider;

  /**
   * Saving, fetching and deleting credentials each have their own provider, so each may be bound
   * and scoped separately.
   */
  private final Provider<CredentialsSaveUseCase> credentialsSaveUseCaseProvider;

  private final Provider<CredentialsFetchUseCase> credentialsFetchUseCaseProvider;

  private final Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public LoginUserPresenterImpl_Factory(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<CredentialsSaveUseCase> credentialsSaveUseCaseProvider,
      Provider<CredentialsFetchUseCase> credentialsFetchUseCaseProvider,
      Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    // These lines only assign; no provider is called and none is checked for null, so a null here
    // surfaces as a NullPointerException on the first get().
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.mep3TokenUseCaseProvider = mep3TokenUseCaseProvider;
    this.credentialsSaveUseCaseProvider = credentialsSaveUseCaseProvider;
    this.credentialsFetchUseCaseProvider = credentialsFetchUseCaseProvider;
    this.credentialsDeleteUseCaseProvider = credentialsDeleteUseCaseProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public LoginUserPresenterImpl get() {
    // All six providers are asked on every call, left to right in the order listed, before the
    // presenter is constructed.
    return newInstance(
        loginUserUseCaseProvider.get(),
        mep3TokenUseCaseProvider.get(),
        credentialsSaveUseCaseProvider.get(),
        credentialsFetchUseCaseProvider.get(),
        credentialsDeleteUseCaseProvider.get(),
        homeUseCaseProvider.get());
  }

  public static LoginUserPresenterImpl_Factory create(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<CredentialsSaveUseCase> credentialsSaveUseCaseProvider,
      Provider<CredentialsFetchUseCase> credentialsFetchUseCaseProvider,
      Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new LoginUserPresenterImpl_Factory(
        loginUserUseCaseProvider,
        mep3TokenUseCaseProvider,
        credentialsSaveUseCaseProvider,
        credentialsFetchUseCaseProvider,
        credentialsDeleteUseCaseProvider,
        homeUseCaseProvider);
  }

  /**
   * Argument order must follow the presenter's constructor exactly. Adding a dependency means
   * changing the fields, this class's constructor, create, get() and this method together.
   */
  public static LoginUserPresenterImpl newInstance(
      LoginUserUseCase loginUserUseCase,
      Mep3TokenUseCase mep3TokenUseCase,
      CredentialsSaveUseCase credentialsSaveUseCase,
      CredentialsFetchUseCase credentialsFetchUseCase,
      CredentialsDeleteUseCase credentialsDeleteUseCase,
      HomeUseCase homeUseCase) {
    return new LoginUserPresenterImpl(
        loginUserUseCase,
        mep3TokenUseCase,
        credentialsSaveUseCase,
        credentialsFetchUseCase,
        credentialsDeleteUseCase,
        homeUseCase);
  }
}
