/*
 * Builds the verification code graph from VerificationCodeModule and ControllerComponent bindings,
 * injects VerificationCodeController, and re-exports SharedPreferences from upstream.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.engagementportal.controllers.VerificationCodeController
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.module.VerificationCodeModule
import com.obmelio.ui.engagementportal.dagger.scope.VerificationCodeScope
import com.obmelio.ui.engagementportal.mvp.presenter.impl.VerificationCodePresenterImpl

import dagger.Component

@VerificationCodeScope
@Component(dependencies = arrayOf(ControllerComponent::class),
        modules = arrayOf(VerificationCodeModule::class))
interface VerificationCodeComponent {

    fun inject(verificationCodeController: VerificationCodeController)

    fun sharedPreferences(): SharedPreferences

    /**
     * No module here or upstream binds VerificationCodePresenterImpl, so Dagger builds it through
     * an injectable constructor.
     */
    fun verificationCodePresenter(): VerificationCodePresenterImpl
}
