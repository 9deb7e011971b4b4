/*
 * Passes the Boolean outcome of a credentials-delete use case to the view's
 * onSuccessCredentialsDelete, leaving start and error handling to BaseUseCaseSubscriber.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.mvp.view.BaseCredentialsView

class CredentialsDeleteSubscriber<MvpView>(protected val credentialsView: MvpView)
	: BaseUseCaseSubscriber<Boolean>() where MvpView: BaseCredentialsView {

	override fun onNext(t: Boolean) {
		credentialsView.onSuccessCredentialsDelete(t)
	}

}
