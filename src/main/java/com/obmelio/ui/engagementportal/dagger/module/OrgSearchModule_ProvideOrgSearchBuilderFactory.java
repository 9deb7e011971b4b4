/*
 * Adapts OrgSearchModule to Dagger's Factory of OrgSearchBuilder: each get() calls the module's
 * provideOrgSearchBuilder through the static helper and returns the result after a null check.
 */
package com.obmelio.ui.engagementportal.dagger.module;

import com.obmelio.ui.engagementportal.model.builder.OrgSearchBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgSearchModule_ProvideOrgSearchBuilderFactory implements Factory<OrgSearchBuilder> {
  private final OrgSearchModule module;

  public OrgSearchModule_ProvideOrgSearchBuilderFactory(OrgSearchModule module) {
    this.module = module;
  }

  @Override
  public OrgSearchBuilder get() {
    return provideOrgSearchBuilder(module);
  }

  public static OrgSearchModule_ProvideOrgSearchBuilderFactory create(OrgSearchModule module) {
    return new OrgSearchModule_ProvideOrgSearchBuilderFactory(module);
  }

  /**
   * Nothing is cached here, so the module alone decides whether repeated get() calls return the
   * same builder.
   */
  public static OrgSearchBuilder provideOrgSearchBuilder(OrgSearchModule instance) {
    return Preconditions.checkNotNull(instance.provideOrgSearchBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
