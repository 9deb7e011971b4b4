/*
 * Produces OrgSearchBuilderLifecycleListener values by combining OrgSearchModule with an
 * OrgSearchBuilder from osbProvider. create() and the constructor only store both references. No
 * work happens until get(), which resolves the builder and hands it to the static provider method
 * for the module call and null check.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.listener.OrgSearchBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.model.builder.OrgSearchBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory implements Factory<OrgSearchBuilderLifecycleListener> {
  private final OrgSearchModule module;

  /**
   * This field is held as a Provider rather than as a builder, so resolution is deferred to each
   * get() call.
   */
  private final Provider<OrgSearchBuilder> osbProvider;

  public OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory(OrgSearchModule module,
      Provider<OrgSearchBuilder> osbProvider) {
    this.module = module;
    this.osbProvider = osbProvider;
  }

  /**
   * Pulls a builder from osbProvider on each get(), before the module runs, so whether listeners
   * share one builder depends on how that provider is bound.
   */
  @Override
  public OrgSearchBuilderLifecycleListener get() {
    return provideOrgSearchBuilderLifecycleListener(module, osbProvider.get());
  }

  public static OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory create(
      OrgSearchModule module, Provider<OrgSearchBuilder> osbProvider) {
    return new OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory(module, osbProvider);
  }

  public static OrgSearchBuilderLifecycleListener provideOrgSearchBuilderLifecycleListener(
      OrgSearchModule instance, OrgSearchBuilder osb) {
    // Callers with a builder already in hand may use this static method directly. A null listener
    // from the module throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideOrgSearchBuilderLifecycleListener(osb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
