/*
 * Holds the login inputs shared by login use cases. doLogin stores them in protected fields, and
 * subclasses read those fields when they build their observable, so doLogin must run before the
 * request is built.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.SessionUseCase
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn

abstract class BaseLoginUseCase<T>(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<T>(sessionRepository, subscribeOn, observeOn) {

    protected var userName = ""
    protected var userPassword = ""
    protected var clientGuid = ""
    protected var deviceToken = ""
    /**
     * Fixed device label that subclasses send along with every login-style request.
     */
    protected val device = "Android"

    /**
     * Only records the arguments and starts no request; leaving out userName and userPassword
     * keeps them as empty strings.
     */
    fun doLogin(
        clientGuid: String,
        deviceToken: String,
        userName: String = "",
        userPassword: String = ""
    ) {
        this.clientGuid = clientGuid
        this.deviceToken = deviceToken
        this.userName = userName
        this.userPassword = userPassword
    }
}
