/*
 * Empty view state whose apply restores nothing, so the new tab screen gets no replayed state.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.NewTabWebView

class NewTabWebViewState : ViewState<NewTabWebView> {
    override fun apply(view: NewTabWebView, retained: Boolean) {
    }
}
