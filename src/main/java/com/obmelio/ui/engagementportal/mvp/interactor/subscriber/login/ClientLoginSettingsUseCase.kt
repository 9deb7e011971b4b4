/*
 * Fetches a Client's login settings by name through the session repository.
 * doFetchClientLoginSettings stores an encoded name, and buildUseCaseObservable reads it only when
 * called. executeWithCustomErrorHandling then subscribes on the configured schedulers and passes
 * the results to a subscriber supplied by the caller, so the name must be set before executing.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login

import android.util.Log
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.SessionUseCase
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable
import rx.Subscriber

class ClientLoginSettingsUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Client>(sessionRepository, subscribeOn, observeOn) {

    private var clientName = ""

    fun doFetchClientLoginSettings(clientName: String) {
        // Rewrites "+" and "#" as text markers; for example "a+b#c" becomes "a&plus&b&hash&c", and
        // other characters pass through unchanged.
        this.clientName = clientName.replace("+", "&plus&")
            .replace("#", "&hash&")
    }

    override fun buildUseCaseObservable(): Observable<Client> {
        return sessionRepository.askForClientLoginSettings(clientName)
    }

    fun executeWithCustomErrorHandling(subscriber: Subscriber<Client>) {
        // Kept in the inherited subscription field; each error is passed to the caller's
        // subscriber first and then logged.
        subscription = buildUseCaseObservable()
            .subscribeOn(subscribeOn.scheduler)
            .observeOn(observeOn.scheduler)
            .subscribe(
                { client -> subscriber.onNext(client) },
                { e ->
                    subscriber.onError(e)
                    Log.e("ClientLoginSettingsUseCase", "Error occurred: $e")
                },
                { subscriber.onCompleted() }
            )
    }
}
