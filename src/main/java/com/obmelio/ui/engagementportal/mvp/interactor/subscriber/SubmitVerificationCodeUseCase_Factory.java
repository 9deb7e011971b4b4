/*
 * Supplies SubmitVerificationCodeUseCase instances through Dagger's Factory contract. The factory
 * keeps three providers: SessionRepository, SubscribeOn and ObserveOn. It reads them only inside
 * get, which passes the resolved values to newInstance to construct the use case.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber;

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every field is final and assigned once, so a single factory can be reused for any number of get
 * calls.
 */
public final class SubmitVerificationCodeUseCase_Factory implements Factory<SubmitVerificationCodeUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SubscribeOn> subscribeOnProvider;

  private final Provider<ObserveOn> observeOnProvider;

  public SubmitVerificationCodeUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.subscribeOnProvider = subscribeOnProvider;
    this.observeOnProvider = observeOnProvider;
  }

  /**
   * A new SubmitVerificationCodeUseCase is built on each call. Whether dependencies repeat across
   * calls depends on the providers' own bindings.
   */
  @Override
  public SubmitVerificationCodeUseCase get() {
    return newInstance(
        sessionRepositoryProvider.get(), subscribeOnProvider.get(), observeOnProvider.get());
  }

  /**
   * Static alternative to the constructor, returning a factory that holds the three providers as
   * given.
   */
  public static SubmitVerificationCodeUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SubscribeOn> subscribeOnProvider,
      Provider<ObserveOn> observeOnProvider) {
    return new SubmitVerificationCodeUseCase_Factory(sessionRepositoryProvider, subscribeOnProvider, observeOnProvider);
  }

  /**
   * Used by get, and callable directly with already-built values. No provider lookup or validation
   * happens here.
   */
  public static SubmitVerificationCodeUseCase newInstance(SessionRepository sessionRepository, SubscribeOn subscribeOn, ObserveOn observeOn) {
    return new SubmitVerificationCodeUseCase(sessionRepository, subscribeOn, observeOn);
  }
}
