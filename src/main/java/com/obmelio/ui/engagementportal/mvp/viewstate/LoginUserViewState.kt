/*
 * Keeps the login screen's form-or-loading choice; the setters record it and apply replays it onto
 * the view Mosby attaches.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView

class LoginUserViewState : ViewState<LoginUserView> {
    private var state: State = State.SHOW_FORM

    /**
     * The retained flag is ignored, so the same call is made whether or not the view instance was
     * kept.
     */
    override fun apply(view: LoginUserView, retained: Boolean) {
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
