/*
 * Web view controller that signs a user in through the identity server with a stored access token
 * and can jump to a page by GUID. Its Dagger component is built on first access, injects this
 * controller and registers the lifecycle listener. doLogin and redirectToGuid both clear
 * AppInfo.urlGuid after loading, so a pending redirect is used once.
 */
package com.obmelio.ui.engagementportal.controllers.portal

import android.view.View
import android.webkit.WebView
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.dagger.component.DaggerPortalWebViewComponent
import com.obmelio.ui.engagementportal.dagger.component.PortalWebViewComponent
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.daggerComponent

class Mep3WebViewController : BaseWebViewController() {

    /**
     * Lazily constructed object needed to inject dependencies into this controller
     */
    override val portalWebViewComponent: PortalWebViewComponent by lazy {
        DaggerPortalWebViewComponent.builder()
            .controllerComponent(daggerComponent)
            .build()
            .also { it.inject(this) }
            .apply { addLifecycleListener(portalWebViewBuilderLifecycleListener) }
    }



    /**
     * [WebView] will stay in a state that will only Auto-Login once and further attempts would require a new token
     * @param webView to be used for user login
     */
    override fun doLogin(webView: WebView) {
        val url = "${ApiUrls.identityServerUrl}${Constants.CONTROLLER_MEP3_LOGIN_SIGN_IN_URI}?${getQueryParams()}"
        // An absent token sends an empty Authorization header rather than leaving the header out.
        val headers = mapOf("Authorization" to (mep3TokenManager.read()?.accessToken?:""))
        webView.loadUrl(url, headers)
        // Because the token is cleared after the load, a second doLogin sends an empty header.
        mep3TokenManager.clear()
        AppInfo.urlGuid = null
    }

    override fun redirectToGuid(guid: String) {
        progressBar.visibility = View.VISIBLE
        portalWebView?.loadUrl("${ApiUrls.mep3GuidRedirectUrl}${guid}")
        AppInfo.urlGuid = null
    }

    override fun doInitiateHealthDataDeviceActivated() {}

    override fun doInitiateHealthDataDeviceDeactivated() {}

    override fun doInitiateHealthDataSync() {}

    private fun getQueryParams(): String {
        val sb = StringBuilder()

        // Example result: clientGuid=abc&deviceType=Android&hacRedirect=xyz, where the last part
        // appears only when urlGuid is set.
        sb.append("clientGuid=${clientGuid}")
        sb.append("&deviceType=Android")
        sb.append(AppInfo.takeIf { it.urlGuid !=null  }?.let {
            "&hacRedirect=${AppInfo.urlGuid}"
        }?:"")

        return sb.toString()
    }
}
