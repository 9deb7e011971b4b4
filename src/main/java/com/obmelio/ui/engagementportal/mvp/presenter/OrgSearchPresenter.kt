/*
 * Presenter contract for the organisation search screen, adding query filtering, app settings
 * fetching and credential deletion to the shared login and login-settings operations.
 */
package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.mvp.view.OrgSearchView

/**
 * [OrgSearchPresenter] interface, subtype of [MvpPresenter].
 *
 * @see BaseLoginPresenter
 */
interface OrgSearchPresenter : BaseLoginPresenter<OrgSearchView>, BaseClientLoginSettingsPresenter {

    fun doFetchFilteredListByQuery(query: String)

    fun doFetchHAAppSettings(clientName: String, mep3Token: String)

    fun doCredentialsDelete()

}
