package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import rx.Subscriber

/**
 * Every callback does nothing until a subclass overrides it.
 */
open class BaseUseCaseSubscriber<T> : Subscriber<T>() {

	override fun onCompleted() {
	}

	override fun onError(e: Throwable) {
	}

	override fun onNext(t: T) {
	}
}
