/*
 * Forwards the Boolean from a credentials-save use case to onSuccessCredentialsSave, relying on
 * BaseUseCaseSubscriber for start and error handling.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.mvp.view.LoginUserView

class CredentialsSaveSubscriber<MvpView>(protected val loginUserView: MvpView)
	: BaseUseCaseSubscriber<Boolean>() where MvpView: LoginUserView {

	override fun onNext(t: Boolean) {
		loginUserView.onSuccessCredentialsSave(t)
	}

}
