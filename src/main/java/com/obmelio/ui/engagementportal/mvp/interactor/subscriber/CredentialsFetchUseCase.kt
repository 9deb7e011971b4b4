/*
 * Reads the stored credentials from the session repository for a subscriber run through
 * SessionUseCase.execute. No input is needed.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class CredentialsFetchUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Credentials>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Stores nothing; execute alone starts the fetch.
     */
    fun doCredentialsFetch() {
    }

    /**
     * Nothing is emitted when no credentials are stored.
     */
    override fun buildUseCaseObservable(): Observable<Credentials> {
        // ofType filters by isInstance, so any item that is not a Credentials, null included, is
        // dropped without an error.
        return sessionRepository.askToFetchCredentials().ofType(Credentials::class.java)
    }
}
