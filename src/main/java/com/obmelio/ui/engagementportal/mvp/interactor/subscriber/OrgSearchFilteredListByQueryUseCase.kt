/*
 * Searches organisations. doFetchList stores a query. The observable built on execute asks the
 * session repository for the client list filtered by that query.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class OrgSearchFilteredListByQueryUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<List<OrgSearchResponse>>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Starts empty and keeps the last query, so each execute repeats the most recent search.
     */
    private var query = ""

    fun doFetchList(query: String) {
        this.query = query
    }

    override fun buildUseCaseObservable(): Observable<List<OrgSearchResponse>> {
        return sessionRepository.askForClientListFilteredByQuery(query)
    }
}
