/*
 * Builds the controller-level component from a ControllerModule and an ApplicationComponent. The
 * Navigator comes from the module and is wrapped in DoubleCheck, so the first request creates it
 * and every later request on this component returns that same object. Every other dependency is
 * forwarded to the application component on each call and null-checked there. The builder must be
 * given both inputs before build().
 */
package com.obmelio.ui.engagementportal.dagger;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent;
import com.obmelio.ui.engagementportal.navigation.Navigator;
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository;
import com.obmelio.ui.engagementportal.scheduler.ObserveOn;
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerControllerComponent implements ControllerComponent {
  /**
   * Source for the session repository, schedulers, preferences and resources, none of which are
   * cached here.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Not final because it is assigned in initialize, which the constructor runs once before the
   * component is returned.
   */
  private Provider<Navigator> provideNavigatorProvider;

  private DaggerControllerComponent(ControllerModule controllerModule,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    initialize(controllerModule, applicationComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ControllerModule controllerModule,
      final ApplicationComponent applicationComponentParam) {
    // DoubleCheck memoizes the factory with locking. The first navigator() call runs the module's
    // provideNavigator, and later calls return the stored result, even across threads.
    this.provideNavigatorProvider = DoubleCheck.provider(ControllerModule_ProvideNavigatorFactory.create(controllerModule));
  }

  @Override
  public Navigator navigator() {
    return provideNavigatorProvider.get();
  }

  @Override
  public SessionRepository sessionRepository() {
    // Queried fresh each time, so sharing of the repository is decided by the application
    // component, not here.
    return Preconditions.checkNotNull(applicationComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SubscribeOn subscribeOn() {
    return Preconditions.checkNotNull(applicationComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ObserveOn observeOn() {
    return Preconditions.checkNotNull(applicationComponent.observeOn(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Resources resources() {
    return Preconditions.checkNotNull(applicationComponent.resources(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private ControllerModule controllerModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder controllerModule(ControllerModule controllerModule) {
      // A null argument fails at this call rather than being caught later by build().
      this.controllerModule = Preconditions.checkNotNull(controllerModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ControllerComponent build() {
      // Throws IllegalStateException if controllerModule() was never called, and the next line
      // does the same for the application component.
      Preconditions.checkBuilderRequirement(controllerModule, ControllerModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerControllerComponent(controllerModule, applicationComponent);
    }
  }
}
