/*
 * Supplies CredentialsDeleteUseCase instances to Dagger from providers for a SessionRepository and
 * the SubscribeOn and ObserveOn types. Nothing is resolved when the factory is built. Every get
 * call pulls one value from each provider and builds the use case through newInstance.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsDeleteUseCase_Factory implements Factory<CredentialsDeleteUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public CredentialsDeleteUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  /**
   * Constructs a fresh CredentialsDeleteUseCase per call. Whether the three dependencies are
   * shared between calls depends only on what the providers hand back.
   */
  @Override
  public CredentialsDeleteUseCase get() {
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  /**
   * Static counterpart of the public constructor; it takes the same three providers in the same
   * order.
   */
  public static CredentialsDeleteUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new CredentialsDeleteUseCase_Factory(sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  public static CredentialsDeleteUseCase newInstance(SessionRepository sessionRepository, SubscribeOn subscribeOn, ObserveOn observeOn) {
    return new CredentialsDeleteUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
