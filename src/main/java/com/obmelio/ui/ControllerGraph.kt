package com.obmelio.ui

import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.ControllerModule
import com.obmelio.ui.engagementportal.dagger.DaggerControllerComponent
import com.obmelio.ui.engagementportal.navigation.Navigator
import com.obmelio.ui.engagementportal.navigation.PhoneNavigator

/**
 * The controllers' graph: the application component plus a navigator on the controller's router.
 * Each read builds a new one, so it follows the router the controller is attached to.
 */
val Controller.daggerComponent: ControllerComponent
    get() = DaggerControllerComponent.builder()
            .applicationComponent(Application.getComponent(activity!!))
            .controllerModule(ControllerModule(PhoneNavigator(router)))
            .build()

val Controller.navigator: Navigator
    get() = daggerComponent.navigator()
