/*
 * Produces PortalWebViewPresenterImpl objects from three use cases: client settings responses,
 * health data from fitness devices, and device registration. Unlike the other presenter factories
 * here, it takes none of the login use cases. Providers are stored at construction and resolved
 * only in get(), which hands the three results to newInstance and so to the constructor.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl;

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.ClientSettingsResponseUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HealthDataFitnessDeviceUseCase;
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.RegisterDeviceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortalWebViewPresenterImpl_Factory
    implements Factory<PortalWebViewPresenterImpl> {
  /**
   * Each provider is final and assigned once, so a factory keeps drawing from the sources it was
   * created with.
   */
  private final Provider<ClientSettingsResponseUseCase> clientSettingsResponseUseCaseProvider;

  private final Provider<HealthDataFitnessDeviceUseCase> healthDataFitnessDeviceUseCaseProvider;

  private final Provider<RegisterDeviceUseCase> registerDeviceUseCaseProvider;

  public PortalWebViewPresenterImpl_Factory(
      Provider<ClientSettingsResponseUseCase> clientSettingsResponseUseCaseProvider,
      Provider<HealthDataFitnessDeviceUseCase> healthDataFitnessDeviceUseCaseProvider,
      Provider<RegisterDeviceUseCase> registerDeviceUseCaseProvider) {
    this.clientSettingsResponseUseCaseProvider = clientSettingsResponseUseCaseProvider;
    this.healthDataFitnessDeviceUseCaseProvider = healthDataFitnessDeviceUseCaseProvider;
    this.registerDeviceUseCaseProvider = registerDeviceUseCaseProvider;
  }

  @Override
  public PortalWebViewPresenterImpl get() {
    // Evaluation order is client settings first, then health data, then device registration, and
    // each call builds a new presenter.
    return newInstance(
        clientSettingsResponseUseCaseProvider.get(),
        healthDataFitnessDeviceUseCaseProvider.get(),
        registerDeviceUseCaseProvider.get());
  }

  public static PortalWebViewPresenterImpl_Factory create(
      Provider<ClientSettingsResponseUseCase> clientSettingsResponseUseCaseProvider,
      Provider<HealthDataFitnessDeviceUseCase> healthDataFitnessDeviceUseCaseProvider,
      Provider<RegisterDeviceUseCase> registerDeviceUseCaseProvider) {
    return new PortalWebViewPresenterImpl_Factory(
        clientSettingsResponseUseCaseProvider,
        healthDataFitnessDeviceUseCaseProvider,
        registerDeviceUseCaseProvider);
  }

  /**
   * This method takes ready-made use cases, so no provider is involved and no dependency is
   * resolved here.
   */
  public static PortalWebViewPresenterImpl newInstance(
      ClientSettingsResponseUseCase clientSettingsResponseUseCase,
      HealthDataFitnessDeviceUseCase healthDataFitnessDeviceUseCase,
      RegisterDeviceUseCase registerDeviceUseCase) {
    return new PortalWebViewPresenterImpl(
        clientSettingsResponseUseCase,
        healthDataFitnessDeviceUseCase,
        registerDeviceUseCase);
  }
}
