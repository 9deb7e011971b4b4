/*
 * Receives each search query. For every non-null query it fetches an access token on the IO
 * scheduler, then hands the token and that query to a TokenSubscriber on the main thread, which
 * runs the search.
 */
package com.obmelio.ui.engagementportal.controllers

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class QueryInputSubscriber(private val controller: OrgSearchController) : Subscriber<String>() {

    override fun onCompleted() {
        Timber.e("Completed!!!!")
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        Timber.e("Throwable ${e?.message}")
    }

    override fun onNext(query: String?) {
        query?.let {
            controller.createPresenter().doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TokenSubscriber(controller, it))
        }
    }
}
