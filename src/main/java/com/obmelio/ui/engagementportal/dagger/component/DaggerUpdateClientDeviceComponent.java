/*
 * Satisfies UpdateClientDeviceComponent without providing anything. inject on HAMessagingService
 * has an empty body, and the ApplicationComponent given to the Builder is checked for presence but
 * not kept.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent;
import com.obmelio.ui.engagementportal.services.HAMessagingService;

import dagger.internal.Preconditions;

public final class DaggerUpdateClientDeviceComponent implements UpdateClientDeviceComponent {
  /**
   * The application component argument is accepted but not stored.
   */
  private DaggerUpdateClientDeviceComponent(ApplicationComponent applicationComponentParam) {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(HAMessagingService haMessagingService) {
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public UpdateClientDeviceComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was not called, even though the
      // value is not used afterwards.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerUpdateClientDeviceComponent(applicationComponent);
    }
  }
}
