/*
 * Records form or loading for the portal web view and replays it in apply; default is SHOW_FORM
 * until a setter runs.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.PortalWebView

class PortalWebViewState: ViewState<PortalWebView> {
    private var state: State = State.SHOW_FORM

    override fun apply(view: PortalWebView, retained: Boolean) {
        when (state) {
            State.SHOW_FORM -> view.showForm()
            // PortalWebView's showLoading takes no argument, unlike the Boolean version the other
            // screens use.
            State.SHOW_LOADING -> view.showLoading()
        }
    }

    enum class State {
        SHOW_FORM,
        SHOW_LOADING
    }

    fun setShowForm() {
        state = State.SHOW_FORM
    }

    fun setShowLoading() {
        state = State.SHOW_LOADING
    }

}
