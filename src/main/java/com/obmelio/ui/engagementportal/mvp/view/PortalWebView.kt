/*
 * Main portal web view contract that receives client settings and fitness device activation or
 * deactivation results, switches between loading and form, and exposes a nullable client.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse

interface PortalWebView : MvpView {
    fun onSuccessClientSettingsResponse(clientSettingsResponse: ClientSettingsResponse)
    fun onSuccessHealthDataFitnessActivatedDeviceResponse(fitnessDeviceResponse: FitnessDeviceResponse)
    fun onSuccessHealthDataFitnessDeactivatedDeviceResponse(fitnessDeviceResponse: FitnessDeviceResponse)
    fun showLoading()
    fun showForm()
    /**
     * An interface holds no state, so each implementer must back this property; it may be null
     * until a client is set.
     */
    var client: Client?
}
