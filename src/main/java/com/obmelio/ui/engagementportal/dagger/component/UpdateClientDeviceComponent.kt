/*
 * Injects HAMessagingService using only ApplicationComponent's provision methods and injectable
 * constructors, because this component lists no modules.
 */
package com.obmelio.ui.engagementportal.dagger.component

import com.obmelio.ui.engagementportal.dagger.scope.ClientDeviceScope
import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent
import com.obmelio.ui.engagementportal.services.HAMessagingService

import dagger.Component

@ClientDeviceScope
@Component(dependencies = arrayOf(ApplicationComponent::class))
interface UpdateClientDeviceComponent {

    fun inject(haMessagingService: HAMessagingService)
}
