/*
 * Hooks OrgSearchBuilder into a Conductor Controller's lifecycle: on save the builder writes its
 * state into the Bundle, and on restore it rebuilds that state from the Bundle.
 */
package com.obmelio.ui.engagementportal.listener

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.model.builder.OrgSearchBuilder

class OrgSearchBuilderLifecycleListener(private val orgSearchBuilder: OrgSearchBuilder) : Controller.LifecycleListener() {
    override fun onSaveInstanceState(controller: Controller, outState: Bundle) {
        orgSearchBuilder.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(controller: Controller, savedInstanceState: Bundle) {
        orgSearchBuilder.restoreFromBundle(savedInstanceState)
    }
}
