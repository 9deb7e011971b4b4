/*
 * Delivers the SessionToken from a login use case to the view's onSuccessLogin, leaving the start
 * event to BaseUseCaseSubscriber.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.view.BaseAppSettingsView
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView

class ClientLoginSubscriber(protected val clientLoginView: BaseClientLoginView): BaseUseCaseSubscriber<SessionToken>()
{
	override fun onError(e: Throwable) {
		// Errors reach the view only when it also implements BaseAppSettingsView; any other
		// BaseClientLoginView drops them.
		if(clientLoginView is BaseAppSettingsView) {
			clientLoginView.onError()
		}
	}

	override fun onNext(result: SessionToken) {
		clientLoginView.onSuccessLogin(result)
	}
}
