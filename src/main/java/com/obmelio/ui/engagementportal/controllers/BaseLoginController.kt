/*
 * A base class for Conductor/Mosby MVP login screens that turns the presenter's login results into
 * app state and navigation. A successful session token sets AppInfo.isLoggedIn, is saved through
 * sessionTokenManager, and opens the web view with false. A MEP3 token saves through
 * mep3TokenManager, builds the presenter's MEP3 service and opens the web view with true. Failures
 * show alerts through AlertDialogManager. Subclasses must assign the lateinit managers before
 * these callbacks run.
 */
package com.obmelio.ui.engagementportal.controllers

import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.obmelio.ui.R
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.manager.AlertDialogManager
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.BaseLoginPresenter
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView
import com.obmelio.ui.engagementportal.utils.AppInfo

abstract class BaseLoginController<V : BaseClientLoginView, P : BaseLoginPresenter<V>, VS : ViewState<V>>
    : MvpViewStateController<V, P, VS>(), BaseClientLoginView {

    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException. Note
     * that mep3TokenManager is public rather than protected.
     */
    protected lateinit var haAppSettingsManager : HAAppSettingsManager
    protected lateinit var clientManager: ClientManager
    protected lateinit var sessionTokenManager: SessionTokenManager
    lateinit var mep3TokenManager: Mep3TokenManager

    /**
     * A token that arrives with success = false is treated as a failure and shows the
     * authentication alert instead of navigating.
     */
    override fun onSuccessLogin(sessionToken: SessionToken) {
        if (sessionToken.success) {
            AppInfo.isLoggedIn = true
            // The token is saved before navigation, so it is stored by the time the web view
            // opens.
            sessionTokenManager.save(sessionToken)

            navigator.showWebView(false)
        } else {
            showLoginAlert()
        }

    }

    /**
     * Unlike onSuccessLogin, this path checks no success flag.
     */
    override fun onSuccessMEP3Token(token: Mep3TokenResponse) {
        AppInfo.isLoggedIn = true
        // Save token
        mep3TokenManager.save(token)

        // Build MEP3 Service
        presenter.buildMep3ApiService()

        // Show WebView
        navigator.showWebView(true)
    }


    private fun showLoginAlert() {
        // The activity can be null when the controller is detached. In that case the title and
        // message passed to the dialog are null.
        val context = activity
        AlertDialogManager.showAlertDialog(context, context?.getString(R.string.authentication_issue), context?.getString(R.string.error_retrieving_client))
    }

    override fun onError(message: String) {
        val context = activity
        // The title is always empty. A blank message, for example "  ", is replaced by the
        // unavailable_service text, and any other message is shown as given.
        AlertDialogManager.showAlertDialog(context, "", if (message.isNullOrBlank()) { context?.getString(R.string.unavailable_service) } else { message })
    }
}
