/*
 * Result callbacks for saving, fetching and deleting stored credentials; save and delete report
 * only a Boolean outcome.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.obmelio.ui.engagementportal.model.Credentials

interface BaseCredentialsView {
    fun onSuccessCredentialsSave(response: Boolean)
    fun onSuccessCredentialsFetch(response: Credentials)
    fun onSuccessCredentialsDelete(response: Boolean)
}
