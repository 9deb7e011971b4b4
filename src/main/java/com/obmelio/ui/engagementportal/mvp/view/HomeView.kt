/*
 * Home screen view that adds one next-screen hook to the client login and app settings callbacks.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView

interface HomeView: MvpView, BaseClientLoginView, BaseAppSettingsView {
    fun showNextScreen()
}
