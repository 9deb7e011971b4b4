/*
 * Presenter contract for the verification code screen, adding code checking with a possibly null
 * MEP3 token to the shared login and login-settings operations.
 */
package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.mvp.view.VerificationCodeView

/**
 * [VerificationCodePresenter] interface, subtype of [MvpPresenter].
 * @see BaseLoginPresenter
 */
interface VerificationCodePresenter : BaseLoginPresenter<VerificationCodeView>,
                                      BaseClientLoginSettingsPresenter {

    fun verifyCode(mep3Token: String?, code: String)

}
