/*
 * Drives MainActivity's start against the test server. A plain launch asks for a token and for
 * HaAppSettings and reaches MepLoginUserController. Settings flags can block access, offer an
 * update that can be declined, or force one. With an unreachable proxy the app shows the
 * connectivity toasts, and the home screen asks for the settings again once the server is
 * reachable.
 */
package com.obmelio.ui

import android.app.AlertDialog
import android.view.View
import com.obmelio.ui.engagementportal.controllers.HomeController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.stub.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var server: StandInServer
    /**
     * A getter, so each read asks the server for its settings object; the tests change that object
     * in place before launching.
     */
    private val settings get() = server.appSettings()

    @Before
    fun setUp() {
        server = StandIn.setUp()
    }

    @After
    fun restoreSettings() {
        // Puts back every value the tests change, proxy port included, so each test starts from
        // the same settings.
        settings.addProperty("blockAppAccess", false)
        settings.addProperty("androidVersion", "7.15.1")
        settings.addProperty("forceAndroidUpdate", false)
        System.setProperty("http.proxyPort", server.port().toString())
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Waits for any alert. ShadowAlertDialog.reset between steps keeps an earlier dialog from
     * satisfying the wait.
     */
    private fun alertAfterSettings(activity: MainActivity): AlertDialog {
        App.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun startFetchesTheSettingsAndOpensTheMep3Login() {
        val activity = launch()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        // containsAll ignores order and any extra requests.
        assertTrue(server.requests().containsAll(listOf("POST /connect/token", "GET /odata/v1/HaAppSettings")))
    }

    @Test
    fun settingsGateBlocksOffersOrForcesTheUpdate() {
        settings.addProperty("blockAppAccess", true)
        var activity = launch()
        assertEquals(activity.getString(R.string.alert_show_block_app_access_title),
            Shadows.shadowOf(alertAfterSettings(activity)).title)
        // Blocked access leaves HomeController on top.
        assertTrue(App.top(activity) is HomeController)

        // Cleared so the next wait is met only by the new launch's dialog.
        ShadowAlertDialog.reset()
        settings.addProperty("blockAppAccess", false)
        // Raising androidVersion above the restored value leads to the optional update alert.
        settings.addProperty("androidVersion", "7.16.0")
        val launched = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = launched.get()
        val optional = alertAfterSettings(activity)
        launched.pause().stop().restart().start().resume() // to the background and back
        // The decline button is pressed after the activity has come back, and the app still moves
        // on to MepLoginUserController.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        App.idleUntil { App.top(activity) is MepLoginUserController }

        ShadowAlertDialog.reset()
        settings.addProperty("forceAndroidUpdate", true)
        activity = launch()
        val forced = alertAfterSettings(activity)
        // A forced update hides the decline button and keeps HomeController on top.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        assertTrue(App.top(activity) is HomeController)
    }

    @Test
    fun lostConnectivityIsToldAndHomeRetriesWhenItComesBack() {
        settings.addProperty("blockAppAccess", true)
        // With the proxy on port 1 the requests fail and the app reports lost connectivity.
        // blockAppAccess keeps HomeController on top should the settings arrive later.
        System.setProperty("http.proxyPort", "1")
        val activity = launch()
        App.idleUntil { ShadowToast.getTextOfLatestToast() == "Internet Connectivity is unavailable" }
        // The count before connectivity returns; the later wait passes only on a new settings
        // request.
        val fetched = server.requests().count { it == "GET /odata/v1/HaAppSettings" }

        System.setProperty("http.proxyPort", server.port().toString())
        App.idleUntil { ShadowToast.getTextOfLatestToast() == "Internet Connectivity is available" }
        App.idleUntil { server.requests().count { it == "GET /odata/v1/HaAppSettings" } > fetched }
        assertTrue(App.top(activity) is HomeController)
    }
}
