/*
 * Submits a verification code along with a JWT access token. doSubmitVerificationCode stores both.
 * The observable built on execute passes them to the session repository, which answers with a
 * VerificationCodeResponse.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class SubmitVerificationCodeUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<VerificationCodeResponse>(sessionRepository, subscribeOn, observeOn) {

    private var jwtAccessToken = ""
    private var code = ""

    fun doSubmitVerificationCode(jwtAccessToken: String?, code: String) {
        // A null token is stored as an empty string, so the repository call always gets a non-null
        // value.
        this.jwtAccessToken = jwtAccessToken ?: ""
        this.code = code
    }

    override fun buildUseCaseObservable(): Observable<VerificationCodeResponse> {
        return sessionRepository.askForVerificationCode(jwtAccessToken, code)
    }
}
