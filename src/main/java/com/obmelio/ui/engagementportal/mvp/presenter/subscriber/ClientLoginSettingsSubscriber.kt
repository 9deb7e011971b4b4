/*
 * Forwards each Client from a client-login-settings use case to the view's
 * onSuccessClientLoginSettings, and passes failures on only when the view also implements
 * BaseAppSettingsView.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.mvp.view.BaseAppSettingsView
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView

class ClientLoginSettingsSubscriber<MvpView>(protected val clientLoginSettingsView: MvpView): BaseUseCaseSubscriber<Client>()
		where MvpView: BaseClientLoginView
{
	// Empty, so nothing happens when the subscription starts.
	override fun onStart() {
	}

	override fun onError(e: Throwable) {
		// A view that is not also a BaseAppSettingsView hears nothing about the error.
		if(clientLoginSettingsView is BaseAppSettingsView) {
			clientLoginSettingsView.onError()
		}
	}

	override fun onNext(result: Client) {
		clientLoginSettingsView.onSuccessClientLoginSettings(result)
	}
}
