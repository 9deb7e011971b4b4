/*
 * Asks the session repository to delete the stored credentials and emits its Boolean answer. No
 * input is needed, so a caller only runs execute.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class CredentialsDeleteUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Boolean>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Takes and stores nothing; calling it before execute changes nothing.
     */
    fun doCredentialsDelete() {
    }

    override fun buildUseCaseObservable(): Observable<Boolean> {
        return sessionRepository.askToDeleteCredentials()
    }
}
