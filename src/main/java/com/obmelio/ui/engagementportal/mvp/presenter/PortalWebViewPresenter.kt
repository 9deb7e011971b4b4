/*
 * Presenter contract for the portal web view: client settings fetched by session token, device
 * registration, and fitness device activation and deactivation.
 */
package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.model.FitnessDevice

/**
 * [PortalWebViewPresenter] interface
 */
interface PortalWebViewPresenter {

    fun doClientSettingsFetch(sessionTokenValue: String)

    fun doRegisterDevice(clientGuid: String)

    fun doHealthDataFitnessActivatedDevice(fitnessDevice: FitnessDevice)

    fun doHealthDataFitnessDeactivatedDevice(fitnessDevice: FitnessDevice)
}
