/*
 * Obtains a Mep3TokenResponse from the session repository using the credentials stored by doLogin
 * and the isAnonymous flag. buildMep3ApiService asks the repository to build its Mep3 API from its
 * own arguments, not from the stored fields. executeWithCustomErrorHandling subscribes on the
 * configured schedulers and relays each event to a subscriber supplied by the caller.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login

import android.util.Log
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable
import rx.Subscriber

class Mep3TokenUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : BaseLoginUseCase<Mep3TokenResponse>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Passed as the last argument of askForMep3Token; set it before the observable is built.
     */
    var isAnonymous = false

    fun buildMep3ApiService(clientGuid: String, userName: String) {
        sessionRepository.askToBuildMep3Api(clientGuid, userName)
    }

    override fun buildUseCaseObservable(): Observable<Mep3TokenResponse> {
        return sessionRepository.askForMep3Token(
            userName,
            userPassword,
            clientGuid,
            device,
            deviceToken,
            isAnonymous
        )
    }

    fun executeWithCustomErrorHandling(subscriber: Subscriber<Mep3TokenResponse>) {
        // Stored in the inherited subscription field; errors reach the caller's subscriber before
        // they are logged.
        subscription = buildUseCaseObservable()
            .subscribeOn(subscribeOn.scheduler)
            .observeOn(observeOn.scheduler)
            .subscribe(
                { response -> subscriber.onNext(response) },
                { e ->
                    subscriber.onError(e)
                    Log.e("Mep3TokenUseCase", "Error occurred: $e")
                },
                { subscriber.onCompleted() }
            )
    }
}
