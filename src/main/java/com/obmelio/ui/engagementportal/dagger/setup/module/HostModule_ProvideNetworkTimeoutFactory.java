/*
 * Supplies the network timeout as a Long for injection by reading it from the HostModule held
 * since construction.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module;

import dagger.internal.Factory;

public final class HostModule_ProvideNetworkTimeoutFactory implements Factory<Long> {
  private final HostModule module;

  public HostModule_ProvideNetworkTimeoutFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return provideNetworkTimeout(module);
  }

  public static HostModule_ProvideNetworkTimeoutFactory create(HostModule module) {
    return new HostModule_ProvideNetworkTimeoutFactory(module);
  }

  /**
   * No null check is needed because the module returns a primitive long; get() autoboxes it, so a
   * module value of 30 reaches callers as Long 30.
   */
  public static long provideNetworkTimeout(HostModule instance) {
    return instance.provideNetworkTimeout();
  }
}
