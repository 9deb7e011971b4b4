/*
 * Forwards the Conductor save and restore callbacks of the Controller it is attached to into
 * HomeBuilder, so the builder writes its state into the Bundle and reads it back from that Bundle.
 */
package com.obmelio.ui.engagementportal.listener

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.model.builder.HomeBuilder

class HomeBuilderLifecycleListener(private val homeBuilder: HomeBuilder) : Controller.LifecycleListener() {
    override fun onSaveInstanceState(controller: Controller, outState: Bundle) {
        homeBuilder.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(controller: Controller, savedInstanceState: Bundle) {
        homeBuilder.restoreFromBundle(savedInstanceState)
    }
}
