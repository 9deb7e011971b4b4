package com.obmelio.ui.engagementportal.mvp.presenter

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView

/**
 * [BaseLoginPresenter] interface, subtype of [MvpPresenter].
 *
 * @param <V> Type that extends [BaseClientLoginView]
 **/
interface BaseLoginPresenter <V: BaseClientLoginView> : MvpPresenter<V> {

    /**
     * optInMep3 picks MEP3 token login over Engagement Portal login. isAnonymous only applies on
     * the MEP3 path. Credentials default to empty.
     */
    fun doLogin(clientGuid: String,
                optInMep3: Boolean,
                isAnonymous: Boolean,
                userName: String = "",
                password: String = "")
    /**
     * Uses the client GUID and user name from the latest doLogin.
     */
    fun buildMep3ApiService()
}
