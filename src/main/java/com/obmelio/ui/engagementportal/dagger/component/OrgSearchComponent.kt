/*
 * Builds the OrgSearch graph from OrgSearchModule and ControllerComponent bindings and injects
 * OrgSearchController. Each component instance keeps its own OrgSearchScope bindings, and
 * OrgSearchPresenterImpl must come from an injectable constructor.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.engagementportal.controllers.OrgSearchController
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.module.OrgSearchModule
import com.obmelio.ui.engagementportal.dagger.scope.OrgSearchScope
import com.obmelio.ui.engagementportal.mvp.presenter.impl.OrgSearchPresenterImpl

import dagger.Component

@OrgSearchScope
@Component(dependencies = arrayOf(ControllerComponent::class),
        modules = arrayOf(OrgSearchModule::class))
interface OrgSearchComponent {

    fun inject(orgSearchController: OrgSearchController)

    fun sharedPreferences(): SharedPreferences

    fun orgSearchPresenter(): OrgSearchPresenterImpl
}
