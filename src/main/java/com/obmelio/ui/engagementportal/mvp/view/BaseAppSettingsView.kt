/*
 * Callbacks a screen implements to receive loaded app settings and to switch between a loading
 * indicator and its form.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.obmelio.ui.engagementportal.model.HAAppSettings

interface BaseAppSettingsView {
    fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean)
    fun showLoading(show: Boolean)
    fun showForm()
}
