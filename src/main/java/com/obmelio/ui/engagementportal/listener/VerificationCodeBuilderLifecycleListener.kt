/*
 * Relays a Conductor Controller's instance-state callbacks to VerificationCodeBuilder: saving puts
 * the builder's state into the outgoing Bundle, and restoring reloads it from the Bundle the
 * controller gets back.
 */
package com.obmelio.ui.engagementportal.listener

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.model.builder.VerificationCodeBuilder

class VerificationCodeBuilderLifecycleListener(private val verificationCodeBuilder: VerificationCodeBuilder) : Controller.LifecycleListener() {
    override fun onSaveInstanceState(controller: Controller, outState: Bundle) {
        verificationCodeBuilder.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(controller: Controller, savedInstanceState: Bundle) {
        verificationCodeBuilder.restoreFromBundle(savedInstanceState)
    }
}
