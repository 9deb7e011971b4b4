/*
 * Drives the verification code screen. verifyCode shows loading, then submits the code with the
 * MEP3 token through a use case whose subscriber reports to the view. Login settings are fetched
 * with an empty client name, and the token observable comes straight from the session repository.
 * The view is stored by attachView, and verifyCode and doFetchClientLoginSettings dereference it
 * with !!. detachView cancels both use cases.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.SubmitVerificationCodeUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.VerificationCodePresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.ClientLoginSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.VerificationCodeSubscriber
import com.obmelio.ui.engagementportal.mvp.view.VerificationCodeView

import java.math.BigDecimal

import javax.inject.Inject

import rx.Observable

class VerificationCodePresenterImpl @Inject constructor(loginUserUseCase: LoginUserUseCase,
                                                       mep3TokenUseCase: Mep3TokenUseCase,
                                                       private val clientLoginSettingsUseCase: ClientLoginSettingsUseCase,
                                                       private val submitVerificationCodeUseCase: SubmitVerificationCodeUseCase) :
    BaseLoginPresenterImpl<VerificationCodeView>(loginUserUseCase, mep3TokenUseCase), VerificationCodePresenter {

    /**
     * Set in attachView. The subscribers in verifyCode and doFetchClientLoginSettings are built
     * from it.
     */
    private var verificationCodeView: VerificationCodeView? = null
    var clientId: BigDecimal = BigDecimal.ZERO


    override fun verifyCode(mep3Token: String?, code: String) {
        // Loading is shown before the submission is set up, so the indicator appears while the
        // request is pending.
        verificationCodeView?.showLoading(true)
        // mep3Token may be null, and it is passed through unchanged as the jwtAccessToken
        // argument.
        submitVerificationCodeUseCase.doSubmitVerificationCode(jwtAccessToken = mep3Token, code = code)
        submitVerificationCodeUseCase.execute(VerificationCodeSubscriber(verificationCodeView!!))
    }

    override fun attachView(view: VerificationCodeView) {
        super.attachView(view)
        verificationCodeView = view
    }

    override fun detachView() {
        super.detachView()
        // Cancels an in-flight code submission or settings fetch so its result is not delivered
        // after the view is gone.
        submitVerificationCodeUseCase.unsubscribe()
        clientLoginSettingsUseCase.unsubscribe()
    }

    override fun doFetchClientLoginSettings() {
        // An empty client name is always sent here. The organisation search presenter instead
        // sends the name stored from its app settings fetch.
        clientLoginSettingsUseCase.doFetchClientLoginSettings("")
        // The result goes to the view through ClientLoginSettingsSubscriber, using the custom
        // error handling variant of execute.
        clientLoginSettingsUseCase.executeWithCustomErrorHandling(ClientLoginSettingsSubscriber(verificationCodeView!!))
    }

    override fun doFetchIdentifierAccessToken(): Observable<Mep3TokenResponse> {
        // The observable is returned without subscribing. The caller manages it, and detachView
        // does not cancel it.
        return mep3TokenUseCase.sessionRepository.askForMep3Token()
    }
}
