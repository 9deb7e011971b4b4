/*
 * Robolectric tests of the MEP login screen. Each test builds MainActivity, waits for
 * MepLoginUserController to be on top, then drives the screen's views. It then checks which
 * controller, page, saved preferences or started intent results. StandIn.setUp runs before every
 * test. The first test launches a second activity to see what the first sign-in kept.
 */
package com.obmelio.ui

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.NewTabWebViewController
import com.obmelio.ui.engagementportal.controllers.VerificationCodeController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MepLoginTest {

    @Before
    fun setUp() {
        StandIn.setUp()
    }

    /**
     * setup() creates, starts and resumes a new MainActivity. The wait for the login controller
     * lets callers look up its views at once.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity ->
            App.idleUntil { App.top(activity) is MepLoginUserController }
        }

    @Test
    fun memberSignsInToTheMep3PortalAndIsRememberedWithTheOrganisation() {
        val activity = launch()
        // rememberMe = true is what lets the second launch below show the user name, organisation
        // and its notifications.
        App.signIn(activity, "alice.ng", "Tulip-4821", rememberMe = true)
        App.idleUntil { App.top(activity) is Mep3WebViewController }
        val webView = App.top(activity).view!!.find<WebView>(R.id.webView)
        // The portal opens through the native-login page, carrying the organisation's client GUID
        // as a query parameter.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("NativeMobileLogin?clientGuid=3f2a9c4e-7b1d-4e8a-9c2f-1a6b5d8e0c11"))
        // Every saved value is joined into one string, so the check catches the password under any
        // key or inside any stored JSON.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("obmelio-prefs", 0).all.values.joinToString()
        assertFalse(prefs.contains("Tulip-4821"))

        // next start: the saved organisation's name, contacts and notifications, and the user name
        val next = launch()
        // The banners fill in after the view exists, so the wait below must come before the third
        // message is read.
        val view = App.top(next).view!!
        assertEquals("alice.ng", view.find<EditText>(R.id.controller_login_user_fld_username_id).text.toString())
        assertEquals("Northwind Logistics", view.find<TextView>(R.id.controller_login_user_title_client_name_id).text)
        // four notifications: the first three fill the three banners
        App.idleUntil { view.find<View>(R.id.alert_message_layout3).visibility == View.VISIBLE }
        assertEquals("Open enrolment closes on Friday.", view.find<TextView>(R.id.loginMessageTV3).text.toString())
        // nextStartedActivity takes each started intent off the queue, so the call check has to
        // run before the email button is clicked.
        view.find<Button>(R.id.call_btn).performClick()
        assertEquals("tel:555-0101", shadowOf(next).nextStartedActivity.dataString)
        view.find<Button>(R.id.email_btn).performClick()
        assertTrue(shadowOf(next).nextStartedActivity.dataString!!.startsWith("mailto:"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndLinksOpenTheirScreens() {
        val activity = launch()
        App.signIn(activity, "alice.ng", "wrong-pass")
        val view = App.top(activity).view!!
        // The error layout only shows once the sign-in reply has been handled, hence the wait
        // before reading its text.
        App.idleUntil { view.find<View>(R.id.error_msg_layout).visibility == View.VISIBLE }
        assertEquals("Invalid username or password", view.find<TextView>(R.id.error_msg_textview).text.toString())

        view.find<TextView>(R.id.controller_login_user_lnk_forgot_password_id).performClick()
        App.idleUntil { App.top(activity) is NewTabWebViewController }
        // The forgot-password link opens a new tab, and its URL argument points at the
        // ForgotPassword page.
        assertTrue(App.top(activity).args.getString(NewTabWebViewController.KEY_URL)!!.contains("ForgotPassword?"))
        // Back pops the tab. The loop below still uses the earlier view, so it relies on the login
        // controller keeping that view.
        activity.onBackPressed()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        // Both the unique-code and register buttons lead to the verification-code screen. Popping
        // it after each click returns to login for the next button.
        for (button in listOf(R.id.unique_code_btn_id, R.id.controller_login_user_btn_register_now_id)) {
            view.find<Button>(button).performClick()
            App.idleUntil { App.top(activity) is VerificationCodeController }
            App.router(activity).popCurrentController()
        }
    }
}
