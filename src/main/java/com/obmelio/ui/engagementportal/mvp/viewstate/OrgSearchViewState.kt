/*
 * Tracks whether the organization search screen shows its form or a loading indicator, and replays
 * the recorded state through apply when Mosby reattaches a view.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.OrgSearchView

class OrgSearchViewState : ViewState<OrgSearchView> {
    private var state: State = State.SHOW_FORM

    override fun apply(view: OrgSearchView, retained: Boolean) {
        when (state) {
            State.SHOW_FORM -> view.showForm()
            // Only loading is replayed, as showLoading(true); the form case calls showForm without
            // any showLoading(false).
            State.SHOW_LOADING -> view.showLoading(true)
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
