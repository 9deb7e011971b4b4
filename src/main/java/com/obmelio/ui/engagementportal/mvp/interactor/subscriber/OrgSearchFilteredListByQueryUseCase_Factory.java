/*
 * Provides OrgSearchFilteredListByQueryUseCase instances to Dagger. The factory holds providers
 * for a SessionRepository, a SubscribeOn and an ObserveOn. It pulls one value from each whenever
 * get is called, then builds the use case through newInstance. Creating the factory through create
 * or the constructor resolves nothing yet.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgSearchFilteredListByQueryUseCase_Factory implements Factory<OrgSearchFilteredListByQueryUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  /**
   * Last of the three providers. Its value is passed as the final constructor argument.
   */
  private final Provider<ObserveOn> observeOnProvider;

  public OrgSearchFilteredListByQueryUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  /**
   * Returns a fresh OrgSearchFilteredListByQueryUseCase per request. The factory itself keeps no
   * state beyond the three final provider references.
   */
  @Override
  public OrgSearchFilteredListByQueryUseCase get() {
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  /**
   * Convenience wrapper around the public constructor, with the same argument order: repository,
   * subscribeOn, observeOn.
   */
  public static OrgSearchFilteredListByQueryUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new OrgSearchFilteredListByQueryUseCase_Factory(sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  /**
   * Static builder that takes resolved dependencies. The use case can be created outside Dagger,
   * with any values the caller chooses.
   */
  public static OrgSearchFilteredListByQueryUseCase newInstance(SessionRepository sessionRepository, SubscribeOn subscribeOn, ObserveOn observeOn) {
    return new OrgSearchFilteredListByQueryUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
