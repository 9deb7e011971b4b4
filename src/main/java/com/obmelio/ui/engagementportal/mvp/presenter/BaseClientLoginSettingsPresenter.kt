package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.model.Mep3TokenResponse

import rx.Observable

/**
 * [BaseClientLoginSettingsPresenter] interface for fetching client login settings and the identifier access token.
 *
 */
interface BaseClientLoginSettingsPresenter {
    /**
     * Results reach the view through a subscriber, not a return value.
     */
    fun doFetchClientLoginSettings()
    /**
     * Returns the token stream unsubscribed; the caller subscribes and owns that subscription.
     */
    fun doFetchIdentifierAccessToken() : Observable <Mep3TokenResponse>
}
