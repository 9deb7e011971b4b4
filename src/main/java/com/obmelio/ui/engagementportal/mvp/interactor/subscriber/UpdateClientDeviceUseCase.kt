/*
 * Updates the client device with the token stored by doUpdateClientDevice. The observable built on
 * execute hands it to the session repository, and the reply is untyped.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class UpdateClientDeviceUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Any>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Nullable and null until set; it is passed on as it is, without replacing null.
     */
    private var token: String? = null

    fun doUpdateClientDevice(token: String?) {
        this.token = token
    }

    override fun buildUseCaseObservable(): Observable<Any> {
        return sessionRepository.askToUpdateClientDevice(token)
    }
}
