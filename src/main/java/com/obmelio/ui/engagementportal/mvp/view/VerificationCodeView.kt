/*
 * Verification code screen view that reports success with the response or failure with an error
 * string, alongside the shared credential, login and settings callbacks.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.obmelio.ui.engagementportal.model.VerificationCodeResponse

interface VerificationCodeView: MvpView, BaseCredentialsView, BaseClientLoginView, BaseAppSettingsView {
    fun onVerificationSuccess(result: VerificationCodeResponse)
    fun onVerificationFailure(error: String)
}
