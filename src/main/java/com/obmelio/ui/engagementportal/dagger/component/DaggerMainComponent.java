/*
 * Injects MainActivity with SharedPreferences obtained from an ApplicationComponent and exposes
 * the same lookup. The component holds no state apart from that parent. The builder accepts a
 * MainModule but discards it.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.MainActivity;
import com.obmelio.ui.MainActivity_MembersInjector;
import com.obmelio.ui.engagementportal.dagger.module.MainModule;
import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerMainComponent implements MainComponent {
  /**
   * The only dependency. Every preferences request is forwarded here without caching.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerMainComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Each call asks the parent again. A null result becomes a NullPointerException with the
    // message.
    return Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // The preferences are the only field this component sets on the activity.
    MainActivity_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /** @deprecated This module is declared, but an instance is not used in the component. This method is a no-op. */
    @Deprecated
    public Builder mainModule(MainModule mainModule) {
      // The null check still runs, so passing null throws even though the value is then discarded.
      Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public MainComponent build() {
      // Throws IllegalStateException if applicationComponent() was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerMainComponent(applicationComponent);
    }
  }
}
