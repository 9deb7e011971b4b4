/*
 * Builds the application's object graph. Builder collects module instances and hands them through
 * the private constructor to initialize, which wires one provider per dependency: the HTTP client,
 * Gson converter and RxJava call adapter feed one shared Retrofit builder, that builder feeds four
 * API services, and those services plus the credential manager feed the session repository. Most
 * providers are wrapped in DoubleCheck, so a value is created on its first get() and reused by
 * later callers of this component. The five accessor methods are the only public way to read
 * values out, and they work in any order once build() has returned.
 */
package com.obmelio.ui.engagementportal.dagger.setup.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvideApplicationContextFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvideObserveOnFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvideResourcesFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvideSessionRepositoryFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvideSubscribeOnFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule_ProvidesSharedPreferencesFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.ClientModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.ClientModule_ProvideClientFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonConverterModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonConverterModule_ProvideConverterFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonModule_ProvideGsonFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.HostModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.HostModule_ProvideNetworkTimeoutFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.LoggerModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.LoggerModule_ProvideLoggerFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule_ProvideIdentityServerApiServiceFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule_ProvideMep3ApiServiceFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule_ProvidePrivateApiServiceFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule_ProvidePublicApiServiceFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule_ProvideRetrofitBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.setup.module.RxJavaCallAdapterModule;
import com.obmelio.ui.engagementportal.dagger.setup.module.RxJavaCallAdapterModule_ProvideCallAdapterFactory;
import com.obmelio.ui.engagementportal.manager.CredentialManager;
import com.obmelio.ui.engagementportal.manager.CredentialManager_Factory;
import com.obmelio.ui.engagementportal.net.api.IdentityServerApiService;
import com.obmelio.ui.engagementportal.net.api.Mep3ApiProvider;
import com.obmelio.ui.engagementportal.net.api.Mep3ApiProvider_Factory;
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService;
import com.obmelio.ui.engagementportal.net.api.PrivateApiService;
import com.obmelio.ui.engagementportal.net.api.PublicApiService;
import com.obmelio.ui.engagementportal.net.repositories.SessionDataRepository;
import com.obmelio.ui.engagementportal.net.repositories.SessionDataRepository_Factory;
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Long> provideNetworkTimeoutProvider;

  /**
   * Only this field and sessionDataRepositoryProvider hold providers not wrapped in DoubleCheck,
   * so nothing here caches their values and each get() goes back to the factory.
   */
  private Provider<HttpLoggingInterceptor> provideLoggerProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Converter.Factory> provideConverterProvider;

  private Provider<CallAdapter.Factory> provideCallAdapterProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<PublicApiService> providePublicApiServiceProvider;

  private Provider<Mep3ApiService> provideMep3ApiServiceProvider;

  private Provider<PrivateApiService> providePrivateApiServiceProvider;

  private Provider<IdentityServerApiService> provideIdentityServerApiServiceProvider;

  private Provider<Mep3ApiProvider> mep3ApiProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<CredentialManager> credentialManagerProvider;

  /**
   * No DoubleCheck wrapper, but its only reader is the cached provideSessionRepositoryProvider, so
   * through that path it is asked for a value once per component.
   */
  private Provider<SessionDataRepository> sessionDataRepositoryProvider;

  private Provider<SessionRepository> provideSessionRepositoryProvider;

  private Provider<SubscribeOn> provideSubscribeOnProvider;

  private Provider<ObserveOn> provideObserveOnProvider;

  private Provider<Resources> provideResourcesProvider;

  /**
   * Private, so the only way to get an instance is builder().build(), which guarantees every
   * module argument is non-null before initialize runs.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      RetrofitModule retrofitModuleParam,
      ClientModule clientModuleParam,
      GsonConverterModule gsonConverterModuleParam,
      GsonModule gsonModuleParam,
      RxJavaCallAdapterModule rxJavaCallAdapterModuleParam,
      HostModule hostModuleParam,
      LoggerModule loggerModuleParam) {
    initialize(
        applicationModuleParam,
        retrofitModuleParam,
        clientModuleParam,
        gsonConverterModuleParam,
        gsonModuleParam,
        rxJavaCallAdapterModuleParam,
        hostModuleParam,
        loggerModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory is handed the current value of earlier provider fields,
   * so moving a line above one of its inputs would pass null into that factory. For example,
   * provideClientProvider must come after provideNetworkTimeoutProvider and provideLoggerProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam, final RetrofitModule retrofitModuleParam, final ClientModule clientModuleParam, final GsonConverterModule gsonConverterModuleParam, final GsonModule gsonModuleParam, final RxJavaCallAdapterModule rxJavaCallAdapterModuleParam, final HostModule hostModuleParam, final LoggerModule loggerModuleParam) {
    // DoubleCheck.provider memoizes the wrapped factory with thread-safe lazy initialization, so
    // the application context is resolved once and shared with both the session repository and
    // Resources.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
    this.provideNetworkTimeoutProvider = DoubleCheck.provider(HostModule_ProvideNetworkTimeoutFactory.create(hostModuleParam));
    this.provideLoggerProvider = LoggerModule_ProvideLoggerFactory.create(loggerModuleParam);
    // Because the client provider is cached, the timeout and logger are read only when the client
    // is first built; later changes to them do not reach an existing client.
    this.provideClientProvider = DoubleCheck.provider(ClientModule_ProvideClientFactory.create(clientModuleParam, provideNetworkTimeoutProvider, provideLoggerProvider));
    this.provideGsonProvider = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(gsonModuleParam));
    this.provideConverterProvider = DoubleCheck.provider(GsonConverterModule_ProvideConverterFactory.create(gsonConverterModuleParam, provideGsonProvider));
    this.provideCallAdapterProvider = DoubleCheck.provider(RxJavaCallAdapterModule_ProvideCallAdapterFactory.create(rxJavaCallAdapterModuleParam));
    // One cached Retrofit.Builder combines the client, converter and call adapter; the four
    // service providers below all receive this same builder instance.
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitBuilderFactory.create(retrofitModuleParam, provideClientProvider, provideConverterProvider, provideCallAdapterProvider));
    // Each API service is cached separately, so every consumer of a given service shares one
    // instance for the component's lifetime.
    this.providePublicApiServiceProvider = DoubleCheck.provider(RetrofitModule_ProvidePublicApiServiceFactory.create(retrofitModuleParam, provideRetrofitBuilderProvider));
    this.provideMep3ApiServiceProvider = DoubleCheck.provider(RetrofitModule_ProvideMep3ApiServiceFactory.create(retrofitModuleParam, provideRetrofitBuilderProvider));
    this.providePrivateApiServiceProvider = DoubleCheck.provider(RetrofitModule_ProvidePrivateApiServiceFactory.create(retrofitModuleParam, provideRetrofitBuilderProvider));
    this.provideIdentityServerApiServiceProvider = DoubleCheck.provider(RetrofitModule_ProvideIdentityServerApiServiceFactory.create(retrofitModuleParam, provideRetrofitBuilderProvider));
    // Mep3ApiProvider takes no module and no inputs here, unlike the services above, which all
    // depend on the Retrofit builder.
    this.mep3ApiProvider = DoubleCheck.provider(Mep3ApiProvider_Factory.create());
    this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(applicationModuleParam));
    // The credential manager reads from the same cached SharedPreferences instance that
    // sharedPreferences() returns to outside callers.
    this.credentialManagerProvider = DoubleCheck.provider(CredentialManager_Factory.create(providesSharedPreferencesProvider));
    // Gathers the context, all four API services, Mep3ApiProvider and the credential manager;
    // building it forces the whole network chain above to be created if it has not been already.
    this.sessionDataRepositoryProvider = SessionDataRepository_Factory.create(provideApplicationContextProvider, providePublicApiServiceProvider, provideMep3ApiServiceProvider, providePrivateApiServiceProvider, provideIdentityServerApiServiceProvider, mep3ApiProvider, credentialManagerProvider);
    // The module turns the concrete SessionDataRepository into the SessionRepository handed out by
    // sessionRepository(); caching here makes that one instance per component.
    this.provideSessionRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSessionRepositoryFactory.create(applicationModuleParam, sessionDataRepositoryProvider));
    this.provideSubscribeOnProvider = DoubleCheck.provider(ApplicationModule_ProvideSubscribeOnFactory.create(applicationModuleParam));
    this.provideObserveOnProvider = DoubleCheck.provider(ApplicationModule_ProvideObserveOnFactory.create(applicationModuleParam));
    // Resources is derived from the cached application context, so it is the same object on every
    // call to resources().
    this.provideResourcesProvider = DoubleCheck.provider(ApplicationModule_ProvideResourcesFactory.create(applicationModuleParam, provideApplicationContextProvider));
  }

  /**
   * The first call builds the whole chain behind the repository (client, Retrofit builder,
   * services, credentials); later calls return the cached instance.
   */
  @Override
  public SessionRepository sessionRepository() {
    return provideSessionRepositoryProvider.get();
  }

  /**
   * Cached, so callers share one SubscribeOn instance.
   */
  @Override
  public SubscribeOn subscribeOn() {
    return provideSubscribeOnProvider.get();
  }

  /**
   * Cached, so callers share one ObserveOn instance.
   */
  @Override
  public ObserveOn observeOn() {
    return provideObserveOnProvider.get();
  }

  /**
   * Same instance the credential manager was built with, so edits made through it are visible to
   * that manager.
   */
  @Override
  public SharedPreferences sharedPreferences() {
    return providesSharedPreferencesProvider.get();
  }

  @Override
  public Resources resources() {
    return provideResourcesProvider.get();
  }

  /**
   * Collects module instances before the component exists; only applicationModule must be set, and
   * build() creates the rest with no-arg constructors when they are absent.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private RetrofitModule retrofitModule;

    private ClientModule clientModule;

    private GsonConverterModule gsonConverterModule;

    private GsonModule gsonModule;

    private RxJavaCallAdapterModule rxJavaCallAdapterModule;

    private HostModule hostModule;

    private LoggerModule loggerModule;

    private Builder() {
    }

    /**
     * checkNotNull throws a NullPointerException on null, so a setter can never clear a module
     * back to its default.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional: if never called, build() falls back to new RetrofitModule().
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    public Builder gsonConverterModule(GsonConverterModule gsonConverterModule) {
      this.gsonConverterModule = Preconditions.checkNotNull(gsonConverterModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    public Builder rxJavaCallAdapterModule(RxJavaCallAdapterModule rxJavaCallAdapterModule) {
      this.rxJavaCallAdapterModule = Preconditions.checkNotNull(rxJavaCallAdapterModule);
      return this;
    }

    /**
     * Optional: if never called, build() uses new HostModule(), which then supplies the network
     * timeout read by the client.
     */
    public Builder hostModule(HostModule hostModule) {
      this.hostModule = Preconditions.checkNotNull(hostModule);
      return this;
    }

    public Builder loggerModule(LoggerModule loggerModule) {
      this.loggerModule = Preconditions.checkNotNull(loggerModule);
      return this;
    }

    /**
     * Each call creates a new component with its own providers and cached values, so two builds
     * never share instances.
     */
    public ApplicationComponent build() {
      // Throws an IllegalStateException if applicationModule was never set, because it has no
      // default and supplies the context, preferences, schedulers and session repository binding.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // The remaining modules are filled in lazily so callers only need to pass the ones they want
      // to replace.
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (gsonConverterModule == null) {
        this.gsonConverterModule = new GsonConverterModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (rxJavaCallAdapterModule == null) {
        this.rxJavaCallAdapterModule = new RxJavaCallAdapterModule();
      }
      if (hostModule == null) {
        this.hostModule = new HostModule();
      }
      if (loggerModule == null) {
        this.loggerModule = new LoggerModule();
      }
      // Argument order must match the constructor's parameter order, which differs from the order
      // of the fields above.
      return new DaggerApplicationComponent(applicationModule, retrofitModule, clientModule, gsonConverterModule, gsonModule, rxJavaCallAdapterModule, hostModule, loggerModule);
    }
  }
}
