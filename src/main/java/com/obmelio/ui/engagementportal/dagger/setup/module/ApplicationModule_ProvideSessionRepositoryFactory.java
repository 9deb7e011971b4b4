/*
 * Supplies a SessionRepository for injection by giving a SessionDataRepository to the
 * ApplicationModule and returning what the module builds from it. get() pulls the
 * SessionDataRepository from its provider, then passes both to the static
 * provideSessionRepository, which also serves callers that already hold the dependency.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import com.obmelio.ui.engagementportal.net.repositories.SessionDataRepository;
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSessionRepositoryFactory implements Factory<SessionRepository> {
  private final ApplicationModule module;

  /**
   * Source of the SessionDataRepository handed to the module; it is queried only when get() runs,
   * not when this object is built.
   */
  private final Provider<SessionDataRepository> sessionDataRepositoryProvider;

  public ApplicationModule_ProvideSessionRepositoryFactory(ApplicationModule module,
      Provider<SessionDataRepository> sessionDataRepositoryProvider) {
    this.module = module;
    this.sessionDataRepositoryProvider = sessionDataRepositoryProvider;
  }

  @Override
  public SessionRepository get() {
    // The dependency is obtained first, then passed on, so a failure inside the
    // SessionDataRepository provider surfaces here before the module method is reached.
    return provideSessionRepository(module, sessionDataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideSessionRepositoryFactory create(ApplicationModule module,
      Provider<SessionDataRepository> sessionDataRepositoryProvider) {
    return new ApplicationModule_ProvideSessionRepositoryFactory(module, sessionDataRepositoryProvider);
  }

  /**
   * A null SessionRepository from the module is turned into a NullPointerException carrying this
   * message, so the declared return type is never null.
   */
  public static SessionRepository provideSessionRepository(ApplicationModule instance,
      SessionDataRepository sessionDataRepository) {
    return Preconditions.checkNotNull(instance.provideSessionRepository(sessionDataRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
