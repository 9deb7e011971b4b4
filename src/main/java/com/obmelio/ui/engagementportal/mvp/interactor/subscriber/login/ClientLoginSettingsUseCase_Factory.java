/*
 * Builds ClientLoginSettingsUseCase objects for injection from a session repository and two
 * scheduler values. The factory holds one provider for each of the three, and every get() call
 * asks all three for a value and hands them to newInstance, which calls the constructor. create is
 * the static way to build the factory, and newInstance lets a caller that already holds the three
 * objects skip the providers.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientLoginSettingsUseCase_Factory implements Factory<ClientLoginSettingsUseCase> {
  /**
   * Stored without being called, so building the factory never creates a repository or a
   * scheduler.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public ClientLoginSettingsUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider, Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  @Override
  public ClientLoginSettingsUseCase get() {
    // Java evaluates these arguments left to right, so the repository is fetched before both
    // scheduler values; a null provider fails here with a NullPointerException, not in the
    // constructor.
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  public static ClientLoginSettingsUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new ClientLoginSettingsUseCase_Factory(
        sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  public static ClientLoginSettingsUseCase newInstance(
      SessionRepository sessionRepository,
      SubscribeOn subscribeOn,
      ObserveOn observeOn) {
    return new ClientLoginSettingsUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
