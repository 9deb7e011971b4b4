/*
 * Registers a device token for a client GUID. doRegisterDevice stores both, and the observable
 * built on execute sends them to the session repository. The result type is Any, so subscribers
 * get the reply untyped.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class RegisterDeviceUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Any>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Both start empty and are read only when execute builds the observable.
     */
    private var clientGuid = ""
    private var deviceToken = ""

    fun doRegisterDevice(clientGuid: String, deviceToken: String) {
        this.clientGuid = clientGuid
        this.deviceToken = deviceToken
    }

    override fun buildUseCaseObservable(): Observable<Any> {
        return sessionRepository.askToRegisterDevice(clientGuid, deviceToken)
    }
}
