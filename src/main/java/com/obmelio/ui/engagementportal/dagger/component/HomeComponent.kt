/*
 * Builds the home screen graph from HomeModule plus the bindings ControllerComponent exposes, and
 * fills HomeController's injected members. No module here or upstream provides HomePresenterImpl,
 * so Dagger builds it through an injectable constructor.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.engagementportal.controllers.HomeController
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.module.HomeModule
import com.obmelio.ui.engagementportal.dagger.scope.HomeScope
import com.obmelio.ui.engagementportal.mvp.presenter.impl.HomePresenterImpl

import dagger.Component

@HomeScope
@Component(dependencies = arrayOf(ControllerComponent::class),
        modules = arrayOf(HomeModule::class))
interface HomeComponent {

    fun inject(homeController: HomeController)

    fun sharedPreferences(): SharedPreferences

    fun homePresenter(): HomePresenterImpl
}
