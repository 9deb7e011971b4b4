/*
 * Assembles a HomePresenterImpl from four use cases: three from the login package and a
 * HomeUseCase. The factory stores one provider per use case, and get() resolves all four and
 * passes them in constructor order through newInstance. create builds the factory from the same
 * four providers. Nothing is resolved until get() runs, so a use case is built only when a
 * presenter is actually requested.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl;

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterImpl_Factory implements Factory<HomePresenterImpl> {
  /**
   * Each use case is held as a provider, not as a value, so each presenter gets whatever the
   * provider returns at that moment.
   */
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider;

  private final Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public HomePresenterImpl_Factory(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.mep3TokenUseCaseProvider = mep3TokenUseCaseProvider;
    this.clientLoginSettingsUseCaseProvider = clientLoginSettingsUseCaseProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public HomePresenterImpl get() {
    // Every call yields a new presenter, since newInstance always calls the constructor; arguments
    // are evaluated left to right, so the login use case comes first and the home use case last.
    return newInstance(
        loginUserUseCaseProvider.get(),
        mep3TokenUseCaseProvider.get(),
        clientLoginSettingsUseCaseProvider.get(),
        homeUseCaseProvider.get());
  }

  public static HomePresenterImpl_Factory create(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new HomePresenterImpl_Factory(
        loginUserUseCaseProvider,
        mep3TokenUseCaseProvider,
        clientLoginSettingsUseCaseProvider,
        homeUseCaseProvider);
  }

  /**
   * Skips the providers entirely, for a caller that has already built the four use cases.
   */
  public static HomePresenterImpl newInstance(
      LoginUserUseCase loginUserUseCase,
      Mep3TokenUseCase mep3TokenUseCase,
      ClientLoginSettingsUseCase clientLoginSettingsUseCase,
      HomeUseCase homeUseCase) {
    return new HomePresenterImpl(
        loginUserUseCase,
        mep3TokenUseCase,
        clientLoginSettingsUseCase,
        homeUseCase);
  }
}
