package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.mvp.view.HomeView

/**
 * [HomePresenter] interface, subtype of [MvpPresenter].
 *
 * @see BaseLoginPresenter
 */
interface HomePresenter : BaseLoginPresenter<HomeView> , BaseClientLoginSettingsPresenter {

    /**
     * getInfoText is passed on to the subscriber that handles the settings result.
     */
    fun doFetchHAAppSettings(getInfoText: Boolean, mep3Token: String)

}
