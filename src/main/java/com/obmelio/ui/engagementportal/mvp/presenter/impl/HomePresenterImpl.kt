/*
 * Home screen presenter that adds app settings, MEP3 token and client login settings requests to
 * the shared login flow. Each fetch first configures its use case, then executes it with a
 * subscriber bound to the attached home view. So attachView must come before the fetches, and
 * detachView cancels them. The token request is handed back as an Observable taken straight from
 * the session repository.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.HomePresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.AppSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.ClientLoginSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.view.HomeView

import javax.inject.Inject

/**
 * [HomePresenterImpl] is a concrete implementation of [HomePresenter]
 *
 * @value clientLoginSettingsUseCase
 * @value homeUseCase
 * @value homeView
 */
class HomePresenterImpl
/**
 * The two login use cases go to the base class; the other two are used only here and are
 * unsubscribed in detachView.
 */
@Inject constructor(loginUserUseCase: LoginUserUseCase,
                    mep3TokenUseCase: Mep3TokenUseCase,
                    private val clientLoginSettingsUseCase: ClientLoginSettingsUseCase,
                    private val homeUseCase: HomeUseCase) : BaseLoginPresenterImpl<HomeView>(loginUserUseCase, mep3TokenUseCase), HomePresenter {

    // The base class keeps its view private, so this class holds its own, from attachView to
    // detachView. While it is null, no request is sent.
    private var homeView: HomeView? = null

    override fun doFetchHAAppSettings(getInfoText: Boolean, mep3Token: String) {

        homeUseCase.doFetchHAAppSettings(mep3Token)
        homeView?.let { homeUseCase.executeWithCustomErrorHandling(AppSettingsSubscriber(it, getInfoText)) }

    }

    // The caller subscribes to the returned Observable; this class neither tracks nor unsubscribes
    // it.
    override fun doFetchIdentifierAccessToken() = mep3TokenUseCase.sessionRepository.askForMep3Token()

    override fun doFetchClientLoginSettings() {

        clientLoginSettingsUseCase.doFetchClientLoginSettings("")
        homeView?.let { clientLoginSettingsUseCase.executeWithCustomErrorHandling(ClientLoginSettingsSubscriber(it)) }
    }

    override fun detachView() {

        super.detachView()

        homeUseCase.unsubscribe()
        clientLoginSettingsUseCase.unsubscribe()

        homeView = null
    }

    override fun attachView(view: HomeView) {

        // super.attachView stores the view for the base login flow; without it, doLogin would send
        // nothing.
        super.attachView(view)

        homeView = view
    }
}
