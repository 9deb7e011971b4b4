/*
 * Dagger factory for SessionDataRepository. It stores seven dependency providers. On each get() it
 * resolves each of them once and passes the results to newInstance, which calls the repository
 * constructor. create() and newInstance() are static entry points: the first wraps the providers
 * in a factory, and the second builds a repository from values that are already resolved.
 */
package com.obmelio.ui.engagementportal.net.repositories;

import android.content.Context;

import com.obmelio.ui.engagementportal.manager.CredentialManager;
import com.obmelio.ui.engagementportal.net.api.IdentityServerApiService;
import com.obmelio.ui.engagementportal.net.api.Mep3ApiProvider;
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService;
import com.obmelio.ui.engagementportal.net.api.PrivateApiService;
import com.obmelio.ui.engagementportal.net.api.PublicApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDataRepository_Factory implements Factory<SessionDataRepository> {
  /**
   * Only providers are stored here, so nothing is resolved until get() runs. Whether a call
   * returns a shared or a new object depends on how each provider is scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PublicApiService> publicApiServiceProvider;

  private final Provider<Mep3ApiService> mep3ApiServiceProvider;

  private final Provider<PrivateApiService> privateApiServiceProvider;

  private final Provider<IdentityServerApiService> identityServerApiServiceProvider;

  /**
   * This supplies the Mep3ApiProvider object, not a Mep3ApiService. The field name has no Provider
   * suffix, unlike its siblings.
   */
  private final Provider<Mep3ApiProvider> mep3ApiProvider;

  private final Provider<CredentialManager> credentialManagerProvider;

  public SessionDataRepository_Factory(Provider<Context> contextProvider,
      Provider<PublicApiService> publicApiServiceProvider,
      Provider<Mep3ApiService> mep3ApiServiceProvider,
      Provider<PrivateApiService> privateApiServiceProvider,
      Provider<IdentityServerApiService> identityServerApiServiceProvider,
      Provider<Mep3ApiProvider> mep3ApiProvider,
      Provider<CredentialManager> credentialManagerProvider) {
    this.contextProvider = contextProvider;
    this.publicApiServiceProvider = publicApiServiceProvider;
    this.mep3ApiServiceProvider = mep3ApiServiceProvider;
    this.privateApiServiceProvider = privateApiServiceProvider;
    this.identityServerApiServiceProvider = identityServerApiServiceProvider;
    this.mep3ApiProvider = mep3ApiProvider;
    this.credentialManagerProvider = credentialManagerProvider;
  }

  @Override
  public SessionDataRepository get() {
    // Every call asks each of the seven providers for a value and builds a new repository. The
    // arguments must stay in the order newInstance declares.
    return newInstance(contextProvider.get(), publicApiServiceProvider.get(), mep3ApiServiceProvider.get(), privateApiServiceProvider.get(), identityServerApiServiceProvider.get(), mep3ApiProvider.get(), credentialManagerProvider.get());
  }

  /**
   * Same as calling the constructor. It gives generated component code a static factory method to
   * use.
   */
  public static SessionDataRepository_Factory create(Provider<Context> contextProvider,
      Provider<PublicApiService> publicApiServiceProvider,
      Provider<Mep3ApiService> mep3ApiServiceProvider,
      Provider<PrivateApiService> privateApiServiceProvider,
      Provider<IdentityServerApiService> identityServerApiServiceProvider,
      Provider<Mep3ApiProvider> mep3ApiProvider,
      Provider<CredentialManager> credentialManagerProvider) {
    return new SessionDataRepository_Factory(contextProvider, publicApiServiceProvider, mep3ApiServiceProvider, privateApiServiceProvider, identityServerApiServiceProvider, mep3ApiProvider, credentialManagerProvider);
  }

  /**
   * Builds the repository straight from resolved values, so tests or other code can skip the
   * providers. The parameter order mirrors the SessionDataRepository constructor.
   */
  public static SessionDataRepository newInstance(Context context, PublicApiService publicApiService,
      Mep3ApiService mep3ApiService, PrivateApiService privateApiService,
      IdentityServerApiService identityServerApiService, Mep3ApiProvider mep3ApiProvider,
      CredentialManager credentialManager) {
    return new SessionDataRepository(context, publicApiService, mep3ApiService, privateApiService, identityServerApiService, mep3ApiProvider, credentialManager);
  }
}
