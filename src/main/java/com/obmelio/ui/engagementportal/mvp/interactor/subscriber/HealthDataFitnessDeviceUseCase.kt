/*
 * Requests the response for one fitness device. doHealthDataFitnessDeviceFetch stores the device.
 * The observable built on execute passes it to the session repository.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class HealthDataFitnessDeviceUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<FitnessDeviceResponse>(sessionRepository, subscribeOn, observeOn) {

    /**
     * lateinit: executing before doHealthDataFitnessDeviceFetch throws
     * UninitializedPropertyAccessException while the observable is built. The throw happens inside
     * execute itself, not through the subscriber's onError.
     */
    private lateinit var fitnessDevice: FitnessDevice

    fun doHealthDataFitnessDeviceFetch(fitnessDevice: FitnessDevice) {
        this.fitnessDevice = fitnessDevice
    }

    override fun buildUseCaseObservable(): Observable<FitnessDeviceResponse> {
        return sessionRepository.askForFitnessDevice(fitnessDevice)
    }
}
