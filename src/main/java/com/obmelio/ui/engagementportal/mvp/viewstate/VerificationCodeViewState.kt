/*
 * Stores the verification code screen's form-or-loading choice, starting at the form, and replays
 * it onto the view through apply whenever Mosby restores state.
 */
package com.obmelio.ui.engagementportal.mvp.viewstate

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.engagementportal.mvp.view.VerificationCodeView

class VerificationCodeViewState : ViewState<VerificationCodeView> {

    /**
     * Only the two setters below change this, so the last one called decides what apply shows.
     */
    private var state: State = State.SHOW_FORM

    override fun apply(view: VerificationCodeView, retained: Boolean) {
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
