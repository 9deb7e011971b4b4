/*
 * Robolectric tests of the portal web views after sign-in. One covers the classic portal for an
 * organisation saved with optInMep3 false; the others reach the MEP3 portal with no organisation
 * saved first. They check start URLs and headers, stored tokens, native links, notification
 * redirects, started intents, a refused location prompt and back handling. portal fills launched,
 * activity and webView, which link and redirect depend on, so it must run first in each test.
 * count reads StandIn.server's recorded requests so tests can wait for the calls a link sets off.
 */
package com.obmelio.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.NewTabWebViewController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.NotificationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import okhttp3.OkHttpClient
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class PortalWebViewTest {

    /**
     * Read on each use from the same preferences file the app writes.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("obmelio-prefs", 0)
    private val server get() = StandIn.server
    private lateinit var launched: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        StandIn.setUp()
    }

    /** Signs the member in from the first login screen and returns the portal's web view. */
    private fun portal(user: String, password: String): WebView {
        launched = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = launched.get()
        // Which login screen comes first depends on whether an organisation was saved.
        App.idleUntil { App.top(activity) is LoginUserController || App.top(activity) is MepLoginUserController }
        App.signIn(activity, user, password)
        App.idleUntil { App.top(activity) is PortalWebViewController || App.top(activity) is Mep3WebViewController }
        webView = App.top(activity).view!!.find(R.id.webView)
        return webView
    }

    private fun link(url: String) = assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))

    private fun count(request: String) = server.requests().count { it == request }

    /**
     * launched.newIntent delivers the intent to the running activity, carrying the redirect value
     * under NotificationModel.URL_KEY.
     */
    private fun redirect(guid: String) = launched.newIntent(
        Intent().putExtra("fromNotification", true).putExtra(NotificationModel.URL_KEY, guid))

    @Test
    fun classicPortalSignsInWithTheSessionTokenAndSendsHealthDataLinksWithIt() {
        // Saving this client with optInMep3 false before launch leads sign-in to the classic
        // portal.
        prefs.edit().putString(Constants.CLIENT_JSON_ID, Gson().toJson(Client(clientGuid = "8d4b1e27-5c3a-4f90-b6e1-2c7d9a0f3b22",
            clientId = BigDecimal(1002), name = "Northwind Retail", optInMep3 = false))).commit()
        portal("carol.diaz", "Harbor-5192")
        // The classic portal opens at Account/mobilesso, and no session token is left in
        // preferences afterwards.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("${server.baseUrl()}Account/mobilesso?id="))
        assertTrue(SessionTokenManager(prefs).read()?.sessionToken.isNullOrEmpty())

        val sync = "POST /ClientSettings_v2"
        val device = "POST /FitnessDevice"
        val syncs = count(sync)
        // Each of the three links sets off one client-settings sync, so the count must rise by
        // exactly 3.
        for (kind in listOf("managehealthdata", "signup", "devicesync")) link("nativelink://$kind")
        App.idleUntil { count(sync) == syncs + 3 }
        link("nativelink://deviceadd")  // activated: a sync follows
        // Adding a device sends one FitnessDevice request and is followed by the fourth sync.
        App.idleUntil { count(device) == 1 && count(sync) == syncs + 4 }
        // Disconnecting shows its toast and reloads the page once.
        link("nativelink://devicedisconnect")
        App.idleUntil { ShadowToast.getTextOfLatestToast() == "Disconnecting device..." }
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // The classic portal sends a notification redirect to shared/hamemberlink, with the value
        // as redir.
        redirect("9a1b")
        assertEquals("${server.baseUrl()}shared/hamemberlink?redir=9a1b", shadowOf(webView).lastLoadedUrl)

        // The login link returns to the MEP login and clears the stored session token, so read()
        // gives null.
        link("nativelink://login")
        App.idleUntil { App.top(activity) is MepLoginUserController }
        assertNull(SessionTokenManager(prefs).read())
    }

    @Test
    fun mep3PortalRegistersTheDeviceAndRoutesItsLinks() {
        // Counted before sign-in, so the wait below is for the registration this sign-in causes.
        val registered = server.registeredDevices().size
        val logged = CopyOnWriteArrayList<String>()
        // Captures messages logged under OkHttpClient's logger name. It must be attached before
        // sign-in to see the device registration call.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        portal("alice.ng", "Tulip-4821")
        // The MEP3 portal loads NativeMobileLogin with clientGuid and deviceType and sends a
        // non-empty Authorization header. No MEP3 token is kept in preferences.
        assertEquals("${server.baseUrl()}Account/NativeMobileLogin?clientGuid=3f2a9c4e-7b1d-4e8a-9c2f-1a6b5d8e0c11&deviceType=Android",
            shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).lastAdditionalHttpHeaders["Authorization"]!!.isNotEmpty())
        assertNull(Mep3TokenManager(prefs).read())
        App.idleUntil { server.registeredDevices().size == registered + 1 }
        // the provider's client logs the request and status lines only, no headers or body
        assertTrue(logged.any { Regex("--> POST .*/v1/mobileapp/devices \\(\\d+-byte body\\)").matches(it) })
        // A request logged with headers or a body would end with an --> END line, so none may
        // appear.
        assertTrue(logged.none { it.startsWith("--> END") })

        // new tabs
        for (url in listOf("newtab:https://x.test/a", "https://x.test/b.pdf", "https://x.test/c?appnewtab=1")) {
            link(url)
            App.idleUntil { App.top(activity) is NewTabWebViewController }
            assertEquals(url.removePrefix("newtab:"), App.top(activity).args.getString(NewTabWebViewController.KEY_URL))
            App.router(activity).popCurrentController()
        }
        // videolink: loads the address without its prefix in the portal view itself.
        link("videolink:https://x.test/v.mp4")
        assertEquals("https://x.test/v.mp4", shadowOf(webView).lastLoadedUrl)
        // The MEP3 portal sends notification redirects to ha/ with hacRedirect.
        redirect("9a1b")
        assertEquals("${server.baseUrl()}ha/?hacRedirect=9a1b", shadowOf(webView).lastLoadedUrl)

        // intents
        for ((url, action) in listOf("tel:555-0101" to Intent.ACTION_DIAL, "mailto:help@x.test" to Intent.ACTION_SENDTO,
                "https://x.test/event.ics" to Intent.ACTION_VIEW)) {
            link(url)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(action, started.action)
            assertEquals(url, started.dataString)
        }

        // a page asks for the location and the user refuses: the page is told so, once for all
        var answer: Pair<Boolean, Boolean>? = null
        // The callback records allow and retain. A denied result for request code 129 must answer
        // the page with allow false and retain true.
        shadowOf(webView).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://x.test") { _, allow, retain -> answer = allow to retain }
        activity.onRequestPermissionsResult(129, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false to true, answer)

        // back walks the page history, then closes the app
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).pushEntryToHistory("${server.baseUrl()}ha/home")
        while (webView.canGoBack()) activity.onBackPressed()
        assertTrue(shadowOf(webView).goBackInvocations > 0)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun organisationSearchLinkLeavesThePortalForTheLogin() {
        portal("alice.ng", "Tulip-4821")
        link("nativelink://organizationsearch")
        App.idleUntil { App.top(activity) is MepLoginUserController }
        // Names of the controllers left on the back stack, printed if the check fails. The portal
        // must not remain beneath the login screen.
        val left = App.router(activity).backstack.map { it.controller().javaClass.simpleName }
        assertTrue(left.toString(), "Mep3WebViewController" !in left)
    }
}
