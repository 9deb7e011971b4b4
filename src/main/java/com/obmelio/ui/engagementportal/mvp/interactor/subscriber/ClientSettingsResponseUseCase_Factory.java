/*
 * Builds ClientSettingsResponseUseCase objects for Dagger from three providers: a
 * SessionRepository, a SubscribeOn and an ObserveOn. The constructor only stores the providers.
 * Each get call resolves all three and passes them to newInstance, which runs the use case
 * constructor.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientSettingsResponseUseCase_Factory implements Factory<ClientSettingsResponseUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public ClientSettingsResponseUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  /**
   * Returns a new use case on every call. Java evaluates arguments left to right, so the
   * repository provider is asked first, then subscribeOn, then observeOn.
   */
  @Override
  public ClientSettingsResponseUseCase get() {
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  public static ClientSettingsResponseUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new ClientSettingsResponseUseCase_Factory(sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  /**
   * Takes ready instances instead of providers, so a use case can be built without a Provider
   * wrapper. Arguments go to the constructor in the same order.
   */
  public static ClientSettingsResponseUseCase newInstance(SessionRepository sessionRepository, SubscribeOn subscribeOn, ObserveOn observeOn) {
    return new ClientSettingsResponseUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
