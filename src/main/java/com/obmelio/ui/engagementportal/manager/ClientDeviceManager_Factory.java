/*
 * Dagger factory for ClientDeviceManager. It holds providers for the session repository,
 * SubscribeOn and ObserveOn values; each get pulls one value from every provider and hands them to
 * newInstance, which calls the constructor directly. The factory keeps no built instance, so
 * whether a manager is shared depends on the scope or caching provider wrapped around it.
 */
package com.obmelio.ui.engagementportal.manager;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDeviceManager_Factory implements Factory<ClientDeviceManager> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<com.obmelio.ui.engagementportal.scheduler.ObserveOn> observeOnProvider;

  public ClientDeviceManager_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<com.obmelio.ui.engagementportal.scheduler.ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  @Override
  public ClientDeviceManager get() {
    // All three providers are queried on every call, in constructor argument order, so two calls
    // can yield two separate managers.
    return newInstance(sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  /**
   * Static entry point for the component; it only stores the providers and builds nothing until
   * get is called.
   */
  public static ClientDeviceManager_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<com.obmelio.ui.engagementportal.scheduler.ObserveOn> observeOnProvider) {
    return new ClientDeviceManager_Factory(sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  /**
   * Static so code that already holds the three dependencies can build the manager without going
   * through providers.
   */
  public static ClientDeviceManager newInstance(SessionRepository sessionRepository,
      SubscribeOn subscribeOn,
      com.obmelio.ui.engagementportal.scheduler.ObserveOn observeOn) {
    return new ClientDeviceManager(sessionRepository, subscribeOn, observeOn);
  }
}
