/*
 * Web view controller that signs into the portal with a one-time session token and forwards health
 * device events to the presenter. Login loads the sign-in URL only when a non-empty session token
 * exists, then clears the stored token and AppInfo.urlGuid. The health hooks do nothing without a
 * session token.
 */
package com.obmelio.ui.engagementportal.controllers.portal

import android.view.View
import android.webkit.WebView
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.dagger.component.DaggerPortalWebViewComponent
import com.obmelio.ui.engagementportal.dagger.component.PortalWebViewComponent
import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.daggerComponent
import java.net.URLEncoder

class PortalWebViewController : BaseWebViewController() {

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
     * [WebView] will stay in a state that will only Auto-Login once and further attempts would require a new session token
     * @param webView to be used for user login
     */
    override fun doLogin(webView: WebView) {
        var url = "$baseUriForPortalUrl${Constants.CONTROLLER_LOGIN_USER_BTN_SIGN_IN_URI}"
        // With no session token, or an empty one, nothing is loaded and no stored state is
        // cleared.
        this.sessionToken?.let { sessionToken ->
            if(sessionToken.sessionToken.isNotEmpty()) {
                // The token is URL-encoded as UTF-8 so that reserved characters survive as the id
                // query value.
                var sessionTokenValue : String? = URLEncoder.encode(sessionToken.sessionToken, "UTF-8")
                sessionTokenValue?.let { encodedToken ->
                    url = "$url?id=$encodedToken"
                    // Example: token "a b" with urlGuid xyz gives ...?id=a+b&redir=xyz.
                    url += AppInfo.takeIf { it.urlGuid !=null  }?.let {
                        "&redir=${AppInfo.urlGuid}"
                    }?:""
                    webView.loadUrl(url)
                    sessionTokenManager.clear()
                    AppInfo.urlGuid = null
                }
            }
        }
    }


    override fun doInitiateHealthDataSync() {
        sessionToken?.let { st ->
            presenter.doClientSettingsFetch(st.sessionToken)
        }
    }

    override fun doInitiateHealthDataDeviceDeactivated() {
        this.sessionToken?.sessionToken?.let { sessionToken ->
            var fitnessDevice = FitnessDevice(sessionToken, FITNESS_PROVIDER_CODE, PROVIDER_RESOURCE_CODE, false)
            presenter.doHealthDataFitnessDeactivatedDevice(fitnessDevice)
        }
    }

    override fun doInitiateHealthDataDeviceActivated() {
        this.sessionToken?.sessionToken?.let{
            var fitnessDevice = FitnessDevice(it, FITNESS_PROVIDER_CODE, PROVIDER_RESOURCE_CODE, true)

            presenter.doHealthDataFitnessActivatedDevice(fitnessDevice)
        }
    }

    override fun redirectToGuid(guid: String) {
        progressBar.visibility = View.VISIBLE
        // If portalWebView is null nothing loads, yet the progress bar is still shown and urlGuid
        // is still cleared.
        portalWebView?.loadUrl("${ApiUrls.guidRedirectUrl}${guid}")
        AppInfo.urlGuid = null
    }
}
