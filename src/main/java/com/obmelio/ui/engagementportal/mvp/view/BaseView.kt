/*
 * Generic message and progress callbacks; showMessage falls back to a default error text.
 */
package com.obmelio.ui.engagementportal.mvp.view

interface BaseView {
    fun showMessage(message: String = "There has been an error")
    fun showProgress()
    fun hideProgress()
}
