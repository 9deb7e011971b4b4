/*
 * Connects the portal web view to three use cases: a client settings fetch, fitness device
 * activation and deactivation, and device registration. Each method sets the use case's input and
 * then executes it. The settings and fitness results go to subscribers that wrap the stored view,
 * while registration uses an EmptySubscriber, so its result reaches no view. Attaching a view
 * whose client has opted into MEP3 starts registration at once. The stored view lives from
 * attachView until detachView clears it, and the !! dereferences rely on that window.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.ClientSettingsResponseUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HealthDataFitnessDeviceUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.RegisterDeviceUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.PortalWebViewPresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.ClientSettingsResponseSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.EmptySubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.HealthDataFitnessActivatedDeviceSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.HealthDataFitnessDeactivatedDeviceSubscriber
import com.obmelio.ui.engagementportal.mvp.view.PortalWebView
import com.obmelio.ui.engagementportal.utils.withDeviceToken

import javax.inject.Inject

open class PortalWebViewPresenterImpl @Inject constructor(private val clientSettingsResponseUseCase: ClientSettingsResponseUseCase,
                                                          private val healthDataFitnessDeviceUseCase: HealthDataFitnessDeviceUseCase,
                                                          private val registerDeviceUseCase: RegisterDeviceUseCase) :
        MvpBasePresenter<PortalWebView>(), PortalWebViewPresenter {

    /**
     * Set in attachView and cleared in detachView. The !! in the fetch methods depends on a view
     * being attached between those two calls.
     */
    private var portalWebView: PortalWebView? = null

    override fun doClientSettingsFetch(sessionTokenValue: String) {
        // The session token is set on the use case before execute, and the subscriber hands the
        // settings to the view.
        clientSettingsResponseUseCase.doClientSettingsFetch(sessionTokenValue)
        clientSettingsResponseUseCase.execute(ClientSettingsResponseSubscriber(portalWebView!!))
    }

    override fun doHealthDataFitnessActivatedDevice(fitnessDevice: FitnessDevice) {
        // Activation and deactivation share this use case and the same device input. They differ
        // only in which subscriber receives the result.
        healthDataFitnessDeviceUseCase.doHealthDataFitnessDeviceFetch(fitnessDevice)
        healthDataFitnessDeviceUseCase.execute(HealthDataFitnessActivatedDeviceSubscriber(portalWebView!!))
    }

    override fun doHealthDataFitnessDeactivatedDevice(fitnessDevice: FitnessDevice) {
        healthDataFitnessDeviceUseCase.doHealthDataFitnessDeviceFetch(fitnessDevice)
        healthDataFitnessDeviceUseCase.execute(HealthDataFitnessDeactivatedDeviceSubscriber(portalWebView!!))
    }

    override fun doRegisterDevice(clientGuid: String) {
        // The use case is set up and run only inside the withDeviceToken callback, using the
        // device token that callback supplies along with the client GUID.
        withDeviceToken { deviceToken ->
            registerDeviceUseCase.doRegisterDevice(clientGuid, deviceToken)
            // An EmptySubscriber is used, so nothing about the registration outcome is passed to
            // the view.
            registerDeviceUseCase.execute(EmptySubscriber())
        }
    }

    override fun attachView(portalWebView: PortalWebView) {
        super.attachView(portalWebView)
        this.portalWebView = portalWebView
        // If the view has no client, or the client's optInMep3 is false, no registration starts on
        // attach.
        portalWebView.client?.let { client ->
            if(client.optInMep3)
                doRegisterDevice(client.clientGuid)
        }
    }

    override fun detachView() {
        super.detachView()
        // Pending settings, fitness device and registration requests are cancelled so their
        // subscribers do not report to a detached view, which is then let go.
        clientSettingsResponseUseCase.unsubscribe()
        healthDataFitnessDeviceUseCase.unsubscribe()
        registerDeviceUseCase.unsubscribe()
        portalWebView = null
    }
}
