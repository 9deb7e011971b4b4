package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.subscriptions.Subscriptions

/**
 * One request of the session repository: subclasses build the observable, execute runs it on
 * subscribeOn and delivers on observeOn. Each execute replaces the stored subscription.
 */
abstract class SessionUseCase<T>(
    val sessionRepository: SessionRepository,
    protected val subscribeOn: SubscribeOn,
    protected val observeOn: ObserveOn
) {

    protected var subscription: Subscription = Subscriptions.empty()

    abstract fun buildUseCaseObservable(): Observable<T>

    fun execute(subscriber: Subscriber<in T>) {
        subscription = buildUseCaseObservable()
            .subscribeOn(subscribeOn.scheduler)
            .observeOn(observeOn.scheduler)
            .subscribe(subscriber)
    }

    fun unsubscribe() {
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
