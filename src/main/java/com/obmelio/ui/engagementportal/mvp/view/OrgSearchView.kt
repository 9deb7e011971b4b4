/*
 * Organization search screen view that adds filtered query results to the credential, client login
 * and app settings callbacks.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.obmelio.ui.engagementportal.model.OrgSearchResponse

interface OrgSearchView: MvpView, BaseCredentialsView, BaseClientLoginView, BaseAppSettingsView {
    fun onSuccessFilteredListByQuery(response: List<OrgSearchResponse>)
}
