/*
 * Creates the home screen's presenter and fills a HomeController's fields, drawing shared services
 * from a parent ControllerComponent. Nothing is cached. Each homePresenter() call builds four new
 * use cases, each given the session repository and two scheduler objects fetched anew from the
 * parent. Each inject call builds a new lifecycle listener from the HomeModule. The module is
 * optional in the builder, while the parent component is required.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.controllers.HomeController;
import com.obmelio.ui.engagementportal.controllers.HomeController_MembersInjector;
import com.obmelio.ui.engagementportal.dagger.ControllerComponent;
import com.obmelio.ui.engagementportal.dagger.module.HomeModule;
import com.obmelio.ui.engagementportal.dagger.module.HomeModule_ProvideHomeBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.module.HomeModule_ProvideHomeBuilderLifecycleListenerFactory;
import com.obmelio.ui.engagementportal.listener.HomeBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;
import com.obmelio.ui.engagementportal.mvp.presenter.impl.HomePresenterImpl;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerHomeComponent implements HomeComponent {
  /**
   * Every session, scheduler and preferences lookup in this component goes through this parent.
   */
  private final ControllerComponent controllerComponent;

  /**
   * Kept so that each injection can call the module's builder and listener provide methods.
   */
  private final HomeModule homeModule;

  private DaggerHomeComponent(HomeModule homeModuleParam,
      ControllerComponent controllerComponentParam) {
    this.controllerComponent = controllerComponentParam;
    this.homeModule = homeModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every use-case getter follows this pattern: the session repository, then subscribeOn, then
   * observeOn, each checked for null. That order must match the use case's constructor.
   */
  private LoginUserUseCase getLoginUserUseCase() {
    return new LoginUserUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private Mep3TokenUseCase getMep3TokenUseCase() {
    return new Mep3TokenUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private ClientLoginSettingsUseCase getClientLoginSettingsUseCase() {
    return new ClientLoginSettingsUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomeUseCase getHomeUseCase() {
    return new HomeUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomeBuilderLifecycleListener getHomeBuilderLifecycleListener() {
    // The module first creates a home builder, which is then passed to the listener provider. A
    // new builder and listener pair is made on each call, so two injected controllers never share
    // one.
    return HomeModule_ProvideHomeBuilderLifecycleListenerFactory.provideHomeBuilderLifecycleListener(homeModule, HomeModule_ProvideHomeBuilderFactory.provideHomeBuilder(homeModule));
  }

  @Override
  public HomePresenterImpl homePresenter() {
    // Arguments go in the order login, token, client settings, home. Each call returns a new
    // presenter holding its own four use cases, which means twelve parent lookups.
    return new HomePresenterImpl(getLoginUserUseCase(), getMep3TokenUseCase(), getClientLoginSettingsUseCase(), getHomeUseCase());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Passed through from the parent on every call. A null value becomes a NullPointerException
    // carrying the message.
    return Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(HomeController homeController) {
    // The injected instance returned by the helper is discarded, since the controller is modified
    // in place.
    injectHomeController(homeController);
  }

  private HomeController injectHomeController(HomeController instance) {
    // The listener is set before the preferences. A failure to obtain the preferences leaves the
    // controller with only the listener assigned.
    HomeController_MembersInjector.injectHomeBuilderLifecycleListener(instance, getHomeBuilderLifecycleListener());
    HomeController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private HomeModule homeModule;

    private ControllerComponent controllerComponent;

    private Builder() {
    }

    public Builder homeModule(HomeModule homeModule) {
      this.homeModule = Preconditions.checkNotNull(homeModule);
      return this;
    }

    public Builder controllerComponent(ControllerComponent controllerComponent) {
      this.controllerComponent = Preconditions.checkNotNull(controllerComponent);
      return this;
    }

    public HomeComponent build() {
      // If no module was supplied, a default one is made with its no-argument constructor, so
      // callers may skip homeModule().
      if (homeModule == null) {
        this.homeModule = new HomeModule();
      }
      // The parent has no default, so build() throws IllegalStateException if
      // controllerComponent() was never called.
      Preconditions.checkBuilderRequirement(controllerComponent, ControllerComponent.class);
      return new DaggerHomeComponent(homeModule, controllerComponent);
    }
  }
}
