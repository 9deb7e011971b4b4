/*
 * Wires the organisation-search screen by building its presenter from six use cases and injecting
 * a lifecycle listener and SharedPreferences into OrgSearchController. Every use case is created
 * fresh on each call from the parent ControllerComponent's sessionRepository(), subscribeOn() and
 * observeOn() values, so nothing is cached and no two presenters share a use case. The Builder
 * needs a ControllerComponent before build(). The OrgSearchModule is optional and defaults to a
 * new instance. After construction the component holds only those two references and fetches every
 * other dependency through them when asked.
 */
package com.obmelio.ui.engagementportal.dagger.component;

import android.content.SharedPreferences;

import com.obmelio.ui.engagementportal.controllers.OrgSearchController;
import com.obmelio.ui.engagementportal.controllers.OrgSearchController_MembersInjector;
import com.obmelio.ui.engagementportal.dagger.ControllerComponent;
import com.obmelio.ui.engagementportal.dagger.module.OrgSearchModule;
import com.obmelio.ui.engagementportal.dagger.module.OrgSearchModule_ProvideOrgSearchBuilderFactory;
import com.obmelio.ui.engagementportal.dagger.module.OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory;
import com.obmelio.ui.engagementportal.listener.OrgSearchBuilderLifecycleListener;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.OrgSearchFilteredListByQueryUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase;
import com.obmelio.ui.engagementportal.mvp.presenter.impl.OrgSearchPresenterImpl;

import dagger.internal.Preconditions;

public final class DaggerOrgSearchComponent implements OrgSearchComponent {
  /**
   * Parent component that supplies the session repository, the subscribeOn/observeOn values and
   * SharedPreferences. It is queried again on every call rather than read once.
   */
  private final ControllerComponent controllerComponent;

  /**
   * Used only to produce the search builder and its lifecycle listener. Builder.build() makes sure
   * it is never null here.
   */
  private final OrgSearchModule orgSearchModule;

  /**
   * Private, so the only way in is Builder.build(), which has already checked or defaulted both
   * arguments.
   */
  private DaggerOrgSearchComponent(OrgSearchModule orgSearchModuleParam, ControllerComponent controllerComponentParam) {
    this.controllerComponent = controllerComponentParam;
    this.orgSearchModule = orgSearchModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new LoginUserUseCase on each call. If the parent returns null for any of the three
   * dependencies, checkNotNull throws NullPointerException with the given message instead of
   * passing the null on.
   */
  private LoginUserUseCase getLoginUserUseCase() {
    return new LoginUserUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The next four factories follow the same pattern: a new use case on each call, built from the
   * same three null-checked parent values.
   */
  private Mep3TokenUseCase getMep3TokenUseCase() {
    return new Mep3TokenUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private ClientLoginSettingsUseCase getClientLoginSettingsUseCase() {
    return new ClientLoginSettingsUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private OrgSearchFilteredListByQueryUseCase getOrgSearchFilteredListByQueryUseCase(
      ) {
    return new OrgSearchFilteredListByQueryUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private CredentialsDeleteUseCase getCredentialsDeleteUseCase() {
    return new CredentialsDeleteUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomeUseCase getHomeUseCase() {
    return new HomeUseCase(Preconditions.checkNotNull(controllerComponent.sessionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.subscribeOn(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controllerComponent.observeOn(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The module first provides the search builder, and that builder is then handed to the module's
   * listener provider. Both are new on each call, so each injected controller gets its own builder
   * and listener pair.
   */
  private OrgSearchBuilderLifecycleListener getOrgSearchBuilderLifecycleListener() {
    return OrgSearchModule_ProvideOrgSearchBuilderLifecycleListenerFactory.provideOrgSearchBuilderLifecycleListener(orgSearchModule, OrgSearchModule_ProvideOrgSearchBuilderFactory.provideOrgSearchBuilder(orgSearchModule));
  }

  @Override
  public OrgSearchPresenterImpl orgSearchPresenter() {
    // The arguments are positional and must keep the presenter constructor's order. Calling this
    // twice yields two presenters with six separate use cases each.
    return new OrgSearchPresenterImpl(getLoginUserUseCase(), getMep3TokenUseCase(), getClientLoginSettingsUseCase(), getOrgSearchFilteredListByQueryUseCase(), getCredentialsDeleteUseCase(), getHomeUseCase());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Re-exposes the parent's SharedPreferences unchanged. A null from the parent becomes a
    // NullPointerException at this point.
    return Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(OrgSearchController orgSearchController) {
    // The helper returns the same instance, and that return value is discarded because inject is
    // void.
    injectOrgSearchController(orgSearchController);
  }

  private OrgSearchController injectOrgSearchController(OrgSearchController instance) {
    // The lifecycle listener is supplied before SharedPreferences. Each call builds a new listener
    // through getOrgSearchBuilderLifecycleListener().
    OrgSearchController_MembersInjector.injectOrgSearchBuilderLifecycleListener(instance, getOrgSearchBuilderLifecycleListener());
    OrgSearchController_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(controllerComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the two inputs. Both fields start null until their setters are called.
   */
  public static final class Builder {
    private OrgSearchModule orgSearchModule;

    private ControllerComponent controllerComponent;

    private Builder() {
    }

    public Builder orgSearchModule(OrgSearchModule orgSearchModule) {
      // A null argument is rejected right away. Leaving the module unset is allowed, and build()
      // supplies the default.
      this.orgSearchModule = Preconditions.checkNotNull(orgSearchModule);
      return this;
    }

    public Builder controllerComponent(ControllerComponent controllerComponent) {
      // Required input. There is no fallback for it in build().
      this.controllerComponent = Preconditions.checkNotNull(controllerComponent);
      return this;
    }

    public OrgSearchComponent build() {
      if (orgSearchModule == null) {
        // Default used when orgSearchModule(...) was never called.
        this.orgSearchModule = new OrgSearchModule();
      }
      // Throws IllegalStateException naming ControllerComponent if controllerComponent(...) was
      // never called, so a half-configured component cannot be built.
      Preconditions.checkBuilderRequirement(controllerComponent, ControllerComponent.class);
      return new DaggerOrgSearchComponent(orgSearchModule, controllerComponent);
    }
  }
}
