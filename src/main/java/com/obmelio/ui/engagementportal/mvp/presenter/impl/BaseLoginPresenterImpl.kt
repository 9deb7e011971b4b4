/*
 * Shared login flow for the login-capable presenters. doLogin runs inside withDeviceToken, which
 * supplies the device token, and then sends the credentials to one of two use cases. When
 * optInMep3 is set, they go to the MEP3 token use case; otherwise they go to the Engagement Portal
 * login use case. Either way, a subscriber reports back to the attached view. Nothing is sent
 * unless attachView came first, and detachView cancels both use cases. The client GUID and user
 * name from the last doLogin are kept so buildMep3ApiService can reuse them.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.BaseLoginPresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.ClientLoginSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.Mep3TokenSubscriber
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView
import com.obmelio.ui.engagementportal.utils.withDeviceToken

/**
 * [BaseLoginPresenterImpl] is a concrete implementation of [BaseLoginPresenter]
 *
 * Any [MvpPresenter] which implements [BaseLoginPresenter] can inherit this base implementation
 * to log the user in.
 *
 * @value loginUserUseCase
 * @value mep3TokenUseCase
 */
abstract class BaseLoginPresenterImpl<V : BaseClientLoginView>(
        protected val loginUserUseCase: LoginUserUseCase,
        protected val mep3TokenUseCase: Mep3TokenUseCase) : MvpBasePresenter<V>(), BaseLoginPresenter<V> {

    /**
     * Set by attachView and cleared by detachView. attachView here does not call the superclass,
     * so subclasses keep their own view reference.
     */
    private var clientLoginView: V? = null

    private var clientGuid: String = ""

    private var userName: String = ""

    override fun doLogin(clientGuid: String, optInMep3: Boolean, isAnonymous: Boolean, userName: String, password: String) {

        // The fields are assigned inside the callback, so buildMep3ApiService sees them only after
        // the device token has been delivered.
        withDeviceToken {deviceToken ->
            this.clientGuid = clientGuid
            this.userName = userName

            clientLoginView?.let { view ->

                if (optInMep3) {

                    mep3TokenUseCase.isAnonymous = isAnonymous
                    mep3TokenUseCase.doLogin(clientGuid, deviceToken, userName, password)
                    mep3TokenUseCase.execute(Mep3TokenSubscriber(view))

                } else { // Engagement Portal APIs Login

                    loginUserUseCase.doLogin(clientGuid, deviceToken, userName, password)
                    loginUserUseCase.execute(ClientLoginSubscriber(view))
                }
            }
        }
    }

    override fun buildMep3ApiService() {
        // Uses the values stored by the last doLogin; before any login, both are empty strings.
        mep3TokenUseCase.buildMep3ApiService(clientGuid = clientGuid, userName = userName)
    }

    override fun detachView() {

        super.detachView()

        loginUserUseCase.unsubscribe()
        // Unsubscribing drops any login still in flight, so its subscriber no longer receives
        // results for a detached view.
        mep3TokenUseCase.unsubscribe()

        clientLoginView = null
    }

    override fun attachView(view: V ) {
        clientLoginView = view
    }
}
