/*
 * Supplies Resources for injection by combining the ApplicationModule with a Context taken from a
 * separate provider. get() first obtains the Context, then passes it to the static
 * provideResources, which asks the module for the Resources and rejects a null result.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourcesFactory implements Factory<Resources> {
  private final ApplicationModule module;

  /**
   * Read only inside get(), so no Context is requested until Resources are actually needed.
   */
  private final Provider<Context> applicationContextProvider;

  public ApplicationModule_ProvideResourcesFactory(ApplicationModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public Resources get() {
    // The Context is fetched at call time rather than at construction, so each get() calls the
    // Context provider again before calling the module.
    return provideResources(module, applicationContextProvider.get());
  }

  public static ApplicationModule_ProvideResourcesFactory create(ApplicationModule module,
      Provider<Context> applicationContextProvider) {
    return new ApplicationModule_ProvideResourcesFactory(module, applicationContextProvider);
  }

  /**
   * Throws NullPointerException with the given message when the module returns null for the given
   * context.
   */
  public static Resources provideResources(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
