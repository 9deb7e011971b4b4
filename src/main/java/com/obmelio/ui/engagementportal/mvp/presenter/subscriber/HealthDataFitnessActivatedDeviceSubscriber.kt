/*
 * Hands each FitnessDeviceResponse from a device-activation use case to the PortalWebView's
 * onSuccessHealthDataFitnessActivatedDeviceResponse. The empty onStart and onError mean the view
 * gets no callback on start or failure.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import com.obmelio.ui.engagementportal.mvp.view.PortalWebView

class HealthDataFitnessActivatedDeviceSubscriber<MvpView>(protected val portalWebView: MvpView): BaseUseCaseSubscriber<FitnessDeviceResponse>() where MvpView: PortalWebView {

	override fun onStart() {

	}

	override fun onError(e: Throwable) {

	}
	override fun onNext(fitnessDeviceResponse: FitnessDeviceResponse) {
		portalWebView.onSuccessHealthDataFitnessActivatedDeviceResponse(fitnessDeviceResponse)
	}
}
