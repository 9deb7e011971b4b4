/*
 * Wires the verification-code screen by building its presenter from three login use cases plus a
 * submit-code use case, and injecting SharedPreferences and a lifecycle listener into
 * VerificationCodeController. Each use case is created fresh per call from the parent
 * ControllerComponent's sessionRepository(), subscribeOn() and observeOn(). The listener is built
 * through VerificationCodeModule. The Builder must be given a ControllerComponent, while the
 * module falls back to a new instance when omitted.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.controllers.VerificationCodeController;
import com.obmelio.ui.engagementportal.controllers.VerificationCodeController_MembersInjector;
import com.obmelio.ui.engagementportal.dagger.ControllerComponent;
import com.obmelio.ui.engagementportal.dagger.module.VerificationCodeModule;
import com.obmelio.ui.engagementportal.dagger.module.VerificationCodeModule_ProvideVerificationCodeBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.module.VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory;
import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.SubmitVerificationCodeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;
import com.obmelio.ui.engagementportal.mvp.presenter.impl.VerificationCodePresenterImpl;

import dagger.internal.Preconditions;

public final class DaggerVerificationCodeComponent implements VerificationCodeComponent {
  /**
   * Parent supplying the session repository, the subscribeOn/observeOn values and
   * SharedPreferences, which are queried again on every request.
   */
  private final ControllerComponent controllerComponent;

  /**
   * Used only for the verification-code builder and listener. It is non-null after
   * Builder.build().
   */
  private final VerificationCodeModule verificationCodeModule;

  private DaggerVerificationCodeComponent(VerificationCodeModule verificationCodeModuleParam,
      ControllerComponent controllerComponentParam) {
    this.controllerComponent = controllerComponentParam;
    this.verificationCodeModule = verificationCodeModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private LoginUserUseCase getLoginUserUseCase() {
    // A new LoginUserUseCase on each call. A null from any parent method throws
    // NullPointerException with the shown message.
    return new LoginUserUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private Mep3TokenUseCase getMep3TokenUseCase() {
    // The token, login-settings and submit-code factories below use the same three null-checked
    // parent values.
    return new Mep3TokenUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private ClientLoginSettingsUseCase getClientLoginSettingsUseCase() {
    return new ClientLoginSettingsUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private SubmitVerificationCodeUseCase getSubmitVerificationCodeUseCase() {
    return new SubmitVerificationCodeUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private VerificationCodeBuilderLifecycleListener getVerificationCodeBuilderLifecycleListener() {
    // The module builds the verification-code builder first and then wraps it in a listener. Both
    // are created anew per call.
    return VerificationCodeModule_ProvideVerificationCodeBuilderLifecycleListenerFactory.provideVerificationCodeBuilderLifecycleListener(verificationCodeModule, VerificationCodeModule_ProvideVerificationCodeBuilderFactory.provideVerificationCodeBuilder(verificationCodeModule));
  }

  @Override
  public VerificationCodePresenterImpl verificationCodePresenter() {
    // Positional arguments: three login use cases followed by the submit-code use case. Each call
    // gives a presenter with its own instances.
    return new VerificationCodePresenterImpl(getLoginUserUseCase(), getMep3TokenUseCase(), getClientLoginSettingsUseCase(), getSubmitVerificationCodeUseCase());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Exposes the parent's SharedPreferences. A null result raises NullPointerException here
    // instead of reaching callers.
    return Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(VerificationCodeController verificationCodeController) {
    // Delegates to the helper and drops the returned instance, since inject is void.
    injectVerificationCodeController(verificationCodeController);
  }

  private VerificationCodeController injectVerificationCodeController(
      VerificationCodeController instance) {
    // Unlike the other screens, SharedPreferences is supplied before the lifecycle listener here.
    VerificationCodeController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    VerificationCodeController_MembersInjector.injectVerificationCodeBuilderLifecycleListener(instance, getVerificationCodeBuilderLifecycleListener());
    return instance;
  }

  /**
   * Holds the optional module and the required parent component, both null until set.
   */
  public static final class Builder {
    private VerificationCodeModule verificationCodeModule;

    private ControllerComponent controllerComponent;

    private Builder() {
    }

    public Builder verificationCodeModule(VerificationCodeModule verificationCodeModule) {
      // Rejects an explicit null. Omitting the call is how build() is made to use the default
      // module.
      this.verificationCodeModule = Preconditions.checkNotNull(verificationCodeModule);
      return this;
    }

    public Builder controllerComponent(ControllerComponent controllerComponent) {
      this.controllerComponent = Preconditions.checkNotNull(controllerComponent);
      return this;
    }

    public VerificationCodeComponent build() {
      if (verificationCodeModule == null) {
        // Default module used when none was supplied.
        this.verificationCodeModule = new VerificationCodeModule();
      }
      // Throws IllegalStateException if controllerComponent(...) was never called, which stops a
      // component from being built without its dependency source.
      Preconditions.checkBuilderRequirement(controllerComponent, ControllerComponent.class);
      return new DaggerVerificationCodeComponent(verificationCodeModule, controllerComponent);
    }
  }
}
