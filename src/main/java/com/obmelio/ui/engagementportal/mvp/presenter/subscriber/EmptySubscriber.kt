/*
 * Accepts any value, null included, and adds no behaviour to BaseUseCaseSubscriber.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

class EmptySubscriber: BaseUseCaseSubscriber<Any?>() {}
