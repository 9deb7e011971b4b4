/*
 * Checks the anonymous screen of an organisation saved as not needing a login. A saved client for
 * organisation 1004 makes MainActivity open CitiLoginController. A failed continue shows the
 * server's message and stays there. A retry opens the portal web view, and back returns to the
 * screen. The screen's own back button moves to the verification-code screen and clears the saved
 * client.
 */
package com.obmelio.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.controllers.CitiLoginController
import com.obmelio.ui.engagementportal.controllers.VerificationCodeController
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController
import com.obmelio.ui.engagementportal.model.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CitiLoginTest {

    @Test
    fun continueToSiteFailureAndNotYourClient() {
        // The test later sets requiresLogin on this object and expects the next continue to fail,
        // so it is the data the server answers from.
        val cedar = StandIn.setUp().data().getAsJsonArray("organisations").map { it.asJsonObject }.first { it["id"].asInt == 1004 }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("obmelio-prefs", Context.MODE_PRIVATE)
        // commit writes before the activity is built, so MainActivity finds the client as soon as
        // it starts.
        prefs.edit().putString(Constants.CLIENT_JSON_ID, Gson().toJson(Client(clientGuid = cedar["guid"].asString,
            clientId = BigDecimal(1004), name = cedar["name"].asString, isLoginRequired = false))).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The top controller must also have a view, because the assertions and clicks read widgets
        // from it.
        fun onCiti() = App.top(activity) is CitiLoginController && App.top(activity).view != null
        fun click(id: Int) = App.top(activity).view!!.findViewById<View>(id)!!.performClick()
        App.idleUntil { onCiti() }
        assertEquals("Welcome, Cedar + Stone #7", App.top(activity).view!!.findViewById<TextView>(R.id.title)!!.text.toString())

        cedar.addProperty("requiresLogin", true) // the organisation now wants a login: the anonymous one fails
        try {
            click(R.id.controller_anonymous_citi_btn_continue)
            App.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        } finally {
            // Reset in finally, so a timeout while waiting for the dialog does not leave the later
            // steps facing an organisation that needs a login.
            cedar.addProperty("requiresLogin", false)
        }
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(onCiti())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        click(R.id.controller_anonymous_citi_btn_continue)
        App.idleUntil { App.top(activity) is PortalWebViewController }
        // handleBack pops the portal, and the wait lasts until the anonymous screen has a view
        // again.
        App.router(activity).handleBack()
        App.idleUntil { onCiti() }

        click(R.id.controller_anonymous_citi_back)
        App.idleUntil { App.top(activity) is VerificationCodeController }
        // Leaving by back removed the saved client from the same preferences file.
        assertFalse(prefs.contains(Constants.CLIENT_JSON_ID))
    }
}
