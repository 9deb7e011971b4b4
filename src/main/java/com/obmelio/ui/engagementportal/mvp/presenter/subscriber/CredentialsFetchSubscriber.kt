/*
 * Passes fetched Credentials to the LoginUserView's onSuccessCredentialsFetch. Start and error do
 * nothing, so a failed fetch leaves the view with no callback.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView

class CredentialsFetchSubscriber<MvpView>(private val loginUserView: MvpView)
	: BaseUseCaseSubscriber<Credentials>() where MvpView: LoginUserView {

	override fun onStart() {
	}

	override fun onError(e: Throwable) {
	}

	override fun onNext(result: Credentials) {
		loginUserView.onSuccessCredentialsFetch(result)
	}
}
