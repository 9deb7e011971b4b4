/*
 * Robolectric tests of the organisation search screen, opened from the MEP login screen before
 * each test. The tests type queries, pick a result and press submit. They then check the screen
 * that follows, the contact buttons, the error for an empty choice and the dialog when app access
 * is blocked. type waits until StandIn.server has recorded a request ending in the query. This
 * keeps list checks from running before that search was sent.
 */
package com.obmelio.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.OrgSearchController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OrgSearchTest {

    private lateinit var activity: MainActivity
    /**
     * Finds a view in the top controller's view. The !! makes a missing view fail at once with a
     * null-pointer error.
     */
    private fun <T : View> v(id: Int): T = App.top(activity).view!!.findViewById<T>(id)!!

    @Before
    fun openSearch() {
        StandIn.setUp()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the view as well, since the controller can be on top before its view exists.
        App.idleUntil { App.top(activity) is MepLoginUserController && App.top(activity).view != null }
        v<View>(R.id.org_search_btn_id).performClick()
        App.idleUntil { App.top(activity) is OrgSearchController && App.top(activity).view != null }
    }

    /** Types the query and waits out the search's pause until the list shows (or hides). */
    private fun type(query: String, listShown: Boolean): ListView {
        v<EditText>(R.id.controller_org_search_txt_fld_client_name_id).setText(query)
        val list = v<ListView>(R.id.controller_org_search_listView_id)
        // Both conditions are needed: visibility alone could already match before the search for
        // this query was sent.
        App.idleUntil { StandIn.server.requests().any { it.endsWith("/$query") } && (list.visibility == View.VISIBLE) == listShown }
        return list
    }

    private fun pickAndGo(query: String, position: Int) {
        val list = type(query, true)
        // performItemClick needs a row view, and getView with no recycled view builds one for that
        // position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        v<Button>(R.id.controller_org_search_btn_action_submit_id).performClick()
    }

    @Test
    fun searchPickAndGo() {
        // A query with no results hides the list and still leaves submit enabled.
        type("nomatch", false)
        assertTrue(v<Button>(R.id.controller_org_search_btn_action_submit_id).isEnabled)
        val list = type("northwind", true)
        // The assertion expects the list in the order shown, so index 1 below picks the second
        // name.
        assertEquals(listOf("Northwind Logistics", "Northwind Retail"), (0 until list.count).map { list.adapter.getItem(it) })

        // The second northwind result leads to the classic LoginUserController.
        pickAndGo("northwind", 1)
        App.idleUntil { App.top(activity) is LoginUserController }
        activity.onBackPressed()
        App.idleUntil { App.top(activity) is OrgSearchController && App.top(activity).view != null }
        // Back on the search screen, the EmployerResources request for the chosen organisation's
        // GUID feeds the call and email buttons checked next.
        App.idleUntil { StandIn.server.requests().any { it.endsWith("EmployerResources/8d4b1e27-5c3a-4f90-b6e1-2c7d9a0f3b22") } }
        v<Button>(R.id.call_btn).performClick()
        assertEquals("tel:555-0102", shadowOf(activity).nextStartedActivity.data.toString())
        v<Button>(R.id.email_btn).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:help@northwind-retail.test", mail.action to mail.data.toString())

        // The first bluebell result leads straight to the MEP3 portal.
        pickAndGo("bluebell", 0)
        App.idleUntil { App.top(activity) is Mep3WebViewController }
    }

    @Test
    fun goWithNothingChosenOrWhileBlocked() {
        // Submitting with nothing chosen shows the select_organization text in the error view.
        v<Button>(R.id.controller_org_search_btn_action_submit_id).performClick()
        val error = v<TextView>(R.id.error_message_tv)
        App.idleUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.select_organization), error.text.toString())

        // blockAppAccess is turned on in the server's app settings. The finally turns it back off
        // even when an assertion fails.
        StandIn.server.appSettings().addProperty("blockAppAccess", true)
        try {
            pickAndGo("cedar", 0)
            App.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals(activity.getString(R.string.alert_show_block_app_access_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
            // The blocked-access dialog keeps the user on the search screen.
            assertTrue(App.top(activity) is OrgSearchController)
        } finally {
            StandIn.server.appSettings().addProperty("blockAppAccess", false)
        }
    }
}
