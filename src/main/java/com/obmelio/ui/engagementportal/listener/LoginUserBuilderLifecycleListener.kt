/*
 * Passes the save and restore callbacks of whatever Conductor Controller it listens to on to
 * LoginUserBuilder, which then stores its state in the outgoing Bundle and reloads it from the
 * restored one.
 */
package com.obmelio.ui.engagementportal.listener

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.obmelio.ui.engagementportal.model.builder.LoginUserBuilder

class LoginUserBuilderLifecycleListener(private val loginUserBuilder: LoginUserBuilder) : Controller.LifecycleListener() {
    override fun onSaveInstanceState(controller: Controller, outState: Bundle) {
        loginUserBuilder.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(controller: Controller, savedInstanceState: Bundle) {
        loginUserBuilder.restoreFromBundle(savedInstanceState)
    }
}
