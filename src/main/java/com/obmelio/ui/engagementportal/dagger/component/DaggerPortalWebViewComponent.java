/*
 * Wires the portal web-view screens by building a presenter from three use cases and injecting a
 * lifecycle listener and SharedPreferences into PortalWebViewController and Mep3WebViewController.
 * Both controllers go through the same BaseWebViewController_MembersInjector calls, so they
 * receive identical kinds of dependencies. Each use case and each listener is created anew per
 * call from the parent ControllerComponent and the PortalWebViewModule. The Builder requires the
 * parent component and defaults the module when it is not set.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.controllers.portal.BaseWebViewController_MembersInjector;
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController;
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController;
import com.obmelio.ui.engagementportal.dagger.ControllerComponent;
import com.obmelio.ui.engagementportal.dagger.module.PortalWebViewModule;
import com.obmelio.ui.engagementportal.dagger.module.PortalWebViewModule_ProvidePortalWebViewBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.module.PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory;
import com.obmelio.ui.engagementportal.listener.PortalWebViewBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.ClientSettingsResponseUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HealthDataFitnessDeviceUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.RegisterDeviceUseCase;
import com.obmelio.ui.engagementportal.mvp.presenter.impl.PortalWebViewPresenterImpl;

import dagger.internal.Preconditions;

public final class DaggerPortalWebViewComponent implements PortalWebViewComponent {
  /**
   * Source of the session repository, the subscribeOn/observeOn values and SharedPreferences,
   * which are fetched again on each request.
   */
  private final ControllerComponent controllerComponent;

  /**
   * Only feeds the web-view builder and listener providers. It is non-null once build() has run.
   */
  private final PortalWebViewModule portalWebViewModule;

  private DaggerPortalWebViewComponent(PortalWebViewModule portalWebViewModuleParam,
      ControllerComponent controllerComponentParam) {
    this.controllerComponent = controllerComponentParam;
    this.portalWebViewModule = portalWebViewModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ClientSettingsResponseUseCase getClientSettingsResponseUseCase() {
    // A new use case on each call. Any null from the three parent methods throws
    // NullPointerException with the given message.
    return new ClientSettingsResponseUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same construction pattern as the use case above, using the same three parent values.
   */
  private HealthDataFitnessDeviceUseCase getHealthDataFitnessDeviceUseCase() {
    return new HealthDataFitnessDeviceUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private RegisterDeviceUseCase getRegisterDeviceUseCase() {
    // Same pattern again. The three use cases built here are exactly the three the presenter
    // takes.
    return new RegisterDeviceUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private PortalWebViewBuilderLifecycleListener getPortalWebViewBuilderLifecycleListener() {
    // The module's web-view builder is produced first and then passed into the listener provider.
    // Each call therefore creates a separate builder and listener.
    return PortalWebViewModule_ProvidePortalWebViewBuilderLifecycleListenerFactory.providePortalWebViewBuilderLifecycleListener(portalWebViewModule, PortalWebViewModule_ProvidePortalWebViewBuilderFactory.providePortalWebViewBuilder(portalWebViewModule));
  }

  @Override
  public PortalWebViewPresenterImpl portalWebViewPresenter() {
    // The constructor arguments are positional, in the order client settings, health data and
    // register device. Each call returns an independent presenter.
    return new PortalWebViewPresenterImpl(getClientSettingsResponseUseCase(), getHealthDataFitnessDeviceUseCase(), getRegisterDeviceUseCase());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Passes through the parent's SharedPreferences, turning a null result into a
    // NullPointerException.
    return Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(PortalWebViewController portalWebViewController) {
    // Overload resolution on the static argument type picks this method or the Mep3 one. The
    // injected instance is returned internally and ignored.
    injectPortalWebViewController(portalWebViewController);
  }

  @Override
  public void inject(Mep3WebViewController mep3WebViewController) {
    // Separate overload for Mep3WebViewController. It applies the same injection steps as the
    // portal controller.
    injectMep3WebViewController(mep3WebViewController);
  }

  private PortalWebViewController injectPortalWebViewController(PortalWebViewController instance) {
    // Listener first, then SharedPreferences, both through the base-controller injector shared
    // with the Mep3 path.
    BaseWebViewController_MembersInjector.injectPortalWebViewBuilderLifecycleListener(instance, getPortalWebViewBuilderLifecycleListener());
    BaseWebViewController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private Mep3WebViewController injectMep3WebViewController(Mep3WebViewController instance) {
    // Uses the same base injector as the portal path but gets its own new listener and builder.
    BaseWebViewController_MembersInjector.injectPortalWebViewBuilderLifecycleListener(instance, getPortalWebViewBuilderLifecycleListener());
    BaseWebViewController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the module and parent component. Both start null.
   */
  public static final class Builder {
    private PortalWebViewModule portalWebViewModule;

    private ControllerComponent controllerComponent;

    private Builder() {
    }

    public Builder portalWebViewModule(PortalWebViewModule portalWebViewModule) {
      // An explicit null module is refused here. Leaving it unset is how to get the default.
      this.portalWebViewModule = Preconditions.checkNotNull(portalWebViewModule);
      return this;
    }

    public Builder controllerComponent(ControllerComponent controllerComponent) {
      this.controllerComponent = Preconditions.checkNotNull(controllerComponent);
      return this;
    }

    public PortalWebViewComponent build() {
      if (portalWebViewModule == null) {
        // Fallback module when portalWebViewModule(...) was not called.
        this.portalWebViewModule = new PortalWebViewModule();
      }
      // Throws IllegalStateException if controllerComponent(...) was never set, because every
      // dependency above depends on it.
      Preconditions.checkBuilderRequirement(controllerComponent, ControllerComponent.class);
      return new DaggerPortalWebViewComponent(portalWebViewModule, controllerComponent);
    }
  }
}
