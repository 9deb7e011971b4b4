/*
 * Hands each ClientSettingsResponse to the PortalWebView's onSuccessClientSettingsResponse. Start
 * and error are overridden with empty bodies, so the view gets no callback when the request begins
 * or fails.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.mvp.view.PortalWebView

class ClientSettingsResponseSubscriber<MvpView>(protected val portalWebView: MvpView): BaseUseCaseSubscriber<ClientSettingsResponse>() where MvpView: PortalWebView {

	override fun onStart() {

	}

	override fun onError(e: Throwable) {

	}
	override fun onNext(clientSettingsResponse: ClientSettingsResponse) {
		portalWebView.onSuccessClientSettingsResponse(clientSettingsResponse)
	}
}
