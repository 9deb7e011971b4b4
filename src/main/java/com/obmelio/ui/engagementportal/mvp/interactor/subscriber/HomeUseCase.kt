/*
 * Fetches HAAppSettings with the mep3Token stored by doFetchHAAppSettings. The request can run
 * through the inherited execute or through executeWithCustomErrorHandling. The second relays each
 * event to the given subscriber by hand and logs errors.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import android.util.Log
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable
import rx.Subscriber

class HomeUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<HAAppSettings>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Starts empty and keeps the last token given; it is read each time the observable is built.
     */
    private var mep3Token = ""

    fun doFetchHAAppSettings(mep3Token: String) {
        this.mep3Token = mep3Token
    }

    override fun buildUseCaseObservable(): Observable<HAAppSettings> {
        return sessionRepository.askForHAAppSettings(mep3Token)
    }

    /**
     * Errors reach the subscriber first and are logged after it returns.
     */
    fun executeWithCustomErrorHandling(subscriber: Subscriber<HAAppSettings>) {
        // Unlike execute, the given subscriber is not subscribed itself; the lambdas relay to it.
        // Unsubscribing that subscriber does not cancel the request; only unsubscribe() on the use
        // case does.
        subscription = buildUseCaseObservable()
            .subscribeOn(subscribeOn.scheduler)
            .observeOn(observeOn.scheduler)
            .subscribe(
                { settings -> subscriber.onNext(settings) },
                { e ->
                    subscriber.onError(e)
                    // Runs only if subscriber.onError returns normally; an exception thrown there
                    // skips the log.
                    Log.e("HomeUseCase", "Error occurred: $e")
                },
                { subscriber.onCompleted() }
            )
    }
}
