/*
 * Exposes six bindings to the screen components that depend on it; a dependent Dagger component
 * sees only the bindings listed as provision methods here, so removing one breaks every dependent
 * that needs that type.
 */
package com.obmelio.ui.engagementportal.dagger

import android.content.SharedPreferences
import android.content.res.Resources

import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent
import com.obmelio.ui.engagementportal.dagger.setup.scope.ControllerScope
import com.obmelio.ui.engagementportal.navigation.Navigator
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn

import dagger.Component

@ControllerScope
@Component(dependencies = arrayOf(ApplicationComponent::class), modules = arrayOf(ControllerModule::class))
interface ControllerComponent {

    fun sessionRepository(): SessionRepository

    fun sharedPreferences(): SharedPreferences

    fun resources(): Resources

    /**
     * ControllerModule binds only Navigator; the other five types come from ApplicationComponent
     * or injectable constructors.
     */
    fun navigator(): Navigator

    fun subscribeOn(): SubscribeOn

    fun observeOn(): ObserveOn
}
