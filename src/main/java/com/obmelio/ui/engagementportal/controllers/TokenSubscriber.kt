/*
 * Takes the access token fetched for one query and stores it in the controller's token manager. It
 * then starts the identifier search for that query on an IO coroutine. Errors that carry a message
 * are shown as a dialog.
 */
package com.obmelio.ui.engagementportal.controllers

import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.utils.showDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber

class TokenSubscriber(private val controller: OrgSearchController, private val query: String?) : Subscriber<Mep3TokenResponse>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        e?.message?.let { showDialog(controller.activity, it) }
    }

    override fun onNext(token: Mep3TokenResponse?) {
        if (token != null) {
            controller.mep3TokenManager.save(token)
            // A null query skips the search, but the token has already been saved.
            CoroutineScope(Dispatchers.IO).launch {
                query?.let { controller.createPresenter().fetchSearchIdentifier(it,token,controller.shouldShowDevConsent) }
            }
        }
    }
}
