/*
 * Carries a Navigator built outside the graph, so the module instance must be passed to the
 * component builder.
 */
package com.obmelio.ui.engagementportal.dagger

import com.obmelio.ui.engagementportal.dagger.setup.scope.ControllerScope
import com.obmelio.ui.engagementportal.navigation.Navigator

import dagger.Module
import dagger.Provides

@Module
class ControllerModule(private val navigator: Navigator) {

    @Provides
    @ControllerScope
    fun provideNavigator() = navigator
}
