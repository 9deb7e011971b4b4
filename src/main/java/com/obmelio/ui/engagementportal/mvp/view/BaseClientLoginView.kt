/*
 * Mosby view callbacks for the client login sequence, delivering client settings, a session token
 * and an MEP3 token, with a single error path.
 */
package com.obmelio.ui.engagementportal.mvp.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken

interface BaseClientLoginView: MvpView {
    fun onSuccessClientLoginSettings(client: Client)
    fun onSuccessLogin(sessionToken: SessionToken)
    fun onSuccessMEP3Token(token: Mep3TokenResponse)
    /**
     * Callers may leave out the message, in which case an empty string is passed.
     */
    fun onError(message: String = "")
}
