/*
 * Sends a device token through an UpdateClientDeviceUseCase that is built once per manager from
 * the injected repository and schedulers.
 */
package com.obmelio.ui.engagementportal.manager

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.UpdateClientDeviceUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.EmptySubscriber
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn

import javax.inject.Inject

class ClientDeviceManager @Inject constructor(
    val sessionRepository: SessionRepository,
    val subscribeOn: SubscribeOn,
    val observeOn: ObserveOn
){

    val deviceUpdateUseCase = UpdateClientDeviceUseCase(sessionRepository, subscribeOn, observeOn)

    fun updateToken(token: String?) {
        // The token has to be handed over before execute runs the use case with EmptySubscriber,
        // and because the same use case instance serves every call, it gets the token anew each
        // time.
        deviceUpdateUseCase.doUpdateClientDevice(token)
        deviceUpdateUseCase.execute(EmptySubscriber())
    }
}
