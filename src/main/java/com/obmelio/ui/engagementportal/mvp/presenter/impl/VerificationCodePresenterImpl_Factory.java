/*
 * Creates VerificationCodePresenterImpl objects from the three login-package use cases plus a use
 * case for submitting a verification code. The four dependencies are held as providers and
 * resolved together whenever get() runs, then passed through newInstance to the presenter
 * constructor in a fixed order. create builds the factory from the same providers, and newInstance
 * serves callers that already hold all four use cases.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl;

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.SubmitVerificationCodeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationCodePresenterImpl_Factory
    implements Factory<VerificationCodePresenterImpl> {
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider;

  private final Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider;

  /**
   * This one is resolved last in get(), after the three login-package use cases.
   */
  private final Provider<SubmitVerificationCodeUseCase>
      submitVerificationCodeUseCaseProvider;

  public VerificationCodePresenterImpl_Factory(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<SubmitVerificationCodeUseCase> submitVerificationCodeUseCaseProvider) {
    // No provider is invoked here; each is read for the first time when get() is called.
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.mep3TokenUseCaseProvider = mep3TokenUseCaseProvider;
    this.clientLoginSettingsUseCaseProvider = clientLoginSettingsUseCaseProvider;
    this.submitVerificationCodeUseCaseProvider = submitVerificationCodeUseCaseProvider;
  }

  @Override
  public VerificationCodePresenterImpl get() {
    // Every provider is asked on every call and a new presenter is built each time, so two calls
    // never return the same presenter object.
    return newInstance(
        loginUserUseCaseProvider.get(),
        mep3TokenUseCaseProvider.get(),
        clientLoginSettingsUseCaseProvider.get(),
        submitVerificationCodeUseCaseProvider.get());
  }

  public static VerificationCodePresenterImpl_Factory create(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<SubmitVerificationCodeUseCase> submitVerificationCodeUseCaseProvider) {
    return new VerificationCodePresenterImpl_Factory(
        loginUserUseCaseProvider,
        mep3TokenUseCaseProvider,
        clientLoginSettingsUseCaseProvider,
        submitVerificationCodeUseCaseProvider);
  }

  public static VerificationCodePresenterImpl newInstance(
      LoginUserUseCase loginUserUseCase,
      Mep3TokenUseCase mep3TokenUseCase,
      ClientLoginSettingsUseCase clientLoginSettingsUseCase,
      SubmitVerificationCodeUseCase submitVerificationCodeUseCase) {
    // Arguments follow the presenter's constructor order, so changing that order means changing
    // get() and this call together.
    return new VerificationCodePresenterImpl(
        loginUserUseCase,
        mep3TokenUseCase,
        clientLoginSettingsUseCase,
        submitVerificationCodeUseCase);
  }
}
