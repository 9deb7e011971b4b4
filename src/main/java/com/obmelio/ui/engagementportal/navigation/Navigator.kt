/*
 * Pushes each app screen onto a Conductor Router with a horizontal slide, one method per
 * destination. Implementers supply only the router, and every method is a default body. Each one
 * builds a fresh controller and uses one HorizontalChangeHandler for both push and pop, so going
 * back slides the opposite way. It also tags the transaction so the screen can be found later by
 * tag. Screens that need input receive it through the controller's argument Bundle.
 */
package com.obmelio.ui.engagementportal.navigation

import android.os.Bundle
import android.view.View

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.controllers.CitiLoginController
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.NewTabWebViewController
import com.obmelio.ui.engagementportal.controllers.OrgSearchController
import com.obmelio.ui.engagementportal.controllers.VerificationCodeController
import com.obmelio.ui.engagementportal.controllers.portal.BaseWebViewController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController

interface Navigator {

    /**
     * Every show method pushes onto this backstack, and none here pops or replaces, so each call
     * adds one entry.
     */
    val router: Router

    fun showNewTabWebView(url: String, isExternalUrl: Boolean = false, showTopLinkBar: Boolean = true) {
        val changeHandler = HorizontalChangeHandler()
        // The values go into the argument Bundle so Conductor can restore them when it recreates
        // the controller. The defaults open a URL that is not external, with the top link bar
        // shown.
        val bundle = Bundle().apply {
            putString(NewTabWebViewController.KEY_URL, url)
            putBoolean(NewTabWebViewController.KEY_EXTERNAL_URL, isExternalUrl)
            putBoolean(NewTabWebViewController.KEY_SHOW_TOP_LINK_BAR, showTopLinkBar)
        }

        router.pushController(
                RouterTransaction.with(NewTabWebViewController(bundle))
                        .pushChangeHandler(changeHandler)
                        .popChangeHandler(changeHandler)
                        .tag(Constants.CONTROLLER_NEW_TAB_WEBVIEW_TAG)
        )
    }

    /**
     * The tag defaults to the verification-code constant; passing another lets a caller look this
     * instance up under its own tag.
     */
    fun showVerificationCode(fab: View, tag: String = Constants.CONTROLLER_VERIFICATION_CODE) {
        val changeHandler = HorizontalChangeHandler()
        router.pushController(
                RouterTransaction.with(VerificationCodeController())
                        .pushChangeHandler(changeHandler)
                        .popChangeHandler(changeHandler)
                        .tag(tag)
        )
    }

    fun showLoginUser(fab: View) {
        val changeHandler = HorizontalChangeHandler()
        router.pushController(
                RouterTransaction.with(LoginUserController())
                        .pushChangeHandler(changeHandler)
                        .popChangeHandler(changeHandler)
                        .tag(Constants.CONTROLLER_LOGIN)
        )
    }

    /**
     * All three login variants use CONTROLLER_LOGIN, so a tag lookup cannot tell which login
     * controller is present.
     */
    fun showCitiLoginUser(fab: View) {
        val changeHandler = HorizontalChangeHandler()
        router.pushController(RouterTransaction.with(CitiLoginController())
                .pushChangeHandler(changeHandler)
                .popChangeHandler(changeHandler)
                .tag(Constants.CONTROLLER_LOGIN)
        )
    }

    fun showMepLoginUser(fab: View) {
        val changeHandler = HorizontalChangeHandler()
        router.pushController(RouterTransaction.with(MepLoginUserController())
                .pushChangeHandler(changeHandler)
                .popChangeHandler(changeHandler)
                .tag(Constants.CONTROLLER_LOGIN)
        )
    }

    fun showOrgSearch(fab: View) {
        val changeHandler = HorizontalChangeHandler()
        router.pushController(
                RouterTransaction.with(OrgSearchController())
                        .pushChangeHandler(changeHandler)
                        .popChangeHandler(changeHandler)
                        .tag(Constants.CONTROLLER_ORG_SEARCH)
        )
    }

    /**
     * When optInMep3 is true this picks Mep3WebViewController, otherwise PortalWebViewController,
     * and both sit under the same portal tag.
     */
    fun showWebView(optInMep3: Boolean) {
        val changeHandler = HorizontalChangeHandler()
        val controller: BaseWebViewController = if (optInMep3) Mep3WebViewController() else PortalWebViewController()
        // RETAIN_DETACH keeps the controller's view when another controller covers it, such as a
        // tab opened by showNewTabWebView, so the loaded page is still there when it shows again.
        controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        router.pushController(
                RouterTransaction.with(controller)
                        .pushChangeHandler(changeHandler)
                        .popChangeHandler(changeHandler)
                        .tag(Constants.CONTROLLER_PORTAL_WEBVIEW_TAG)
        )
    }
}
