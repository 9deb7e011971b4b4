/*
 * Relays an app-settings use case to a BaseAppSettingsView: onStart turns loading on, each result
 * goes to onAppSettingsSuccess along with the getInfoText flag, and errors reach the view only
 * when it is also a BaseClientLoginView.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.mvp.view.BaseAppSettingsView
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView

/**
 * getInfoText defaults to false and is passed through unchanged with every result.
 */
class AppSettingsSubscriber<MvpView>(protected val appSettingsView: MvpView,
		protected val getInfoText: Boolean = false): BaseUseCaseSubscriber<HAAppSettings>()
		where MvpView: BaseAppSettingsView
{
	override fun onStart() {
		appSettingsView.showLoading(true)
	}

	override fun onError(e: Throwable) {
		// The smart cast is what allows the no-argument onError call; any other view gets no
		// notice of the failure.
		if(appSettingsView is BaseClientLoginView) {
			appSettingsView.onError()
		}
	}

	override fun onNext(result: HAAppSettings) {
		appSettingsView.onAppSettingsSuccess(result, getInfoText)
	}

}
