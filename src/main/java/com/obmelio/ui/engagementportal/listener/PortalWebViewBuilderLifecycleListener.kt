/*
 * Ties PortalWebViewBuilder to the lifecycle of a Conductor Controller, so that saving the
 * controller's instance state also saves the builder's state into the Bundle and restoring brings
 * it back.
 */
package com.obmelio.ui.engagementportal.listener

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.model.builder.PortalWebViewBuilder

class PortalWebViewBuilderLifecycleListener(private val portalWebViewBuilder: PortalWebViewBuilder) : Controller.LifecycleListener() {
    override fun onSaveInstanceState(controller: Controller, outState: Bundle) {
        portalWebViewBuilder.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(controller: Controller, savedInstanceState: Bundle) {
        portalWebViewBuilder.restoreFromBundle(savedInstanceState)
    }
}
