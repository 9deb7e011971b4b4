/*
 * Login screen view that merges the credential, app settings and client login callbacks.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.obmelio.ui.engagementportal.model.Client

interface LoginUserView: MvpView, BaseCredentialsView, BaseAppSettingsView, BaseClientLoginView {

    /**
     * The default empty body lets implementers ignore client settings results.
     */
    override fun onSuccessClientLoginSettings(client: Client) {
        // no-op by default
    }

}
