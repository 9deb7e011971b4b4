/*
 * Creates Mep3TokenUseCase instances from a session repository and two scheduler values, each
 * obtained through a provider stored at construction. Callers build the factory with create, then
 * call get() whenever a use case is needed. newInstance is the direct path when the three objects
 * are already in hand.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Mep3TokenUseCase_Factory implements Factory<Mep3TokenUseCase> {
  /**
   * The three providers are final and set once, so a factory instance always resolves from the
   * same sources.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public Mep3TokenUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  @Override
  public Mep3TokenUseCase get() {
    // There is no caching here: two get() calls produce two Mep3TokenUseCase objects, even if the
    // providers return the same repository both times.
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  public static Mep3TokenUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new Mep3TokenUseCase_Factory(
        sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  public static Mep3TokenUseCase newInstance(
      SessionRepository sessionRepository,
      SubscribeOn subscribeOn,
      ObserveOn observeOn) {
    return new Mep3TokenUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
