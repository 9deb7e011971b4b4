/*
 * Remembers whether the home screen shows its form or a loading indicator, so Mosby can restore
 * it: setShowForm or setShowLoading records the choice, and apply replays the last one onto a new
 * view.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.HomeView

class HomeViewState : ViewState<HomeView> {

    /**
     * Starts as SHOW_FORM, so a view restored before any setter is called shows the form.
     */
    private var state: State = State.SHOW_FORM

    override fun apply(view: HomeView, retained: Boolean) {
        when (state) {
            State.SHOW_FORM -> view.showForm()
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
