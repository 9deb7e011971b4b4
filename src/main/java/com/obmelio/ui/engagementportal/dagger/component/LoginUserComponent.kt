/*
 * Injects the three login controllers from one graph of LoginUserModule and ControllerComponent
 * bindings. SharedPreferences is re-exported from upstream, and LoginUserPresenterImpl is built by
 * constructor injection.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.engagementportal.controllers.CitiLoginController
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.module.LoginUserModule
import com.obmelio.ui.engagementportal.dagger.scope.LoginUserScope
import com.obmelio.ui.engagementportal.mvp.presenter.impl.LoginUserPresenterImpl

import dagger.Component

@LoginUserScope
@Component(dependencies = arrayOf(ControllerComponent::class),
        modules = arrayOf(LoginUserModule::class))
interface LoginUserComponent {

    /**
     * Dagger picks the overload by static type and fills only the members that type declares, so a
     * subclass passed as its parent type misses its own fields.
     */
    fun inject(loginUserController: LoginUserController)

    fun inject(loginUserController: CitiLoginController)

    fun inject(loginUserController: MepLoginUserController)

    fun sharedPreferences(): SharedPreferences

    fun loginUserPresenter(): LoginUserPresenterImpl
}
