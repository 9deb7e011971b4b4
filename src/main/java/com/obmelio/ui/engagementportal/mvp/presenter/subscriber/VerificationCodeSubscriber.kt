package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import com.obmelio.ui.engagementportal.mvp.view.VerificationCodeView

class VerificationCodeSubscriber<MvpView>(protected val verificationCodeView: MvpView): BaseUseCaseSubscriber<VerificationCodeResponse>()
		where MvpView: VerificationCodeView
{
	// Left empty, so no loading state is shown when verification starts.
	override fun onStart() {
	}

	override fun onError(e: Throwable) {
		// The view gets the throwable's own message as the failure text, not a mapped one, or the
		// throwable itself when it has no message.
		verificationCodeView.onVerificationFailure(e.message ?: e.toString())
	}

	override fun onNext(result: VerificationCodeResponse) {
		verificationCodeView.onVerificationSuccess(result)
	}
}
