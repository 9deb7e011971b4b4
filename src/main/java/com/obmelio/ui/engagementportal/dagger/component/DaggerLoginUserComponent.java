/*
 * Creates the login presenter and injects three login controller types, using a LoginUserModule
 * and a parent ControllerComponent. Each loginUserPresenter() call builds six new use cases, each
 * with the session repository and two scheduler objects fetched again from the parent.
 * LoginUserController, MepLoginUserController and CitiLoginController receive the same two fields:
 * a lifecycle listener made fresh from the module for each injection, and the parent's
 * SharedPreferences. The module may be left out of the builder, but the parent component may not.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.controllers.CitiLoginController;
import com.obmelio.ui.engagementportal.controllers.CitiLoginController_MembersInjector;
import com.obmelio.ui.engagementportal.controllers.LoginUserController;
import com.obmelio.ui.engagementportal.controllers.LoginUserController_MembersInjector;
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController;
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController_MembersInjector;
import com.obmelio.ui.engagementportal.dagger.ControllerComponent;
import com.obmelio.ui.engagementportal.dagger.module.LoginUserModule;
import com.obmelio.ui.engagementportal.dagger.module.LoginUserModule_ProvideLoginUserBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.module.LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory;
import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsFetchUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsSaveUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;
import com.obmelio.ui.engagementportal.mvp.presenter.impl.LoginUserPresenterImpl;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerLoginUserComponent implements LoginUserComponent {
  /**
   * All repository, scheduler and preferences lookups are delegated here without caching.
   */
  private final ControllerComponent controllerComponent;

  /**
   * Used only to produce a login builder and its lifecycle listener for each controller injection.
   */
  private final LoginUserModule loginUserModule;

  private DaggerLoginUserComponent(LoginUserModule loginUserModuleParam,
      ControllerComponent controllerComponentParam) {
    this.controllerComponent = controllerComponentParam;
    this.loginUserModule = loginUserModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each use case takes the session repository, then subscribeOn, then observeOn. That order must
   * match its constructor, and a null from the parent throws before the use case is built.
   */
  private LoginUserUseCase getLoginUserUseCase() {
    return new LoginUserUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private Mep3TokenUseCase getMep3TokenUseCase() {
    return new Mep3TokenUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The credentials save, fetch and delete use cases are built from the same three parent lookups
   * as the login use cases, each with its own fresh calls.
   */
  private CredentialsSaveUseCase getCredentialsSaveUseCase() {
    return new CredentialsSaveUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private CredentialsFetchUseCase getCredentialsFetchUseCase() {
    return new CredentialsFetchUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private CredentialsDeleteUseCase getCredentialsDeleteUseCase() {
    return new CredentialsDeleteUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomeUseCase getHomeUseCase() {
    return new HomeUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called once per controller injection, so each controller gets its own listener.
   */
  private LoginUserBuilderLifecycleListener getLoginUserBuilderLifecycleListener() {
    // The module builds the login builder first, and the listener provider then receives it. The
    // pair is new on each call.
    return LoginUserModule_ProvideLoginUserBuilderLifecycleListenerFactory.provideLoginUserBuilderLifecycleListener(loginUserModule, LoginUserModule_ProvideLoginUserBuilderFactory.provideLoginUserBuilder(loginUserModule));
  }

  @Override
  public LoginUserPresenterImpl loginUserPresenter() {
    // Argument order follows the presenter's constructor: login, token, save, fetch, delete, home.
    // One call performs eighteen parent lookups and yields six separate use-case objects.
    return new LoginUserPresenterImpl(getLoginUserUseCase(), getMep3TokenUseCase(), getCredentialsSaveUseCase(), getCredentialsFetchUseCase(), getCredentialsDeleteUseCase(), getHomeUseCase());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Fetched from the parent on each call rather than held here.
    return Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(LoginUserController loginUserController) {
    // Each controller type has its own overload and private helper, which call that controller's
    // own MembersInjector.
    injectLoginUserController(loginUserController);
  }

  @Override
  public void inject(MepLoginUserController mepLoginUserController) {
    // Goes through MepLoginUserController's injector but supplies the same kind of listener and
    // preferences.
    injectMepLoginUserController(mepLoginUserController);
  }

  @Override
  public void inject(CitiLoginController citiLoginController) {
    // The CitiLoginController route mirrors the other two.
    injectCitiLoginController(citiLoginController);
  }

  private LoginUserController injectLoginUserController(LoginUserController instance) {
    // The listener is assigned before the preferences. If the preferences lookup throws, the
    // controller is left half-injected.
    LoginUserController_MembersInjector.injectLoginUserBuilderLifecycleListener(instance, getLoginUserBuilderLifecycleListener());
    LoginUserController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MepLoginUserController injectMepLoginUserController(MepLoginUserController instance) {
    // Each injection gets a newly built listener, so it is not shared with controllers injected
    // earlier.
    MepLoginUserController_MembersInjector.injectLoginUserBuilderLifecycleListener(instance, getLoginUserBuilderLifecycleListener());
    MepLoginUserController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CitiLoginController injectCitiLoginController(CitiLoginController instance) {
    // The preferences are requested from the parent again rather than reused from an earlier
    // injection.
    CitiLoginController_MembersInjector.injectLoginUserBuilderLifecycleListener(instance, getLoginUserBuilderLifecycleListener());
    CitiLoginController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private LoginUserModule loginUserModule;

    private ControllerComponent controllerComponent;

    private Builder() {
    }

    public Builder loginUserModule(LoginUserModule loginUserModule) {
      this.loginUserModule = Preconditions.checkNotNull(loginUserModule);
      return this;
    }

    public Builder controllerComponent(ControllerComponent controllerComponent) {
      this.controllerComponent = Preconditions.checkNotNull(controllerComponent);
      return this;
    }

    public LoginUserComponent build() {
      // If loginUserModule() was never called, a default module from the no-argument constructor
      // is used.
      if (loginUserModule == null) {
        this.loginUserModule = new LoginUserModule();
      }
      // Throws IllegalStateException when no parent component was set, since it has no default.
      Preconditions.checkBuilderRequirement(controllerComponent, ControllerComponent.class);
      return new DaggerLoginUserComponent(loginUserModule, controllerComponent);
    }
  }
}
