/*
 * Dagger factory that makes a new Mep3ApiProvider on every get(). The factory itself is one shared
 * instance, created lazily by a nested holder class.
 */
package com.obmelio.ui.engagementportal.net.api;

import dagger.internal.Factory;

public final class Mep3ApiProvider_Factory implements Factory<Mep3ApiProvider> {
  @Override
  public Mep3ApiProvider get() {
    return newInstance();
  }

  public static Mep3ApiProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mep3ApiProvider newInstance() {
    return new Mep3ApiProvider();
  }

  /**
   * The JVM initialises this holder on first access, which makes the singleton lazy and
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final Mep3ApiProvider_Factory INSTANCE = new Mep3ApiProvider_Factory();
  }
}
