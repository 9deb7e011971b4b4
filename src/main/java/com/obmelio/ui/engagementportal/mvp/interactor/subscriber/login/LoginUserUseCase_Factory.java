/*
 * Supplies LoginUserUseCase objects through three stored providers. get() asks each provider for
 * its value, and the static newInstance passes those values straight to the constructor.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginUserUseCase_Factory implements Factory<LoginUserUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public LoginUserUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    // The constructor only stores the providers and checks none of them, so a missing or null one
    // shows up on the first get().
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  @Override
  public LoginUserUseCase get() {
    // Every get() asks all three providers again, so whether callers share one repository or
    // scheduler depends on how those providers are bound, not on this class.
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  public static LoginUserUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new LoginUserUseCase_Factory(
        sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  public static LoginUserUseCase newInstance(
      SessionRepository sessionRepository,
      SubscribeOn subscribeOn,
      ObserveOn observeOn) {
    // Arguments go to the constructor in this order: repository, then subscribe scheduler, then
    // observe scheduler.
    return new LoginUserUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
