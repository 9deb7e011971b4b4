/*
 * Gives MainActivity a graph built directly on ApplicationComponent with the empty MainModule, so
 * the Navigator bound in ControllerModule cannot be injected here.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.MainActivity
import com.obmelio.ui.engagementportal.dagger.module.MainModule
import com.obmelio.ui.engagementportal.dagger.scope.MainScope
import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent

import dagger.Component

@MainScope
@Component(dependencies = arrayOf(ApplicationComponent::class),
        modules = arrayOf(MainModule::class))
interface MainComponent {

    fun inject(activity: MainActivity)

    fun sharedPreferences(): SharedPreferences
}
