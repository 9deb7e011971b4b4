/*
 * Provides OrgSearchPresenterImpl objects by gathering six use cases: the three from the login
 * package, a filtered search by query, credential deletion and home. The factory keeps one
 * provider per use case, and get() resolves each in turn and forwards them to newInstance, which
 * calls the presenter constructor in the same order. All but the search use case also appear in
 * other presenter factories in this package. Whether those factories share instances depends on
 * the providers' bindings. create wraps the public constructor.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl;

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.OrgSearchFilteredListByQueryUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgSearchPresenterImpl_Factory implements Factory<OrgSearchPresenterImpl> {
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider;

  private final Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider;

  private final Provider<OrgSearchFilteredListByQueryUseCase>
      orgSearchFilteredListByQueryUseCaseProvider;

  private final Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public OrgSearchPresenterImpl_Factory(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<OrgSearchFilteredListByQueryUseCase> orgSearchFilteredListByQueryUseCaseProvider,
      Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    // Each field takes its matching parameter; the constructor calls no provider, so building the
    // factory has no effect on the dependencies.
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.mep3TokenUseCaseProvider = mep3TokenUseCaseProvider;
    this.clientLoginSettingsUseCaseProvider = clientLoginSettingsUseCaseProvider;
    this.orgSearchFilteredListByQueryUseCaseProvider = orgSearchFilteredListByQueryUseCaseProvider;
    this.credentialsDeleteUseCaseProvider = credentialsDeleteUseCaseProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public OrgSearchPresenterImpl get() {
    // This makes six provider calls, left to right, then one constructor call. An exception thrown
    // by any provider stops the work before the presenter is built and propagates to the caller of
    // get().
    return newInstance(
        loginUserUseCaseProvider.get(),
        mep3TokenUseCaseProvider.get(),
        clientLoginSettingsUseCaseProvider.get(),
        orgSearchFilteredListByQueryUseCaseProvider.get(),
        credentialsDeleteUseCaseProvider.get(),
        homeUseCaseProvider.get());
  }

  public static OrgSearchPresenterImpl_Factory create(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<Mep3TokenUseCase> mep3TokenUseCaseProvider,
      Provider<ClientLoginSettingsUseCase> clientLoginSettingsUseCaseProvider,
      Provider<OrgSearchFilteredListByQueryUseCase> orgSearchFilteredListByQueryUseCaseProvider,
      Provider<CredentialsDeleteUseCase> credentialsDeleteUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new OrgSearchPresenterImpl_Factory(
        loginUserUseCaseProvider,
        mep3TokenUseCaseProvider,
        clientLoginSettingsUseCaseProvider,
        orgSearchFilteredListByQueryUseCaseProvider,
        credentialsDeleteUseCaseProvider,
        homeUseCaseProvider);
  }

  /**
   * This is a plain pass-through with no checks, so null use cases reach the presenter constructor
   * unchanged; tests can call it with hand-built use cases.
   */
  public static OrgSearchPresenterImpl newInstance(
      LoginUserUseCase loginUserUseCase,
      Mep3TokenUseCase mep3TokenUseCase,
      ClientLoginSettingsUseCase clientLoginSettingsUseCase,
      OrgSearchFilteredListByQueryUseCase orgSearchFilteredListByQueryUseCase,
      CredentialsDeleteUseCase credentialsDeleteUseCase,
      HomeUseCase homeUseCase) {
    return new OrgSearchPresenterImpl(
        loginUserUseCase,
        mep3TokenUseCase,
        clientLoginSettingsUseCase,
        orgSearchFilteredListByQueryUseCase,
        credentialsDeleteUseCase,
        homeUseCase);
  }
}
